// Stand-in for ShareSDK's cn.sharesdk.yixin.utils.YixinHandlerActivity (the library is not served here).
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 接收易信客户端回调的 Activity：把启动它的 Intent 里的 title、description
 * 交给 onReceiveMessageFromYX，然后关闭自己。
 */
public abstract class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			YXMessage message = new YXMessage();
			message.title = intent.getStringExtra("title");
			message.description = intent.getStringExtra("description");
			onReceiveMessageFromYX(message);
		}
		finish();
	}

	public abstract void onReceiveMessageFromYX(YXMessage message);
}
