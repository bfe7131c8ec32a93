/*
 * Shows search results for one category. onCreate reads the type and text extras, binds a shared
 * result list to its adapter, and calls getData. getData posts act=retrieve and appends the parsed
 * dataList to that list. Tapping a row opens a detail activity chosen by the numeric type and
 * passes the tapped item's id.
 */
package com.sollenix.zhangqiu.ui.home;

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
import com.sollenix.zhangqiu.bean.Fav;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.UserFavListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Detail;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ShopDetail;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.second.Second_Detail;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class SearchList extends MyActivity {

	PullDownView list;

	TitleBarScrollView list_titlebar;

	String id = "";

	/**
	 * Backing list for userFavListAdapter; getData adds to this same object, so the adapter shows
	 * new results only after notifyDataSetChanged.
	 */
	List<Fav> dataList = new ArrayList<Fav>();
	UserFavListAdapter userFavListAdapter = new UserFavListAdapter(this, dataList);;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);
		setActionBarTitle("搜索结果");
 
		list_titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		// The title bar strip from list_with_title is hidden on this screen; only the list is
		// used.
		list_titlebar.setVisibility(View.GONE);
		
		try {
			// type and title start as empty strings from their field initializers, which run
			// before onCreate even though they are declared further down; getStringExtra returns
			// null when an extra is absent, replacing that default.
			type = this.getIntent().getStringExtra("type");
			title = this.getIntent().getStringExtra("text");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		list = (PullDownView) findViewById(R.id.list_listview);
		list.getListView().setAdapter(userFavListAdapter);
		// Called once, after the adapter is attached, so results that arrive later appear in the
		// list that is already bound.
		getData();

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// type is parsed on every click; the values 1 to 8 each open one detail screen,
				// and any other number does nothing.
				switch (Integer.parseInt(type)) {
				case 1:
					Intent intent = new Intent(SearchList.this, ShopDetail.class);
					// Rows are indexed as position - 1, so the list view's position 0 is not a
					// data row; tapping position 1 opens dataList.get(0).
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent(SearchList.this, Coupoun_ShopDetail.class);
					intent2.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(SearchList.this, NewsDetail.class);
					// The news detail screen takes the id under the key newsId, not id.
					intent3.putExtra("newsId", dataList.get(position - 1).getId());
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(SearchList.this, House_Detail.class);
					intent4.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(SearchList.this, Recruit_Detail.class);
					intent5.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(SearchList.this, Second_Detail.class);
					intent6.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(SearchList.this, Car_Detail.class);
					intent7.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent7);
					break;
				case 8:
					Intent intent8 = new Intent(SearchList.this, Beauty_Detail.class);
					intent8.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent8);
					break;
				}
			}
		});

	}

	// 选项
	String type = "";
	String title = "";

	public void getData() {

		RequestParams params = new RequestParams();
		params.add("act", "retrieve");
		params.add("type", type);
		params.add("title", title);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logg.v("1、搜索:"+response.toString());
				if(Constant.Log) Log.d("TAG", response.toString());
				try {
					String data = response.getString("dataList");
					JsonNode rootNode = JsonUtil.json2node(data);
					ArrayList<Fav> data2 = JsonUtil.node2pojo(rootNode, new TypeReference<ArrayList<Fav>>() {
					});

					// Results are appended without clearing first, so each call to getData adds to
					// whatever is already listed.
					dataList.addAll(data2);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether or not parsing succeeded, so the adapter redraws and the
					// pull-down view leaves its load-more and refreshing states even on a
					// malformed response.
					userFavListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});

	}
}
