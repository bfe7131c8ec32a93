/*
 * Shows a paged list of guide entries of the "type" extra and opens a detail screen for the tapped
 * row. getData posts "guide" with the type, currentPage and page size, parses the reply's "guide"
 * string into Landscape objects and appends them to dataList, the same list the adapter draws
 * from. Pull-down clears the rows and reloads page 1. Pull-up advances currentPage and appends the
 * next page, and a failure steps the page back. The title extra decides whether a tap opens
 * Landscape_Detail or Acitivity_Detail.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Landscape;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.LandscapeListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 活动
 * 
 */
public class Landscape_List extends MyActivity {
	PullDownView list;
	TitleBarScrollView titlebar;
	LandscapeListAdapter marketListAdapter;
	/**
	 * The adapter holds this list object, so it is cleared and appended in place, never replaced,
	 * and each change is followed by notifyDataSetChanged.
	 */
	List<Landscape> dataList = new ArrayList<Landscape>();
	int currentPage = 1;
	String title;
	String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_list);
		title = getIntent().getStringExtra("title");
		setActionBarTitle(title);
		type = getIntent().getStringExtra("type");

		list = (PullDownView) findViewById(R.id.found_list);
		marketListAdapter = new LandscapeListAdapter(Landscape_List.this, dataList);
		list.getListView().setAdapter(marketListAdapter);
				
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Landscape_List.this, Friend_Detail.class);
				startActivity(intent);
			}
		});
		
		titlebar = (TitleBarScrollView) findViewById(R.id.found_list_titlebar);
		titlebar.setVisibility(View.GONE);
		getData();
		
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				dataList.clear();
				marketListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}
		});
		
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(title.equals("章丘景点")){
					Intent info = new Intent(Landscape_List.this, Landscape_Detail.class);
					// Rows are read at position - 1, so the list view has one row before the first
					// item; tapping position 1 opens dataList.get(0).
					info.putExtra("id", dataList.get(position - 1).getId());
					startActivity(info);
				}else{
					Intent info = new Intent(Landscape_List.this, Acitivity_Detail.class);
					Log.d("TAG",  dataList.get(position - 1).getId());
					info.putExtra("id", dataList.get(position - 1).getId());
					startActivity(info);
				}
			}
		});
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "guide");
		params.add("type", type);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				try {
					// The footer is shown for every page and hidden again when the reply says this
					// is the last one, e.g. currentPage 3 of totalPage 3.
					list.setShowFooter();
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}
					// The "guide" array is read back as a JSON string and parsed a second time
					// with Jackson into Landscape objects.
					String jsonArray = response.getString("guide");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Landscape> data = JsonUtil.node2pojo(nodeArray, new TypeReference<ArrayList<Landscape>>() {});
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block runs on parse errors too, so the pull indicators always
					// stop and the list redraws with whatever rows dataList holds.
					marketListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The indicators stop, and a failed next page is asked for again by the next load.
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Replies that are not JSON reach this overload; the null cast picks the
				// JSONObject overload so both failures share one rollback.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

}
