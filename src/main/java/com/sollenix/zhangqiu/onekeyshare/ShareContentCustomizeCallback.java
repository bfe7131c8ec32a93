package com.sollenix.zhangqiu.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享内容定制回调接口，为了增强灵活度，该接口独立于平台之外而存在 */
public interface ShareContentCustomizeCallback {

	/**
	 * 分享时需要重写的内容
	 * @param platform 平台
	 * @param paramsToShare 分享参数
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
