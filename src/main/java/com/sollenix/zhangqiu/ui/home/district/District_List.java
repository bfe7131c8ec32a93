/*
 * Paged list of communities filtered by the "state" extra, with an image pager above it. getData
 * posts act "community" with page, page size and state. Each response replaces the pager images
 * from "dataList" and appends University rows from "community" to dataList, the list the adapter
 * shares. Refresh clears the rows and returns to page 1, and load-more advances the page. Clicking
 * a row opens District_Area with that row's id.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.University;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.DistictListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_List extends MyActivity {

	PullDownView list;
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * This holds the community rows; the response key also named "dataList" carries the pager
	 * images instead.
	 */
	List<University> dataList = new ArrayList<University>();
	ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(imageList);
	DistictListAdapter distictListAdapter = new DistictListAdapter(this, dataList);

	int currentPage = 1;

	/**
	 * This is sent as the "state" parameter, and District_Home passes "1" or "2".
	 */
	String state = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.district_list);
		setActionBarTitle("社区信息");

		try {
			state = getIntent().getStringExtra("state");
		} catch (Exception e) {
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();

		list = (PullDownView) findViewById(R.id.district_list);
		list.getListView().setAdapter(distictListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(District_List.this, District_Area.class);
				// Positions are offset by one, so position 1 maps to dataList index 0.
				intent.putExtra("id", dataList.get(position - 1).getId());
				startActivity(intent);

			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// No setShowFooter call is needed here, because every successful response shows
				// the footer again before checking for the last page.
				dataList.clear();
				distictListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}
		});

		getData();

	}

	public void getData() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "community");
		requestParams.add("currentPage", currentPage + "");
		requestParams.add("rowCountPerPage", Constant.RowCountPerPage);
		requestParams.add("state", state);
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (Constant.Log)
						Log.d("TAG", response.toString());
					// The footer is shown first and hidden below only on the last page, so a
					// refresh after reaching the end re-enables load-more.
					list.setShowFooter();
					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					// Images are replaced by every response, including load-more pages, so the
					// pager shows only the latest response's images.
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
					}));
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();

					// This local holds the server's page number and shadows the field, so 3 of 3
					// hides the footer. If the image parsing above throws, this check and the row
					// append are skipped for that response.
					int currentPage = response.getInt("currentPage");
					int totalPage = response.getInt("totalPage");
					if (currentPage == totalPage) {
						list.setHideFooter();
					}
					String jsonArray = response.getString("community");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<University> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<University>>() {
							});
					// Rows are appended, so pages build up in arrival order.
					dataList.addAll(data);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs even when parsing failed, so the adapter is refreshed and both
					// indicators stop.
					distictListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The indicators stop, and a failed next page is asked for again by the next load.
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failures with a string body go to the JSON overload for the same page rollback.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});

	}

}
