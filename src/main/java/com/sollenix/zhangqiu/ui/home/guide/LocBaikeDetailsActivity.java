/*
 * Shows the detail page of one local encyclopedia entry. onCreate installs an in-view link
 * handler, reads the "id" extra and calls getData. getData posts act=localencyDetails with that id
 * and logs a readable form of the request. Only when the reply's succeed code is "000" does it
 * fill the time, title and summary views and load IMGPATH plus the returned content path into the
 * WebView.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地百科详情
 */
public class LocBaikeDetailsActivity extends MyActivity {
	@ViewInject(R.id.locbaike_time)
	private TextView locbaike_time;
	@ViewInject(R.id.locbaike_title)
	private TextView locbaike_title;
	@ViewInject(R.id.locbaike_summary)
	private TextView locbaike_summary;
	@ViewInject(R.id.locbaikedetails_web)
	private WebView locbaikedetails_web;

	private String id = "";
	private String title = "";
	private String summary = "";
	private String content = "";
	private String createtime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_locbaikedetails);
		ViewUtils.inject(this);
		setActionBarTitle("百科详情");
		// The client is set before any page loads, so links in the loaded page open inside this
		// WebView.
		locbaikedetails_web.setWebViewClient(new webViewClient());
		
		try {
			// When the extra is absent, getStringExtra gives null, which replaces the empty
			// default and is sent as the id.
			id = this.getIntent().getStringExtra("id");
		} catch (Exception e) {
		}
		getData();
	}

	/**
	 * 得到详细信息
	 */
	private void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "localencyDetails");
		params.addQueryStringParameter("id", this.id);
		// The list's text looks like "[act=localencyDetails, id=5]". Swapping ',' for '&' keeps
		// its length, so the substring bounds taken from the original string still drop the
		// brackets, giving "act=localencyDetails&id=5" once spaces are removed.
		String paramsString = params.getQueryStringParams().toString();
		Logg.v("94、本地百科详情:" + Constant.URL + "?"
				+ paramsString.replaceAll(",", "&")
						.substring(1, paramsString.length() - 1)
						.replaceAll(" ", ""));
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Logg.v("94、本地百科详情:" + arg0.result);
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Any other code is shown raw in a toast and the views stay empty.
							if ("000".equals(jsonObject.getString("succeed"))) {
								jsonObject = jsonObject
										.getJSONObject("localency");
								title = jsonObject.getString("title");
								summary = jsonObject.getString("summary");
								createtime = jsonObject
										.getString("createtime");
								content = jsonObject.getString("content");

								// The content field is a path joined to IMGPATH and loaded as a
								// URL, not as inline HTML.
								locbaikedetails_web.loadUrl(Constant.IMGPATH
										+ content);
								locbaikedetails_web.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
								locbaike_time.setText(createtime);
								locbaike_title.setText(title);
								locbaike_summary.setText(summary);
							} else {
								MessageUtils.showShortToast(
										LocBaikeDetailsActivity.this,
										jsonObject.getString("succeed"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("94、本地百科详情-e:", e);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MessageUtils.showShortToast(
								LocBaikeDetailsActivity.this, "onFailure");
						Logg.e("94、本地百科详情-onFailure-e:", arg0);
					}
				});
	}

	// Web视图
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this view instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
