/*
 * Receives, for each sharing Platform, the parameter map to share with it.
 */
package com.sollenix.zhangqiu.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	 /** 
     * 执行分享，参数为各平台及其分享数据
     */
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);

}
