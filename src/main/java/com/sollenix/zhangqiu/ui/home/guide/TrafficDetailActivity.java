/*
 * Shows one route's details. It fills the header at once from the intent extras, then fetches the
 * route's description text by id. onCreate reads the extras and sets the title for the route kind
 * before calling getData. The reply updates only the info view.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.MyToast;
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
 * 交通信息详情
 */
public class TrafficDetailActivity extends MyActivity {

	@ViewInject(R.id.trafficdetail_title)
	private TextView trafficdetail_title;

	@ViewInject(R.id.trafficdetail_start)
	private TextView trafficdetail_start;

	@ViewInject(R.id.trafficdetail_end)
	private TextView trafficdetail_end;

	@ViewInject(R.id.trafficdetail_info)
	private TextView trafficdetail_info;

	@ViewInject(R.id.trafficdetail_time)
	private TextView trafficdetail_time;

	/**
	 * Route id from the list screen. It is the only extra sent to the server.
	 */
	private String id;
	private String title;
	private String start;
	private String end;
	private String time;
	private String type;
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trafficdetail);
		ViewUtils.inject(this);
		try {
			title = getIntent().getStringExtra("title");
			id = getIntent().getStringExtra("id");
			end = getIntent().getStringExtra("end");
			start = getIntent().getStringExtra("start");
			time = getIntent().getStringExtra("time");
			type = getIntent().getStringExtra("type");
			// The labels are added even when an extra is missing. String concatenation then yields
			// text ending in "null", such as "终点站：null".
			start = "始发站：" + start;
			end = "终点站：" + end;
			time = "首末发车：" + time;
			if ("0".equals(type)) {
				setActionBarTitle("公交路线详情");
			} else if ("1".equals(type)) {
				setActionBarTitle("火车信息详情");
				// For type "1" the row showing first and last departure times is hidden.
				trafficdetail_time.setVisibility(View.GONE);
			} else {
				setActionBarTitle("长途汽车详情");
			}
			trafficdetail_title.setText(title);
			trafficdetail_start.setText(start);
			trafficdetail_end.setText(end);
			trafficdetail_time.setText(time);
		} catch (Exception e) {

		}

		getData();
	}

	/**
	 * Posts act=buslineDetails with the id to Constant.URL. On code "000" it puts the route's
	 * "content" into the info view.
	 */
	private void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "buslineDetails");
		params.addQueryStringParameter("id", id);// 路线id
		String queryparams = params.getQueryStringParams().toString();
		queryparams = queryparams.replaceAll(",", "&");
		queryparams = queryparams.substring(1, queryparams.length() - 1);
		// Only the logged string changes: commas become "&", the brackets are cut and the spaces
		// are removed.
		queryparams = queryparams.replaceAll(" ", "");// 去掉空格
		Logg.v("96、路线信息:" + Constant.URL + "?" + queryparams);
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Logg.v("96、路线信息:" + arg0.result);
							JSONObject json = new JSONObject(arg0.result);
							if ("000".equals(json.getString("succeed"))) {
								json = json.getJSONObject("busline");
								info = json.getString("content");
								// org.json returns the text "null" for a JSON null, so both an
								// empty and a null content leave the info view as laid out.
								if (!TextUtils.isEmpty(info)
										&& !"null".equals(info)) {
									// Adds a line break after every comma, so "A,B,C" shows as
									// "A,", "B," and "C" on three lines.
									info = info.replaceAll(",", ",\n");
									trafficdetail_info.setText(info);
								}
							} else if ("002".equals(json.getString("succeed"))) {

							} else {
								// Codes other than "000" and "002" show a long toast. Code "002"
								// leaves the view unchanged.
								MyToast.showLongToast(TrafficDetailActivity.this,
										"未知异常");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("交通-e:", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}
}
