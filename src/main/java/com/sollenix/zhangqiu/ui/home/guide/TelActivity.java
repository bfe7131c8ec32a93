/*
 * Loads a paged, searchable list of phone entries from Constant.URL and opens the dialer for a
 * tapped row. Pull-down refreshes reset telLists and currentPage to 1 and call getData(false),
 * which binds a new TelAdapter. Scroll loads raise currentPage and call getData(true), which
 * appends to the same list and notifies the adapter. The fields where, currentPage, telLists and
 * telAdapter are shared between the listeners and the network callback, so a reply always lands in
 * whichever list is current when it arrives.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.net.Uri;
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
import com.sollenix.zhangqiu.ui.adapter.TelAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用电话
 */
public class TelActivity extends MyActivity {

	@ViewInject(R.id.tel_search_content)
	private EditText tel_search_content;

	@ViewInject(R.id.tel_search_btn)
	private Button tel_search_btn;

	@ViewInject(R.id.tel_lv)
	private PullToRefreshListView tel_lv;

	private TelAdapter telAdapter;

	/**
	 * Rows for the adapter, each map holding title, tel and id. A refresh replaces the list object
	 * rather than clearing it, and replies append to whichever list is current.
	 */
	private List<HashMap<String, String>> telLists;

	/**
	 * Page number sent as currentPage. It starts at 1, is set back to 1 by every refresh and
	 * search, is raised by one per scroll load, and is lowered again if that load fails.
	 */
	private int currentPage = 1;

	/**
	 * Search text sent as the where parameter. An empty string leaves the parameter out, so the
	 * request carries no filter.
	 */
	private String where = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tel);
		ViewUtils.inject(this);
		setActionBarTitle("常用电话");
		intView();
	}

	private void intView() {
		// 初始化数据
		telLists = new ArrayList<HashMap<String, String>>();
		// 上拉加载更多下拉刷新
		tel_lv.setPullLoadEnabled(false);
		tel_lv.setScrollLoadEnabled(true);
		// Starts a refresh as soon as the screen opens, so the first page loads without user
		// action. Loading while scrolling is on and pull-up loading is off.
		tel_lv.doPullRefreshing(true, 500);

		tel_lv.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						// Opens the dialer with the number filled in instead of placing the call.
						// The tapped row is read from the adapter, which keeps the rows shown
						// until a refresh's reply binds the new list.
						Intent phone_intent = new Intent(
								Intent.ACTION_DIAL,
								Uri.parse("tel:"
										+ ((HashMap<String, String>) adapterView.getItemAtPosition(i)).get("tel")));
						startActivity(phone_intent);
					}
				});
		/** 下拉刷新 */
		tel_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				where = tel_search_content.getText().toString().trim();
				telLists = new ArrayList<HashMap<String, String>>();
				currentPage = 1;
				getData(false);
			}

			/** 上拉加载 */
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logg.v("加载更多...");
				// Raised before the request; onFailure lowers it again for scroll loads.
				currentPage += 1;
				getData(true);
			}
		});
	}

	@OnClick(R.id.tel_search_btn)
	public void onClick(View view) {
		where = tel_search_content.getText().toString().trim();
		// An empty box only shows a toast and starts no load, but where is already emptied, so
		// later scroll loads go without a filter.
		if (where.equals("")) {
			MessageUtils.showShortToast(TelActivity.this, "请输入搜索内容");
		} else {

			// Clears the rows and page ahead of the refresh started below.
			telLists = new ArrayList<HashMap<String, String>>();
			currentPage = 1;
			tel_lv.doPullRefreshing(true, 500);
		}
	}

	/**
	 * tag is true for scroll loads, which append to the current rows, and false for refreshes,
	 * which bind a new adapter. The request is a POST to Constant.URL with act, an optional where,
	 * currentPage and rowCountPerPage.
	 */
	public void getData(final boolean tag) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "userfultel");
		if (!where.equals(""))
			params.addQueryStringParameter("where", where);// 搜索内容
		params.addQueryStringParameter("currentPage", currentPage + "");// 当前页
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);// 	每页记录数
		// Builds a string for the log only. The parameter list prints as, for example,
		// "[act=userfultel, currentPage=1]". Commas become "&" and the brackets are cut, giving
		// "act=userfultel& currentPage=1".
		String queryparams = params.getQueryStringParams().toString();
		queryparams = queryparams.replaceAll(",", "&");
		queryparams = queryparams.substring(1, queryparams.length() - 1);
		Logg.v("85、常用电话:" + Constant.URL + "?" + queryparams);
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Logg.v("85、常用电话:" + arg0.result);
							JSONObject json = new JSONObject(arg0.result);
							// Code "000" carries rows under "tel". The server's "mobile" field is
							// stored under the key "tel", which the click handler dials.
							if ("000".equals(json.getString("succeed"))) {
								JSONArray array = json.getJSONArray("tel");
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("title", obj.getString("title"));
									map.put("tel", obj.getString("mobile"));
									map.put("id", obj.getString("id"));
									telLists.add(map);
								}
								// When loading more, the adapter already wraps telLists, so a
								// notify is enough. A refresh, or a load after a failed first one, binds a
								// new adapter to the new list.
								if (tag && telAdapter != null) {
									telAdapter.notifyDataSetChanged();
								} else {
									telAdapter = new TelAdapter(
											TelActivity.this, telLists);
									tel_lv.getRefreshableView()
											.setAdapter(telAdapter);
								}
								tel_lv.onPullUpRefreshComplete();
								tel_lv.onPullDownRefreshComplete();
								// 设置是否有更多数据
								if (telLists.size() < 10) {
									tel_lv.setHasMoreData(false);
								} else {
									tel_lv.setHasMoreData(true);
								}
								tel_lv.setLastUpdatedLabel(getStringDate());
							} else if ("002".equals(json.getString("succeed"))) {
								if (tag && telAdapter != null) {
									telAdapter.notifyDataSetChanged();
									tel_lv.onPullUpRefreshComplete();
									tel_lv.onPullDownRefreshComplete();
									tel_lv.setHasMoreData(false);
								} else {
									telAdapter = new TelAdapter(
											TelActivity.this, telLists);
									tel_lv.getRefreshableView()
											.setAdapter(telAdapter);
									tel_lv.onPullUpRefreshComplete();
									tel_lv.onPullDownRefreshComplete();
									tel_lv.setHasNoneData(false);
								}
								tel_lv.setLastUpdatedLabel(getStringDate());
							} else {
								MessageUtils.showShortToast(TelActivity.this,
										"服务器异常 请联系系统管理人员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("85、常用电话-e:", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Leaves more data enabled so that scrolling asks for the failed page
						// again.
						if (tag)
							currentPage--;
						tel_lv.onPullUpRefreshComplete();
						tel_lv.onPullDownRefreshComplete();
						tel_lv.setHasMoreData(true);
						Logg.e("85、常用电话-onFailure-e:", arg0);
					}
				});
	}

	/**
	 * Label text for the last update: the current local time in the pattern yyyy-MM-dd HH:mm:ss,
	 * with a new formatter made on each call.
	 */
	private String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
