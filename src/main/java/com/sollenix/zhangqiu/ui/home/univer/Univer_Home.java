/*
 * Shows a screen of universities: an image pager at the top, two shortcut panels, and a
 * pull-to-refresh list filled from the server one page at a time. onCreate wires the views and
 * listeners, then calls getData for the first page. Each getData posts currentPage. On success it
 * replaces the pager images and appends that page's universities to dataList. A refresh clears the
 * rows and goes back to page 1, and load-more raises currentPage before fetching.
 */
package com.sollenix.zhangqiu.ui.home.univer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.University;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.UniverListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_List;
import com.sollenix.zhangqiu.ui.home.district.BbsActivity;
import com.sollenix.zhangqiu.ui.home.district.District_Area;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Univer_Home extends MyActivity {
	PullDownView list;
	LinearLayout univer_lt, univer_zk;
	/**
	 * This same list object is passed to the pager fragment's constructor below, so getData
	 * refills it in place instead of reassigning it.
	 */
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(imageList);
	List<University> dataList = new ArrayList<University>();
	UniverListAdapter univerListAdapter = new UniverListAdapter(this, dataList);
	/**
	 * This one-based page number is sent with each request. onMore raises it before a fetch, and
	 * onFailure lowers it again but never below 1.
	 */
	int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.univer_home);
		setActionBarTitle(getResources().getString(R.string.title_univer));

		// The pager goes into viewpager_layout of the inflated layout, so setContentView has to
		// come first.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.add(R.id.viewpager_layout, imageViewPagerFragment);

		ft.commit();
		univer_lt = (LinearLayout) findViewById(R.id.univer_lt);
		univer_zk = (LinearLayout) findViewById(R.id.univer_zk);
		univer_lt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(Univer_Home.this, BbsActivity.class);
				mIntent.putExtra("forumType", "8a2489ea4c930c5d014ca12ccfea0001");
				startActivity(mIntent);
			}
		});
		univer_zk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(Univer_Home.this, Coupoun_List.class);
				mIntent.putExtra("type", "univer");
				startActivity(mIntent);
			}
		});
		list = (PullDownView) findViewById(R.id.univer_list);
		list.getListView().setAdapter(univerListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Univer_Home.this, District_Area.class);
				// The click position is shifted by one to index dataList, so position 1 opens
				// dataList.get(0).
				intent.putExtra("id", dataList.get(position - 1).getId());
				intent.putExtra("tag", "school");
				startActivity(intent);
			}
		});

		getData();

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// Rows are cleared before the request because onSuccess only appends. Without
				// this, a refresh would list page 1 twice.
				dataList.clear();
				univerListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}

		});

	}

	public void getData() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "university");
		requestParams.add("currentPage", "" + currentPage);
		requestParams.add("rowCountPerPage", Constant.RowCountPerPage);
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logg.v("1、初始 :" + response.toString());
				try {
					// The two shortcut panels become visible only once a successful response
					// arrives.
					univer_zk.setVisibility(View.VISIBLE);
					univer_lt.setVisibility(View.VISIBLE);
					if (Constant.Log) {
						Log.d("TAG", response.toString());
					}
					// The footer is shown for every page and hidden when the reply reports the
					// last page, e.g. currentPage 4 with totalPage 4.
					list.setShowFooter();
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}
					// 设置轮换图片地址
					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					// Pager images are replaced on every reply, while list rows accumulate across
					// pages.
					imageList.clear();
					ArrayList<ImageBean> imageArrayList = JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
					});
					imageList.addAll(imageArrayList);
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
					// 设置列表
					String jsonArray = response.getString("university");
					JsonNode node = JsonUtil.json2node(jsonArray);
					ArrayList<University> tempArrayList = JsonUtil.node2pojo(node, new TypeReference<ArrayList<University>>() {
					});
					dataList.addAll(tempArrayList);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// These calls are in finally, so the adapter refreshes and the pull-down view
					// leaves its loading state even when parsing throws.
					univerListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed load-more asks for the same page again next time.
				if (currentPage > 1) {
					// For example, a failed request for page 3 sets currentPage back to 2, and a
					// failed first page stays at 1.
					currentPage--;
				}
				list.notifyDidMore();
				list.RefreshComplete();
			}

		});

	}

}
