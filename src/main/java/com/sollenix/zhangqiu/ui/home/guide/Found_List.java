/*
 * Shows a two-tab, paged list of lost-and-found entries from the server and lets the user open an
 * entry or go on to a posting screen. Tab clicks and pull-to-refresh set a fresh dataList and page
 * 1, then call getData(true). Loading more increments currentPage and calls getData(false).
 * getData posts the tab id and page, appends the parsed rows to dataList, and either binds a new
 * adapter (refresh) or notifies the current one (more). The listeners and the reply handler share
 * dataList, currentPage and typeId.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Lost;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.FoundListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Found_List extends MyActivity {

	PullDownView list;
	FoundListAdapter marketListAdapter;
	TitleBarScrollView titlebar;

	/**
	 * Rows received so far for the current tab. A refresh replaces the list instead of clearing
	 * it, so the bound adapter keeps showing its old rows until the reply arrives.
	 */
	List<Lost> dataList = new ArrayList<Lost>();
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();

	/**
	 * 1-based page number sent with each request. onMore raises it before the request is made.
	 */
	int currentPage = 1;
	/**
	 * Tab id sent as the request type. It starts at "1" to match the first tab built below.
	 */
	String typeId = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.found_list);
		setActionBarTitle("失物招领");
		list = (PullDownView) findViewById(R.id.found_list);
		dataList = new ArrayList<Lost>();
		// The adapter holds this same list object, so rows later added with addAll show up after
		// notifyDataSetChanged.
		marketListAdapter = new FoundListAdapter(this, dataList);
		list.getListView().setAdapter(marketListAdapter);

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Found_List.this, Found_Detail.class);
				// The tapped row is read from the adapter, which keeps the rows shown until a
				// refresh's reply binds the new list. The detail screen gets the current tab id as
				// its type.
				intent.putExtra("id", ((Lost) parent.getItemAtPosition(position)).getId());
				intent.putExtra("type", typeId);
				startActivity(intent);
			}
		});

		titlebar = (TitleBarScrollView) findViewById(R.id.found_list_titlebar);

		TitleMap title = new TitleMap();
		title.setTitleId("1");
		title.setTitleName("拾取");
		titlelist.add(title);

		title = new TitleMap();
		title.setTitleId("2");
		title.setTitleName("丢失");
		titlelist.add(title);

		titlebar.init(this, titlelist, false, false);

		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {

			@Override
			public void onTitleBarClick(String name, String id) {
				// A tab switch starts the new tab from page 1 with an empty list, the same reset a
				// pull-to-refresh does.
				dataList = new ArrayList<Lost>();
				currentPage = 1;
				typeId = id;
				getData(true);
			}
		});
		
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				dataList = new ArrayList<Lost>();
				currentPage = 1;
				getData(true);
			}
			
			@Override
			public void onMore() {
				currentPage++;
				getData(false);
			}
		});
		// onCreate never calls getData itself; every request comes through one of the listeners
		// registered above.
		titlebar.start();
	}

	@Override
	protected void setActionBarTitle(String title) {
		// The passed title is ignored and the string resource is shown instead, so the text given
		// in onCreate never appears.
		super.setActionBarTitle(getResources().getString(R.string.title_lost));
	}

	/**
	 * When tag is true the call is a first-page load after a reset, and when false it is a
	 * next-page load. This decides how the reply is bound and whether a failure rolls back
	 * currentPage.
	 */
	public void getData(final boolean tag) {
		RequestParams params = new RequestParams();
		params.add("act", "lost");
		params.add("type", typeId);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.d("TAG", response.toString());
				try {
					// The footer is shown again first, so a footer hidden on an earlier last page
					// comes back after a tab switch or refresh.
					list.setShowFooter();
					// Reaching the last page hides the footer. For example, with totalPage 3, the
					// reply for page 3 hides it. A missing key throws into the catch, and the
					// finally block still stops the indicators.
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}
					
					String jsonArray = response.getString("dataList");

					JsonNode node = JsonUtil.json2node(jsonArray);
					ArrayList<Lost> data = JsonUtil.node2pojo(node,
							new TypeReference<ArrayList<Lost>>() {
							});
					dataList.addAll(data);
					// After a reset, dataList is a new object that the current adapter does not
					// hold. Notifying that adapter would change nothing, so a new adapter is bound
					// over the new list.
					if(tag){
						marketListAdapter = new FoundListAdapter(Found_List.this, dataList);
						list.getListView().setAdapter(marketListAdapter);
					}else{					
						marketListAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					// These two calls run in the finally block, so both the pull-down and
					// load-more indicators stop even when parsing throws.
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The indicators stop, and a failed next page is asked for again by the next load.
				if (!tag)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A reply that is not JSON goes through the JSON failure path with no body, so it
				// gets the same page rollback and indicator reset.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_edit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a null user id leads to Login. Any non-null id, even an empty one, opens
				// the posting screen.
				if (AppHolder.getInstance().getUser().getId() != null) {
					Intent intent = new Intent(Found_List.this,
							FoundAddActivty.class);
					intent.putExtra("id", "");
					startActivity(intent);
				}else{
					Intent intent = new Intent(Found_List.this,
							Login.class);
					startActivity(intent);
				}
			}
		});
		return true;
	}
}
