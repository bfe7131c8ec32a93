/*
 * Shows one news article. It reads the article id and heading from the launching intent and posts
 * a newsDetails request for that id. From the reply it fills the title and date views and loads
 * the article page into the WebView. The action bar's right button shares the shown title together
 * with a share link built from the same id.
 */
package com.sollenix.zhangqiu.ui.home.news;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class NewsDetail extends MyActivity {
	TextView news_detail_title,news_detail_date;
	WebView news_detail_web;
	String title="",id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		news_detail_title=(TextView) findViewById(R.id.news_detail_title);
		news_detail_date=(TextView) findViewById(R.id.news_detail_date);
		news_detail_web=(WebView) findViewById(R.id.news_detail_web);
		
		// A transparent WebView lets the layout's own background show behind the article page.
		news_detail_web.setBackgroundColor(Color.TRANSPARENT); // 设置背景色    
		  
		try {
			// NewsList sets both the newsId and title extras when it opens this screen; a missing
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
					// The reply must hold a news object with title, createtime and detail. A
					// missing key throws JSONException, which the catch absorbs, so the views keep
					// their previous content while super is still called.
					JSONObject json=response.getJSONObject("news");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
					// detail is appended to Constant.IMGPATH to form the address the WebView
					// loads.
					news_detail_web.loadUrl(Constant.IMGPATH+json.getString("detail"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				super.onSuccess(statusCode, headers, response);
			}
			
		});
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title view is read at click time, so a share made before the reply arrives
				// uses whatever text the layout set.
				ShareUtils.showShare(NewsDetail.this, "章丘通",news_detail_title.getText().toString(), "http://www.city-portal.example/zqweb.do?act=newsShare&newsId="+id);
			}
		});
		return true;
	}
}
