/*
 * Shows a paged list of forum posts for the id passed in the intent, and opens a post's detail
 * screen or an edit screen from it. getData posts that id and the current page number to the
 * shared endpoint and appends the parsed Forum objects to dataList. The adapter holds that same
 * list, so every change to it is followed by notifyDataSetChanged. Pull-to-refresh clears the list
 * and restarts at page 1, while load-more raises currentPage before fetching.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.Log;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Forum;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.BbsListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_Bbs_List extends MyActivity {

	PullDownView list;
	/**
	 * The adapter below is built around this exact list, so its contents are changed in place;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	List<Forum> dataList = new ArrayList<Forum>();
	BbsListAdapter carListAdapter = new BbsListAdapter(this, dataList);
	String id = "";

	/**
	 * This is the 1-based page sent as currentPage, and only onRefresh resets it.
	 */
	int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("本区论坛");
		setContentView(R.layout.car_list);

		// The id is read once here and reused by every getData call; it is null if the intent
		// carries no "id" extra.
		id = getIntent().getStringExtra("id");

		list = (PullDownView) findViewById(R.id.car_list);
		list.getListView().setAdapter(carListAdapter);
		getData();

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// getData only appends, so the rows are cleared first to avoid duplicates;
				// setShowFooter re-enables load-more after it was hidden on the last page.
				dataList.clear();
				carListAdapter.notifyDataSetChanged();
				currentPage = 1;
				list.setShowFooter();
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}
		});

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(District_Bbs_List.this, District_Bbs_List_Detail.class);
				// Positions are offset by one, so position 1 maps to dataList index 0. The Forum
				// goes as an extra that the detail screen reads back with getSerializableExtra.
				intent.putExtra("bbs", dataList.get(position - 1));
				startActivity(intent);

			}
		});

	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {

		// Read once while the button is set up and captured by the click listener; it is 0 when
		// the extra is absent.
		final int model = getIntent().getIntExtra("model", 0);
		rightButton.setImageResource(R.drawable.icon_edit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				switch (model) {
				case 0:
					intent = new Intent(District_Bbs_List.this, District_Bbs_Edit.class);
					break;
				default:
					intent = new Intent(District_Bbs_List.this, District_Bbs_Edit.class);
					break;
				}
				startActivity(intent);
			}
		});

		return true;

	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "forum");
		params.add("id", id);
		// The page goes as text, so page 3 is sent as "3".
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (Constant.Log)
					Log.d(response.toString());
				try {
					// This local holds the page number the server reports and shadows the field;
					// when it equals totalPage, for example page 2 of 2, the footer is hidden so
					// no further load-more is offered.
					int currentPage = response.getInt("currentPage");
					int totalPage = response.getInt("totalPage");
					if (currentPage == totalPage) {
						list.setHideFooter();
					}
					String jsonArray = response.getString("forum");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Forum> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<Forum>>() {
							});
					// Rows are appended, so pages build up in the order their responses arrive.
					dataList.addAll(data);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs even when parsing failed, so the adapter is refreshed and both
					// pull and load-more indicators stop.
					carListAdapter.notifyDataSetChanged();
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
				// Failures with a string body go to the JSON overload, so both kinds share one
				// recovery path.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

}
