/*
 * Collects share content through setters, and show then lists in a dialog every platform that
 * ShareSDK reports. Picking one builds a text share from the stored fields and sends it to that
 * platform. The setters only store values, and share reads the fields when an item is tapped, so a
 * change made after show still applies to a dialog that is already open.
 */
package com.sollenix.zhangqiu.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 一键分享：show 弹出平台列表，选中后用设置好的内容分享到该平台。
 * 使用前需先调用 ShareSDK.initSDK。
 */
public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String site;
	private String siteUrl;
	/** 授权时不用客户端（SSO） */
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	/** 关闭 SSO 授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 分享标题 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 标题的链接 */
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	/** 分享文本 */
	public void setText(String text) {
		this.text = text;
	}

	/** 分享的网址 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 分享来源网站的名称 */
	public void setSite(String site) {
		this.site = site;
	}

	/** 分享来源网站的地址 */
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** 分享前按平台改写内容的回调 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** 弹出平台列表 */
	public void show(final Context context) {
		// The click listener captures this array, so the index `which` from the dialog maps
		// straight back to the platform whose name was listed at that position.
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context)
				.setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, platforms[which]);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void share(final Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setShareType(Platform.SHARE_TEXT);
		// Only non-null fields are copied, so unset values leave the ShareParams defaults
		// untouched.
		if (title != null) {
			params.setTitle(title);
		}
		if (titleUrl != null) {
			params.setTitleUrl(titleUrl);
		}
		if (text != null) {
			params.setText(text);
		}
		if (url != null) {
			params.setUrl(url);
		}
		if (site != null) {
			params.setSite(site);
		}
		if (siteUrl != null) {
			params.setSiteUrl(siteUrl);
		}
		// The callback runs after the stored fields are copied, so it can override any of them per
		// platform before the share is sent.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		// Applied on every share, and disableSSO is never reset, so one disableSSOWhenAuthorize
		// call affects all later shares from this instance.
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}
		});
		platform.share(params);
	}
}
