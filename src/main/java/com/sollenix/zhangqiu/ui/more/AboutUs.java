/*
 * Shows an about page in a WebView: on create it posts act=preAboutUs to Constant.URL, and when
 * the JSON reply arrives it loads Constant.IMGPATH followed by the reply's aboutUs string as a
 * URL.
 */
package com.sollenix.zhangqiu.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class AboutUs extends MyActivity{
	
	WebView aboutus_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		setActionBarTitle("关于我们");
		
		aboutus_content = (WebView) findViewById(R.id.aboutus_content);
		
		RequestParams params = new RequestParams();
		params.add("act", "preAboutUs");
		
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				
				try {
					// A reply without an aboutUs string makes getString throw. The catch only
					// prints the trace, so the WebView stays blank and the transparent background
					// is never set.
					String webValue = response.getString("aboutUs");
					aboutus_content.loadUrl(Constant.IMGPATH+webValue);
					aboutus_content.setBackgroundColor(Color.TRANSPARENT);
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}

}
