// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (the library is not served here).
package cn.sharesdk.framework;

import java.util.HashMap;

/** 平台操作完成的回调，在主线程调用 */
public interface PlatformActionListener {
	/** action 为 Platform.ACTION_SHARE 等，res 为分享出去的内容 */
	void onComplete(Platform platform, int action, HashMap<String, Object> res);
}
