/*
 * Opens a video news item. It reads the item id and heading from the intent, posts a newsDetails
 * request for that id, and fills the title and date views from the reply. It then hands the
 * reply's url to another app through an ACTION_VIEW intent. The screen reuses the news_detail
 * layout of the plain article screen.
 */
package com.sollenix.zhangqiu.ui.home.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsVideoDetail extends MyActivity {
	TextView news_detail_title, news_detail_date;
	WebView news_detail_web;
	String title = "",id="";
	Uri uri;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		news_detail_title = (TextView) findViewById(R.id.news_detail_title);
		news_detail_date = (TextView) findViewById(R.id.news_detail_date);
		news_detail_web = (WebView) findViewById(R.id.news_detail_web);
		try {
			// NewsList sets both extras when a row's tab name matches its video check; a missing
			// extra yields null here.
			id=getIntent().getStringExtra("newsId");
			title=getIntent().getStringExtra("title");
			setActionBarTitle(title);
			if (Constant.Log) {
				Log.d("TAG", getIntent().getStringExtra("newsId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		params.add("act", "newsDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				
				try {
					// The reply must hold a news object with title, createtime and url; a missing
					// key throws JSONException, which the catch absorbs, and no intent is sent.
					JSONObject json=response.getJSONObject("news");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
					// Uri.parse does not validate the address. If no installed app handles the
					// ACTION_VIEW intent, startActivity throws ActivityNotFoundException, which
					// the same catch absorbs.
					uri = Uri.parse(json.getString("url"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.onSuccess(statusCode, headers, response);
			}
			
		});
		
	}

	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		setting.setJavaScriptEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setAllowFileAccess(true);
		setting.setDefaultTextEncodingName("UTF-8");
	}

}
