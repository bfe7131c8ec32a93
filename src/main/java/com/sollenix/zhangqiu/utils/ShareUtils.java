/*
 * Opens the share sheet with a fixed title and site, putting the caller's content and link in the
 * text. A per-platform callback then switches the platforms named WechatMoments and Wechat to a
 * webpage share.
 */
package com.sollenix.zhangqiu.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.sollenix.zhangqiu.onekeyshare.OnekeyShare;
import com.sollenix.zhangqiu.onekeyshare.ShareContentCustomizeCallback;

public class ShareUtils {

	/**
	 * 显示分享界面
	 * @param mContext
	 * @param title 分享标题
	 * @param content 分享内容
	 * @param url 分享网址
	 */
	public static void showShare( Context mContext ,final String title,final String content ,final String url) {
	        // The SDK is initialised before the OnekeyShare is built and shown.
	        ShareSDK.initSDK(mContext);
	        OnekeyShare oks = new OnekeyShare();

	        //关闭sso授权
	        oks.disableSSOWhenAuthorize(); 
	        oks.setTitle("章丘通");

	        oks.setTitleUrl(url);
	        // The link is appended after a newline, so content "A" and url "u" give the text
	        // "A\nu".
	        oks.setText(content + "\n"+url);
	        oks.setUrl(url);
	        oks.setSite("章丘通");
	        oks.setSiteUrl("http://www.portal.example/live/index.html");
	        // 微信好友和朋友圈以网页形式分享
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
	 			@Override
	 			public void onShare(Platform platform, Platform.ShareParams paramsToShare){
	 				  // Runs when a platform is picked. Title and text become the content alone,
	 				  // without the link, and the webpage type sends the url as a link.
	 				  if ("WechatMoments".equals(platform.getName())){
	 	                    paramsToShare.setTitle(content);
	 	                    paramsToShare.setText(content);
	 	                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
	 	                    paramsToShare.setUrl(url);
	 	                }
	 				  // Same overrides as the WechatMoments branch.
	 				  if ("Wechat".equals(platform.getName())){
	 	                    paramsToShare.setTitle(content);
	 	                    paramsToShare.setText(content);

	 	                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
	 	                    paramsToShare.setUrl(url);
	 	                }
	
	 			}});
	        // 启动分享GUI
	        oks.show(mContext);
	 }


}
