/*
 * Shows a paged list of partner shops for the id passed in the launching intent, with an image
 * slider above the list. onCreate wires up the list and its click and pull listeners, then calls
 * getData. getData posts the act, id and page to Constant.URL; on success it rebuilds the slider
 * fragment and appends the returned partners to dataList, the list the adapter shows. The status
 * flag is false while a request is in flight, and the refresh and load-more listeners call getData
 * only while it is true.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.ShopListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_Shop_List extends MyActivity {
	ProgressDialog dialog;
	PullDownView list;
	ShopListAdapter shopListAdapter;
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	List<Partner> dataList = new ArrayList<Partner>();
	ImageViewPagerFragment imageViewPagerFragment;
	/**
	 * Sent as the request's id parameter; it stays empty when the intent carries no "id" extra.
	 */
	String sourteId="";
	/**
	 * One-based page number sent with each request; onRefresh resets it to 1, onMore raises it and
	 * onFailure lowers it again.
	 */
	int currentPage=1;
	Boolean status=true;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		setActionBarTitle("周边商家列表");
		try{
		Intent intent=getIntent();
		 String extraId=intent.getStringExtra("id");
		 // A missing extra leaves the empty default rather than storing null.
		 if(extraId!=null)sourteId=extraId;}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		list = (PullDownView) findViewById(R.id.shop_list);
		//轮播图布局添加
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The slider layout is added as a list header before the adapter is set, so it scrolls
		// with the shop rows.
		list.getListView().addHeaderView(inflater.inflate(R.layout.slide_image, null));
		shopListAdapter = new ShopListAdapter(this, dataList);
		list.getListView().setAdapter(shopListAdapter);

		//为列表item设置监听器
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(District_Shop_List.this,ShopDetail.class);
				// Clicked positions count header rows, so two are subtracted: position 2 maps to
				// dataList index 0.
				intent.putExtra("id", dataList.get(position-2).getId());
				startActivity(intent);
			}
		});
		//为下拉控件设置监听器
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// A refresh starts over from page 1 with an empty list; if a request is still
				// running, nothing new is requested.
				dataList.clear();
				shopListAdapter.notifyDataSetChanged();
				currentPage=1;
				if(status){
					getData();
				}
			}

			@Override
			public void onMore() {
				if(status){
					// The page is advanced only when a request is actually sent, so a load-more
					// during a running request does not skip a page.
					currentPage++;
					getData();
				}
			}
		});
		getData();
	}

	public void getData()
	{
		// This is set back to true in the finally block of onSuccess and in onFailure.
		status=false;
		RequestParams params = new RequestParams();
		params.add("act", "partner");
		params.add("id",sourteId);
		params.add("currentPage", currentPage+"");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		if(Constant.Log)Log.d("TAG",sourteId);

		dialog= new ProgressDialog(this);
	   	dialog.setMessage("请等待");
	   	dialog.setIndeterminate(true);
	   	dialog.setCancelable(true);
	   	dialog.show();

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				if(Constant.Log)Log.d("TAG",response.toString());

				try {
					//更新脚
					list.setShowFooter();
					// The footer is hidden on the last page or beyond: currentPage 3 with
					// totalPage 3 hides it, while 2 of 3 keeps it.
					if(response.getInt("currentPage")>=response.getInt("totalPage")){
						list.setHideFooter();
					};

					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					// The previous slider fragment is removed before a new one is added into the
					// same container, so only one is shown after each reload.
					if (imageViewPagerFragment != null) {
						ft.remove(imageViewPagerFragment);
					}
					imageViewPagerFragment = new ImageViewPagerFragment(
							imageList);
					ft.add(R.id.viewpager_layout, imageViewPagerFragment);
					ft.commit();
					// The image list handed to the new fragment is then cleared and refilled from
					// the response's dataList array.
					imageList.clear();
					imageList.addAll(JsonUtil
							.node2pojo(
									imageNode,
									new TypeReference<ArrayList<ImageBean>>() {
									}));

					String jsonArray = response.getString("partnerList");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Partner> data = JsonUtil.node2pojo(nodeArray,new TypeReference<ArrayList<Partner>>(){});
					// Partners are appended rather than replaced, so pages pile up until onRefresh
					// clears them.
					dataList.addAll(data);

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// This runs whether or not parsing threw, so the pull indicators stop, the
					// dialog closes and later loads are allowed even after a malformed response.
					list.notifyDidMore();
					list.RefreshComplete();
					shopListAdapter.notifyDataSetChanged();
					dialog.cancel();
					status=true;
				}
				
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// As the finally block of onSuccess, and a failed next page is asked for again.
				if(currentPage>1)currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
				dialog.cancel();
				status=true;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A non-JSON failure body is routed to the JSONObject overload with null, so both
				// failure paths do the same cleanup and page rollback.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
		
	}
}
