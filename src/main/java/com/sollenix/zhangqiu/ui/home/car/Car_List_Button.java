/*
 * Pages through cars for the category id from the intent, like the car list screen but drawn with
 * CarListButtonAdapter under the insurance title. onCreate builds the adapter over a fresh
 * dataList and loads page 1. Pull-to-refresh clears the list, resets currentPage to 1 and re-shows
 * the footer, while load-more increments currentPage first. getData posts the autocar request,
 * appends the decoded cars and ends the PullDownView's loading state in both its success and
 * failure handlers.
 */
package com.sollenix.zhangqiu.ui.home.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.Log;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CarListButtonAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Car_List_Button extends MyActivity {
	List<Autocar> dataList = new ArrayList<Autocar>();
	CarListButtonAdapter carListAdapter;
	PullDownView list;

	String id = "";

	int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("汽车保险");
		setContentView(R.layout.car_list);
		
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = (PullDownView) findViewById(R.id.car_list);
		// The list is replaced before the adapter is made, so the adapter, click listener and
		// handler all use this new object.
		dataList = new ArrayList<Autocar>();
		carListAdapter = new CarListButtonAdapter(
				Car_List_Button.this, dataList);

		list.getListView().setAdapter(carListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Car_List_Button.this,
						Car_Detail.class);
				// As in the other car list, position p opens dataList entry p - 1.
				intent.putExtra("id", dataList.get(position - 1).getId());
				startActivity(intent);
			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				dataList.clear();
				carListAdapter.notifyDataSetChanged();
				currentPage = 1;
				// The footer is re-shown only here. A success hides it on the last page but never
				// shows it again, so once the last page has loaded, only a refresh brings the
				// footer back.
				list.setShowFooter();
				getData();
			}

			public void onMore() {
				currentPage++;
				getData();
			}
		});
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "autocar");
		params.add("id",id);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The raw response is logged only when Constant.Log is set.
				if (Constant.Log)
					Log.d(response.toString());


				try {
					// currentPage equal to totalPage marks the last page, for example 2 of 2, and
					// hides the footer.
					if (response.getInt("currentPage") == response
							.getInt("totalPage")) {
						list.setHideFooter();
					}

					String jsonArray = response.getString("autocar");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Autocar> data = JsonUtil.node2pojo(
							nodeArray, new TypeReference<ArrayList<Autocar>>() {
							});
					// Pages accumulate. A parse error adds nothing, but the finally block still
					// ends the loading state.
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
	

}
