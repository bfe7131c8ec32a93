/*
 * Shows a paged, searchable list of routes of one kind, picked by the "type" extra, and opens
 * TrafficDetailActivity for a tapped row. Pull-down refreshes reset trafficLists and currentPage
 * and call getData(false), which binds a new TrafficAdapter. Scroll loads raise currentPage and
 * call getData(true), which appends to the same list. getData reads the search box itself on every
 * call, so the filter sent always matches the box's current text. The type value goes into each
 * request, the adapter and the detail intent, so all three see the same route kind.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.adapter.TrafficAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshBase;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通出行
 */
public class TrafficActivity extends MyActivity {

	@ViewInject(R.id.traffic_search_content)
	private EditText traffic_search_content;

	@ViewInject(R.id.traffic_search_btn)
	private Button traffic_search_btn;

	@ViewInject(R.id.traffic_lv)
	private PullToRefreshListView traffic_lv;

	private TrafficAdapter trafficAdapter;

	private List<HashMap<String, String>> trafficLists;

	private int currentPage = 1;

	private String where = "";

	/**
	 * Route kind from the "type" extra. "0" and "1" pick two titles, and anything else picks the
	 * third. It is sent with each request and handed to the adapter and the detail screen.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);

		ViewUtils.inject(this);
		intView();
	}

	private void intView() {
		try {
			// getStringExtra gives null when the extra is absent, and the equals calls below then
			// fall through to the third title.
			type = getIntent().getStringExtra("type");
			if ("0".equals(type)) {
				setActionBarTitle("公交路线");
			} else if ("1".equals(type)) {
				setActionBarTitle("火车信息");
			} else {
				setActionBarTitle("长途汽车");
			}
		} catch (Exception e) {

		}
		// 初始化数据
		trafficLists = new ArrayList<HashMap<String, String>>();
		// 上拉加载更多下拉刷新
		traffic_lv.setPullLoadEnabled(false);
		traffic_lv.setScrollLoadEnabled(true);
		// Starts the first load at once, with loading while scrolling on and pull-up loading off.
		traffic_lv.doPullRefreshing(true, 500);

		traffic_lv.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// Row fields are passed on so the detail screen fills its header at once.
						// Only "id" is used for its request. The tapped row is read from the
						// adapter, which keeps the rows shown until a refresh's reply binds the
						// new list.
						HashMap<String, String> row = (HashMap<String, String>) adapterView.getItemAtPosition(i);
						Intent intent = new Intent(TrafficActivity.this,
								TrafficDetailActivity.class);
						intent.putExtra("id", row.get("id"));
						intent.putExtra("title",
								row.get("title"));
						intent.putExtra("end", row.get("end"));
						intent.putExtra("start", row.get("start"));
						intent.putExtra("time",
								row.get("time"));
						intent.putExtra("type", type);
						startActivity(intent);
					}
				});

		/** 下拉刷新 */
		traffic_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Unlike the phone list, this handler does not read the search box, because
				// getData reads it on every call.
				trafficLists = new ArrayList<HashMap<String, String>>();
				currentPage = 1;
				getData(false);
			}

			/** 上拉加载 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logg.v("加载更多...");
				currentPage += 1;
				getData(true);
			}
		});
	}

	@OnClick({ R.id.traffic_search_btn })
	public void onClick(View view) {
		where = traffic_search_content.getText().toString().trim();
		if (where.equals("")) {
			MessageUtils.showShortToast(TrafficActivity.this, "请输入搜索内容");
		} else {
			trafficLists = new ArrayList<HashMap<String, String>>();
			currentPage = 1;
			traffic_lv.doPullRefreshing(true, 500);
		}
	}

	/**
	 * tag is true for scroll loads, which append and notify the adapter, and false for refreshes,
	 * which bind a new adapter. The request is a POST to Constant.URL with act, type, an optional
	 * where, currentPage and rowCountPerPage.
	 */
	public void getData(final boolean tag) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "busline");
		params.addQueryStringParameter("type", type);// 路线类型
		where = traffic_search_content.getText().toString().trim();
		try {
			where = URLEncoder.encode(where, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!where.equals(""))
			params.addQueryStringParameter("where", where);// 搜索内容
		params.addQueryStringParameter("currentPage", currentPage + "");// 当前页
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);// 	每页记录数
		String queryparams = params.getQueryStringParams().toString();
		queryparams = queryparams.replaceAll(",", "&");
		queryparams = queryparams.substring(1, queryparams.length() - 1);
		// Affects only the logged string: commas become "&", the brackets are cut, and the spaces
		// left after each "&" are removed.
		queryparams = queryparams.replaceAll(" ", "");// 去掉空格
		Logg.v("95、路线信息:" + Constant.URL + "?" + queryparams);
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Logg.v("95、路线信息:" + arg0.result);
							JSONObject json = new JSONObject(arg0.result);
							if ("000".equals(json.getString("succeed"))) {
								JSONArray array = json.getJSONArray("busline");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("title", obj.getString("title"));
									map.put("start", obj.getString("start"));
									map.put("id", obj.getString("id"));
									map.put("end", obj.getString("end"));
									// Joins the two times into one field. For example, starttime
									// "06:00" and endtime "22:00" give "06:00 - 22:00", which the
									// adapter shows and the detail screen receives.
									map.put(
											"time",
											obj.getString("starttime") + " - "
													+ obj.getString("endtime"));
									trafficLists.add(map);
								}
								if (tag && trafficAdapter != null) {
									trafficAdapter.notifyDataSetChanged();
								} else {
									trafficAdapter = new TrafficAdapter(
											TrafficActivity.this, trafficLists,type);
									traffic_lv
											.getRefreshableView()
											.setAdapter(trafficAdapter);
								}
								traffic_lv.onPullUpRefreshComplete();
								traffic_lv.onPullDownRefreshComplete();
								// 设置是否有更多数据
								if (array.length() < 10) {
									traffic_lv.setHasMoreData(false);
								} else {
									traffic_lv.setHasMoreData(true);
								}
								traffic_lv.setLastUpdatedLabel(getStringDate());

							} else if ("002".equals(json.getString("succeed"))) {
								// Code "002" adds no rows. A scroll load keeps the shown rows and
								// turns more-data off, and a refresh binds an adapter over its
								// newly made list.
								if (tag && trafficAdapter != null) {
									trafficAdapter.notifyDataSetChanged();
									traffic_lv.onPullUpRefreshComplete();
									traffic_lv.onPullDownRefreshComplete();
									traffic_lv.setHasMoreData(false);
								} else {
									trafficAdapter = new TrafficAdapter(
											TrafficActivity.this, trafficLists,type);
									traffic_lv
											.getRefreshableView()
											.setAdapter(trafficAdapter);
									traffic_lv.onPullUpRefreshComplete();
									traffic_lv.onPullDownRefreshComplete();
									traffic_lv.setHasNoneData(false);
								}
								traffic_lv.setLastUpdatedLabel(getStringDate());
							} else {
								MessageUtils.showShortToast(
										TrafficActivity.this, "服务器异常 请联系系统管理人员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("交通-e:", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Leaves more data enabled so that scrolling asks for the failed page
						// again.
						if (tag)
							currentPage--;
						traffic_lv.onPullUpRefreshComplete();
						traffic_lv.onPullDownRefreshComplete();
						traffic_lv.setHasMoreData(true);
						Logg.e("交通-onFailure-e:", arg0);
					}
				});
	}

	/**
	 * Label text for the last update: the current local time as yyyy-MM-dd HH:mm:ss.
	 */
	private String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
