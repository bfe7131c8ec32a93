/*
 * Shows a page in a WebView, with the heading and address taken from the title and url extras of
 * the launching Intent.
 */
package com.sollenix.zhangqiu;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollenix.zhangqiu.ui.base.MyActivity;

/** 网页界面 */
public class WebActivity extends MyActivity {

	String titleString="";
	String urlString="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		TextView title = (TextView)findViewById(R.id.title);
		WebView msg_discript = (WebView)findViewById(R.id.msg_discript);

		// When an extra is absent, getStringExtra returns null, which replaces the empty-string
		// default.
		try {
			titleString	= getIntent().getStringExtra("title");
			urlString	= getIntent().getStringExtra("url");
		} catch (Exception e) {
			e.printStackTrace();
		}

		title.setText(titleString);
		msg_discript.loadUrl(urlString);


	}
	

}
