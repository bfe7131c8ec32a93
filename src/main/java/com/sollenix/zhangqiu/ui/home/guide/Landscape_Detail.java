/*
 * Shows one guide entry chosen by the "id" extra. It posts "guideDetails" with that id and reads
 * the reply's "guide" object. From that object it fills the title and date and loads
 * Constant.IMGPATH plus the "content" value into the WebView. The sign-up and votes listeners are
 * attached only inside the success handler, after those reads, so until a reply arrives, or if any
 * read throws, the buttons have no listener.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.utils.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/** 
 * 详情
 *
 */
public class Landscape_Detail extends MyActivity {
	TextView news_detail_title, news_detail_date;
	Button button_signup,button_votes;
	WebView news_detail_web;
	RelativeLayout bottom;
	/**
	 * getStringExtra returns null when the extra is missing, so id can end up null instead of
	 * empty.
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
		button_votes = (Button) findViewById(R.id.button_votes);
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		
		// A transparent WebView lets the layout's background show behind the loaded page.
		news_detail_web.setBackgroundColor(Color.TRANSPARENT);
		bottom.setVisibility(View.GONE);
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.add("act", "guideDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.d("TAG", response.toString());
				try {	
					// A missing key throws JSONException and skips every later step, listeners
					// included; views set before it keep their values.
					JSONObject json = response.getJSONObject("guide");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
					news_detail_web.loadUrl(Constant.IMGPATH + json.getString("content"));
					
					button_signup.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// A null user id counts as not logged in and opens Login instead;
							// sign-up receives the same id this screen was opened with.
							if (AppHolder.getInstance().getUser().getId() != null) {
								Intent intent = new Intent(Landscape_Detail.this, SignupAcitivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
							}else{
								Intent intent = new Intent(Landscape_Detail.this, Login.class);
								startActivity(intent);
							}
						}
					});
					
					button_votes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							MyToast.showShortToast(Landscape_Detail.this, "敬请期待...");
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
