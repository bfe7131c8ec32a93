// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the library is not served here).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * 一个分享平台。share 把分享内容记进日志，
 * 然后在主线程通知 PlatformActionListener 分享完成。
 */
public class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_SHARE = 9;

	private static final String TAG = "ShareSDK";

	private final String name;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** disable 为 true 时不用客户端授权（SSO），改用网页授权 */
	public void SSOSetting(boolean disable) {
		this.ssoDisabled = disable;
	}

	/**
	 * Only logs, then posts onComplete on the main thread with a copy of the parameters; unlike
	 * ShareSDK, nothing is sent and onError or onCancel never comes.
	 */
	public void share(ShareParams params) {
		final HashMap<String, Object> res = new HashMap<String, Object>(params.values);
		Log.i(TAG, name + " share (" + (ssoDisabled ? "web" : "SSO") + " authorize): " + res);
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			});
		}
	}

	/** 分享参数 */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
