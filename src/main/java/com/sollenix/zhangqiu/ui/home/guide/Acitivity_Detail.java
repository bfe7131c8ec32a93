/*
 * Shows one guide activity. It reads the entry id from the launching intent and posts a
 * guideDetails request. On success it fills the title and creation time, loads the content path
 * into the web view and wires the sign-up button. This code attaches the button's listener only
 * inside the success callback, so until a response has been parsed the button has no click
 * behaviour here. Sign-up sends a user with an id to SignupAcitivity with the same entry id, and
 * anyone else to Login.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class Acitivity_Detail extends MyActivity {
	TextView news_detail_title, news_detail_date;
	WebView news_detail_web;
	Button button_signup;
	/**
	 * Entry id from the intent. It is used for the detail request and passed on to the sign-up
	 * screen.
	 */
	String id = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("详情");
		setContentView(R.layout.landscape_detail);
		news_detail_title = (TextView) findViewById(R.id.news_detail_title);
		news_detail_date = (TextView) findViewById(R.id.news_detail_date);
		news_detail_web = (WebView) findViewById(R.id.news_detail_web);
		button_signup = (Button) findViewById(R.id.button_signup);
		// 使网页背景和应用背景一致
		news_detail_web.setBackgroundColor(Color.TRANSPARENT);
		try {
			id = getIntent().getStringExtra("id"/* ID */);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 动态-详情
		RequestParams params = new RequestParams();
		params.add("act", "guideDetails");// 请求参数类型
		params.add("id", id);
		Logg.v("活动详情：" + Constant.URL + "act=guideDetails&id=" + id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.d("TAG", response.toString());
				try {
					// The entry sits under the guide key. A missing key or field throws into the
					// catch below, which leaves the views unfilled and the button without a
					// listener.
					JSONObject json = response.getJSONObject("guide");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
				
					// The content field is appended to the server's base and loaded as a page, not
					// rendered as inline text.
					news_detail_web.loadUrl(Constant.IMGPATH
							+ json.getString("content"));
					
					
					// 报名
					button_signup.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A null user id counts as logged out. Login is started without the
							// entry id, so this code does not resume sign-up after logging in.
							if (AppHolder.getUser().getId() != null) {
								Intent intent = new Intent(Acitivity_Detail.this, SignupAcitivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
							} else {
								Intent intent = new Intent(Acitivity_Detail.this, Login.class);
								startActivity(intent);
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();

				}
			

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

}
