/*
 * Shows a paged, pull-to-refresh list of cars for the category id passed in the launching intent.
 * onCreate wires the PullDownView's list to carListAdapter over dataList and calls getData for
 * page 1. Refresh clears dataList and restarts at page 1, and load-more advances currentPage
 * before fetching. getData posts the autocar request for that page and appends the decoded cars.
 * Both its success and failure handlers tell the adapter and PullDownView that loading finished.
 * When the intent carries model 2, an edit button is added to the action bar.
 */
package com.sollenix.zhangqiu.ui.home.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CarListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Car_List extends MyActivity  {
	/**
	 * Shared by the adapter, the click listener and the response handler. getData only appends to
	 * it, and only a refresh empties it.
	 */
	List<Autocar> dataList = new ArrayList<Autocar>();
	CarListAdapter carListAdapter = new CarListAdapter(
			Car_List.this, dataList);
	PullDownView list;

	/**
	 * Category id from the intent's id extra, sent as the id parameter of every page request.
	 */
	String id = "";

	/**
	 * Page number of the latest request: set to 1 by a refresh, raised by load-more, and lowered
	 * again by a failed load-more.
	 */
	int currentPage = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("汽车列表");

		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.car_list);
		list = (PullDownView) findViewById(R.id.car_list);

		list.getListView().setAdapter(carListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Car_List.this,
						Car_Detail.class);
				// Row positions run one ahead of dataList indices here: position 1 opens
				// dataList.get(0).
				intent.putExtra("id", dataList.get(position - 1).getId());
				startActivity(intent);
			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				// Clearing before the request keeps page 1 from being appended onto old rows; the
				// list shows empty until the response arrives.
				dataList.clear();
				carListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			public void onMore() {
				currentPage++;
				getData();
			}
		});
		getData();
	}
	
	/**
	 * Requests page currentPage of cars for id, with the page size from Constant.RowCountPerPage.
	 * The result is appended, so dataList must be cleared first when starting over, as onRefresh
	 * does.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "autocar");
		params.add("id",id);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Logg.v("31 、汽车列表-params:\n" + Constant.URL + "?"
				+ params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The footer is shown again on each success and hidden when the server reports
					// the last page, for example currentPage 3 of totalPage 3.
					list.setShowFooter();
					if (response.getInt("currentPage") == response
							.getInt("totalPage")) {
						list.setHideFooter();
					}

					String jsonArray = response.getString("autocar");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Autocar> data = JsonUtil.node2pojo(
							nodeArray, new TypeReference<ArrayList<Autocar>>() {
							});
					// Appending keeps earlier pages. If parsing throws, nothing is added, but the
					// finally block still ends the loading state.
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					carListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed load-more gives its page back, so the next one asks for it again.
				if (currentPage > 1)
					currentPage--;
				carListAdapter.notifyDataSetChanged();
				list.notifyDidMore();
				list.RefreshComplete();
			}
		});
	}

	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	}
	
	/**
	 * Sets up the action bar's right button. It returns true only when model is 2; the model extra
	 * defaults to 0 when absent. A tap then opens Car_Edit with tag and id "0" for a user with an
	 * id, or Login otherwise.
	 */
	protected boolean setActionBarRightButton(ImageView rightButton) {
		int model = getIntent().getIntExtra("model", 0);
		if(model==2){
			rightButton.setImageResource(R.drawable.icon_edit);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (AppHolder.getInstance().getUser().getId() != null) {
						Intent intent = new Intent(Car_List.this, Car_Edit.class);
						intent.putExtra("tag", "0");
						intent.putExtra("id", "0");
						startActivity(intent);
					} else {
						Intent intent = new Intent(Car_List.this, Login.class);
						startActivity(intent);
					}
				}
			});
			return true;
		}
			return false;
	}
}
