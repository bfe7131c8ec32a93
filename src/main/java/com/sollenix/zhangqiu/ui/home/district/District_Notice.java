/*
 * Loads one community notice by the "id" extra with act "noticeDetails" and shows its title and
 * creation time. The description is loaded into a WebView below. It uses the same news_detail
 * layout and view ids as the community detail screen, and it sends its request once from onCreate.
 */
package com.sollenix.zhangqiu.ui.home.district;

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

public class District_Notice extends MyActivity {

	TextView news_detail_title;
	TextView news_detail_date;
	WebView news_detail_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		setActionBarTitle("社区公告");

		news_detail_title = (TextView) findViewById(R.id.news_detail_title);
		news_detail_date = (TextView) findViewById(R.id.news_detail_date);
		news_detail_web = (WebView) findViewById(R.id.news_detail_web);
		// A transparent background lets the layout's own background show through the web content.
		news_detail_web.setBackgroundColor(Color.TRANSPARENT);

		String id = "";
		try {
			// A missing extra gives null rather than throwing, so the request is then sent with a
			// null id.
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.add("act", "noticeDetails");
		params.add("id", id);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (Constant.Log)
					Log.d("TAG", response.toString());
				try {
					// Each missing key throws and skips the rest, so a missing "createtime" leaves
					// the title shown but no date and no page.
					JSONObject json = response.getJSONObject("notice");
					news_detail_title.setText(json.getString("title"));
					news_detail_date.setText(json.getString("createtime"));
					// The description value is appended as a path under the server's base (Constant.IMGPATH).
					news_detail_web.loadUrl(Constant.IMGPATH + json.getString("description"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// super.onSuccess runs after the views are filled and is reached even when filling
				// them threw.
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

}
