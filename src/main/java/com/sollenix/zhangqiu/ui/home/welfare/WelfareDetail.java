/*
 * Shows one charity item. It reads the id and title from the launching intent and posts
 * act=chariDetails for that id. On reply it fills the title and date views and loads a page whose
 * address is Constant.IMGPATH followed by the item's description field.
 */
package com.sollenix.zhangqiu.ui.home.welfare;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

public class WelfareDetail extends MyActivity {
	TextView news_detail_title,news_detail_date;
	WebView news_detail_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		news_detail_title = (TextView) findViewById(R.id.news_detail_title);
		news_detail_date = (TextView) findViewById(R.id.news_detail_date);
		news_detail_web = (WebView) findViewById(R.id.news_detail_web);
		// The background is transparent so the layout's own background shows behind the loaded
		// page.
		news_detail_web.setBackgroundColor(Color.TRANSPARENT); 
		// The id starts empty so the request below still has a value if reading the intent throws.
		String id="";
		try {
			id = getIntent().getStringExtra("id");
			String title = getIntent().getStringExtra("title");
			setActionBarTitle(title);
			if (Constant.Log)
				Log.d("TAG", getIntent().getStringExtra("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.add("act", "chariDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (Constant.Log)
					Log.d("TAG", response.toString());
				try {
					JSONObject json = response.getJSONObject("chari");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
					// The description field is not shown as text. It is appended to IMGPATH and
					// loaded as a URL.
					news_detail_web.loadUrl(Constant.IMGPATH+json.getString("description"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

		});

	}
}
