/*
 * Shows the result of a partner search without a network request. ShopHome passes the partnerList
 * JSON string as an intent extra; getData parses it into Partner objects, appends them to dataList
 * and binds a fresh ShopListAdapter. Pull to refresh clears the list and parses the same string
 * again, so it shows the same results. Load-more only ends the loading state, since all results
 * arrive at once.
 */
package com.sollenix.zhangqiu.ui.home.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.ShopListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchList extends MyActivity {
	ImageViewPagerFragment imageViewPagerFragment;
	PullDownView list;
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	List<Partner> dataList = new ArrayList<Partner>();
	ShopListAdapter shopListAdapter;

	String sourteId = "";
	ProgressDialog dialog;
	Boolean status = true;
	/**
	 * Unparsed JSON array of partners from the search reply; getStringExtra returns null if the
	 * extra is missing.
	 */
	String partnerList = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search_list);
		setActionBarTitle("商家列表");
		try {
			partnerList = getIntent().getStringExtra("partnerList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = (PullDownView) findViewById(R.id.shop_list);
		
		getData();
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopSearchList.this,ShopDetail.class);
				// One is subtracted from the list position to map it onto the dataList index.
				intent.putExtra("id", dataList.get(position-1).getId());
				startActivity(intent);
			}
			
		});


		
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				dataList.clear();
				getData();

			}

			@Override
			public void onMore() {
				list.notifyDidMore();
				list.RefreshComplete();
			}

		});

	}
	


	public void getData() {
		
		
		try {
			JsonNode nodeArray = JsonUtil.json2node(partnerList);

			ArrayList<Partner> data = JsonUtil.node2pojo(nodeArray,
					new TypeReference<ArrayList<Partner>>() {
					});

			dataList.addAll(data);
			// A new adapter is made on each call over the same dataList, so the refresh path
			// clears the list before calling here to avoid duplicate rows.
			shopListAdapter = new ShopListAdapter(ShopSearchList.this, dataList);
			list.getListView().setAdapter(shopListAdapter);
			// Ends both the pull-to-refresh and the load-more indicators once parsing has
			// finished.
			list.notifyDidMore();
			list.RefreshComplete();
			shopListAdapter.notifyDataSetChanged();

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
}
