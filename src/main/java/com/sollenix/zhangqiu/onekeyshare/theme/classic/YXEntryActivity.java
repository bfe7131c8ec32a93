/*
 * Handler activity for Yixin callbacks: all behavior comes from YixinHandlerActivity, and the
 * empty override ignores incoming messages.
 */
package com.sollenix.zhangqiu.onekeyshare.theme.classic;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 易信客户端回调activity
 * 
 */
public class YXEntryActivity extends YixinHandlerActivity {
	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
		
	}
	
}
