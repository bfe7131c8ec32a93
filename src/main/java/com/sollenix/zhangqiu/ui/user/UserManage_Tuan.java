/*
 * Shows the current user's orders as a paged list. onCreate wires a pull-down list to an adapter
 * over dataList, and getData posts the act "userOrder" with the user id and currentPage to
 * Constant.URL, then appends the parsed Preferential items to that list. currentPage is the state
 * the callbacks share: refresh clears the rows and resets it to 1, load-more raises it before
 * fetching, and a failed load-more lowers it again. Each response, success or failure, ends by
 * telling the list that loading has finished, so its refresh and load-more indicators stop.
 */
package com.sollenix.zhangqiu.ui.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CoupounListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserManage_Tuan extends MyActivity {

	PullDownView list;
	CoupounListAdapter coupounListAdapter;
	TitleBarScrollView titlebar;

	/**
	 * The adapter is built over this same instance, so rows are added and cleared in place and
	 * then announced with notifyDataSetChanged; replacing the list object would leave the adapter
	 * showing the old one.
	 */
	List<Preferential> dataList = new ArrayList<Preferential>();
	/**
	 * Pages are numbered from 1, and this is the page the next getData call asks for.
	 */
	int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);
		coupounListAdapter = new CoupounListAdapter(this, dataList);
		setActionBarTitle("我的订单");

		titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		list = (PullDownView) findViewById(R.id.list_listview);

		titlebar.setVisibility(View.GONE);
		list.getListView().setAdapter(coupounListAdapter);
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// The old rows are cleared before page 1 is fetched, because getData only appends.
				// Without this step a refresh would show the first page twice.
				dataList.clear();
				coupounListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				currentPage = currentPage + 1;
				getData();
			}
		});
		// The first load runs with currentPage still at 1.
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "userOrder");
		params.add("userId", AppHolder.getUser().getId());
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);

		Logg.v("12、我的订单:" + Constant.URL + params.toString());

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logg.v("12、我的订单:" + response.toString());
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				try {
					// When the server reports the last page, the footer is hidden so no further
					// load is offered; any other page shows it.
					list.setShowFooter();
					if (response.getInt("currentPage") == response
							.getInt("totalPage")) {
						list.setHideFooter();
					}

					// The "dataList" field is read as a JSON array string and passed through a
					// Jackson node into a list of Preferential.
					String jsonArray = response.getString("dataList");
					JsonNode node = JsonUtil.json2node(jsonArray);
					ArrayList<Preferential> tDatalist = JsonUtil.node2pojo(
							node, new TypeReference<ArrayList<Preferential>>() {
							});
					// Each page is appended to the rows already shown. For example, pages 1 and 2
					// of 10 rows each leave 20 rows in the list.
					dataList.addAll(tDatalist);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This block runs on both the success and the exception path, so the list is
					// always redrawn and both indicators are stopped.
					coupounListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			// A failed load-more gives its page back, so the next one asks for it again.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A text or non-JSON failure goes through the JSON overload with a null body, so
				// the page rollback and indicator reset happen in one place.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

}
