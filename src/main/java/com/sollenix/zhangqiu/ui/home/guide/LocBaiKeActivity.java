/*
 * Lists local encyclopedia entries page by page and opens a detail screen for the tapped one.
 * Views are injected by xUtils, intView asks the widget for a pull-down refresh, and the refresh
 * listener drives getData. Pull-down starts over at page 1 with a new baikes list; pull-up
 * advances currentPage and appends. getData posts "localency" with the page and page size, then
 * acts on the reply's "succeed" code: "000" appends rows, "002" ends the data, and any other code
 * shows a toast. baikes, baiKeAdapter and currentPage are shared by these paths, and tag decides
 * whether a reply binds a new adapter or notifies the old one.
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
import com.sollenix.zhangqiu.ui.adapter.LocBaiKeAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocBaiKeActivity extends MyActivity {

	@ViewInject(R.id.locbaike_lv)
	private PullToRefreshListView locbaike_lv;
	private LocBaiKeAdapter baiKeAdapter;
	/**
	 * Each row is a map of title, id and content, where content comes from the reply's "summary"
	 * field.
	 */
	private List<HashMap<String, String>> baikes;
	@ViewInject(R.id.tel_search_content)
	private EditText tel_search_content;
	@ViewInject(R.id.tel_search_btn)
	private Button tel_search_btn;
	/**
	 * One-based; raised before a load-more request and lowered again if that request fails.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locbaike);
		// Injection fills the @ViewInject fields, so it must run after setContentView and before
		// intView touches them.
		ViewUtils.inject(this);
		setActionBarTitle("本地百科");
		intView();
	}

	private void intView() {
		baikes = new ArrayList<HashMap<String, String>>();
		locbaike_lv.setPullLoadEnabled(false);
		locbaike_lv.setScrollLoadEnabled(true);
		locbaike_lv.doPullRefreshing(true, 500);

		locbaike_lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LocBaiKeActivity.this, LocBaikeDetailsActivity.class);
				// The tapped row is read from the adapter, which keeps the rows shown until a
				// refresh's reply binds the new list.
				intent.putExtra("id", ((HashMap<String, String>) parent.getItemAtPosition(position)).get("id"));
				startActivity(intent);
			}
		});

		locbaike_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getData(false) makes the reply bind a new adapter over this list rather than
				// notifying the old one.
				baikes = new ArrayList<HashMap<String, String>>();
				currentPage = 1;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logg.v("加载更多...");
				currentPage++;
				// true only notifies the existing adapter; with none yet (a failed first load),
				// the reply builds one.
				getData(true);
			}
		});

	}

	/**
	 * 获取数据 请求网络
	 * 
	 * @param tag true 加载更多，false 重新加载
	 */
	public void getData(final boolean tag) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "localency");
		params.addQueryStringParameter("currentPage", currentPage + "");
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);
		String paramsString = params.getQueryStringParams().toString();
		// With pairs printing as name=value, "[act=localency, currentPage=1, rowCountPerPage=10]"
		// becomes "act=localency&currentPage=1&rowCountPerPage=10". Swapping "," for "&" keeps the
		// length, so substring(1, length - 1) still trims exactly the brackets.
		Logg.v("93、本地百科列表:" + Constant.URL + "?" + paramsString.replaceAll(",", "&").substring(1, paramsString.length() - 1).replaceAll(" ", ""));

		// Although the method is POST, the three values were added as query-string parameters, so
		// they travel in the URL.
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Logg.v("93、本地百科列表:" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Codes are compared as strings, so "000" and a numeric 0 in the reply are not
					// the same.
					if ("000".equals(jsonObject.getString("succeed"))) {
						JSONArray array = jsonObject.getJSONArray("localency");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.getJSONObject(i);
							HashMap<String, String> bkMap = new HashMap<String, String>();
							bkMap.put("title", jsonObject2.getString("title"));
							bkMap.put("id", jsonObject2.getString("id"));
							bkMap.put("content", jsonObject2.getString("summary"));
							baikes.add(bkMap);
						}

						// On a refresh tag is false, so a fresh adapter is bound to the baikes
						// list just filled.
						if (tag && baiKeAdapter != null) {
							baiKeAdapter.notifyDataSetChanged();
						} else {
							baiKeAdapter = new LocBaiKeAdapter(LocBaiKeActivity.this, baikes);
							locbaike_lv.getRefreshableView().setAdapter(baiKeAdapter);
						}
						locbaike_lv.onPullUpRefreshComplete();
						locbaike_lv.onPullDownRefreshComplete();
						// The test counts every row held, not just this page: a first page of 7
						// rows gives 7 < 10 and stops further loading, while 10 or more leaves it
						// on.
						if (baikes.size() < 10)
							locbaike_lv.setHasMoreData(false);
						else
							locbaike_lv.setHasMoreData(true);

						locbaike_lv.setLastUpdatedLabel(getStringDate());
					} else if ("002".equals(jsonObject.getString("succeed"))) {
						if (tag && baiKeAdapter != null) {
							baiKeAdapter.notifyDataSetChanged();
							locbaike_lv.onPullUpRefreshComplete();
							locbaike_lv.onPullDownRefreshComplete();
							locbaike_lv.setHasMoreData(false);
						} else {
							baiKeAdapter = new LocBaiKeAdapter(LocBaiKeActivity.this, baikes);
							locbaike_lv.getRefreshableView().setAdapter(baiKeAdapter);
							locbaike_lv.onPullUpRefreshComplete();
							locbaike_lv.onPullDownRefreshComplete();
							locbaike_lv.setHasNoneData(false);
						}
						locbaike_lv.setLastUpdatedLabel(getStringDate());

					} else {
						MessageUtils.showShortToast(LocBaiKeActivity.this, "服务器异常 请联系系统管理人员");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Logg.e("93、本地百科列表-e:", e);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				locbaike_lv.onPullUpRefreshComplete();
				locbaike_lv.onPullDownRefreshComplete();
				// More data stays enabled after a failure, so scrolling to the bottom requests the
				// failed page again.
				if (tag)
					currentPage--;
				locbaike_lv.setHasMoreData(true);
				Logg.e("93、本地百科列表-onFailure-e:", exception);
			}
		});

	}

	/**
	 * Formats the current device time with a 24-hour pattern for the last-updated label, using a
	 * new formatter on each call.
	 */
	private String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

}
