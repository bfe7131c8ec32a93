// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the library is not served here).
package cn.sharesdk.framework;

import android.content.Context;

/** 分享平台的入口：initSDK 后可取得各平台 */
public class ShareSDK {
	/** 本替身提供的平台：微信好友、微信朋友圈、易信 */
	private static final String[] PLATFORM_NAMES = { "Wechat", "WechatMoments", "Yixin" };

	private static Platform[] platforms;

	public static synchronized void initSDK(Context context) {
		if (platforms == null) {
			// Always these three platforms, unlike ShareSDK, whose list comes from the app's
			// configuration.
			platforms = new Platform[PLATFORM_NAMES.length];
			for (int i = 0; i < PLATFORM_NAMES.length; i++) {
				platforms[i] = new Platform(PLATFORM_NAMES[i]);
			}
		}
	}

	public static synchronized Platform[] getPlatformList() {
		if (platforms == null) {
			throw new IllegalStateException("ShareSDK.initSDK has not been called");
		}
		return platforms.clone();
	}
}
