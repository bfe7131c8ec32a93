/*
 * Lists the partners of one category, page by page. onCreate posts act=preMin with the incoming
 * category id and turns its minList into a scrolling title bar of subcategories. Picking one
 * stores its id in sourteId and calls getData, which posts act=partner for that subcategory and
 * page. Pull to refresh restarts at page 1 and load-more raises currentPage, both through getData.
 * The status flag lets only one partner request run at a time, and the reply's finally block
 * requests again when the subcategory changed during loading; dataList is shared by the adapter,
 * the callbacks and the click handler.
 */
package com.sollenix.zhangqiu.ui.home.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.ShopListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopList extends MyActivity {
	ImageViewPagerFragment imageViewPagerFragment;
	TitleBarScrollView titlebar;
	PullDownView list;
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	List<Partner> dataList = new ArrayList<Partner>();
	ShopListAdapter shopListAdapter;

	/**
	 * Subcategory id of the list on screen; it stays empty until the first title bar click.
	 */
	String sourteId = "";
	/**
	 * Page number sent to the server, starting at 1; onMore raises it before getData and onFailure
	 * lowers it again.
	 */
	int currentPage = 1;
	ProgressDialog dialog;
	/**
	 * True while no partner request is running; getData sets it false and both reply paths set it
	 * back to true.
	 */
	Boolean status = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		setActionBarTitle("商家列表");
		String id = "";
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = (PullDownView) findViewById(R.id.shop_list);
		final ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
		titlebar = (TitleBarScrollView) findViewById(R.id.shop_list_title);
		RequestParams params = new RequestParams();
		params.add("act", "preMin");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(Constant.Log){
					Log.d("TAG", response.toString());
				}
				try {
					JSONArray jsonArray;
					jsonArray = response.getJSONArray("minList");
					for (int i = 0; i < jsonArray.length(); i++) {
						TitleMap titlemap = new TitleMap();
						titlemap.setTitleName(jsonArray.getJSONObject(i)
								.getString("name"));
						titlemap.setTitleId(jsonArray.getJSONObject(i)
								.getString("id"));
						titlelist.add(titlemap);
					}
					// Subcategory entries appear only once this reply arrives; a JSON error leaves
					// the bar without them.
					titlebar.init(ShopList.this, titlelist, true, true);
					titlebar.start();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
		

		
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// This header row sits above the partner rows, which is why the item click handler
		// subtracts from the position.
		list.getListView().addHeaderView(inflater.inflate(R.layout.slide_image, null));

		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {

			@Override
			public void onTitleBarClick(String title, String id) {
				dataList.clear();
				// A new list is made and a new adapter wraps it, so the adapter and the field
				// share one list that later pages append to.
				dataList = new ArrayList<Partner>();
				shopListAdapter = new ShopListAdapter(ShopList.this, dataList);
				list.getListView().setAdapter(shopListAdapter);
				currentPage = 1;
				sourteId = id;
				if(status){
					getData();
				}

			}
		});
		

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopList.this,ShopDetail.class);
				// Two is subtracted from the list position to reach the dataList index, skipping
				// the rows above the partners.
				intent.putExtra("id", dataList.get(position-2).getId());
				startActivity(intent);
			}
			
		});


		
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				dataList.clear();
				if (shopListAdapter != null) {
					shopListAdapter.notifyDataSetChanged();
				}
				currentPage = 1;
				if(status){					
					getData();
				}
			}

			@Override
			public void onMore() {
				// The page is raised before the request, so getData sends the next page number.
				currentPage++;
				if(status){					
					getData();
				}
			}

		});
		
		

	}
	


	public void getData() {
		status = false;
		// Captures the subcategory requested, so the reply can tell whether the user has picked
		// another one since.
		final String id = sourteId;
		RequestParams params = new RequestParams();
		params.add("act", "partner");
		params.add("id", sourteId);
		params.add("currentPage", String.valueOf(currentPage));
		// Page size comes from the shared constant, already a string.
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		if(Constant.Log){
			
			Log.d("TAG", sourteId);
		}
		// A new cancelable dialog is made for each request and closed in both reply paths.
		dialog = new ProgressDialog(ShopList.this);
		dialog.setMessage("请等待");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				try {
					// The footer is shown by default and hidden once the reply's currentPage
					// reaches totalPage; for example, page 3 of 3 hides it.
					list.setShowFooter();
					if(response.getInt("currentPage")>=response.getInt("totalPage")){
						list.setHideFooter();
					}
					String imageArray;
					imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					// The banner fragment is replaced on every page load, so only one instance
					// sits in viewpager_layout.
					if(imageViewPagerFragment!=null){						
						ft.remove(imageViewPagerFragment);
					}
					imageViewPagerFragment = new ImageViewPagerFragment(
							imageList);
					ft.add(R.id.viewpager_layout, imageViewPagerFragment);
					ft.commit();
					// The new fragment gets imageList itself, which is refilled here after the
					// commit is scheduled.
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(imageNode,
							new TypeReference<ArrayList<ImageBean>>() {
							}));
					String jsonArray;
					jsonArray = response.getString("partnerList");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);

					ArrayList<Partner> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<Partner>>() {
							});

					// Rows are appended so load-more extends the list. onRefresh and title clicks
					// clear it first; the rows of a subcategory no longer picked are dropped.
					if (id.equals(sourteId)) {
						dataList.addAll(data);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					list.notifyDidMore();
					list.RefreshComplete();
					// The adapter comes with the first subcategory click.
					if (shopListAdapter != null) {
						shopListAdapter.notifyDataSetChanged();
					}
					dialog.cancel();
					status = true;
					// A subcategory picked while this page loaded is fetched now.
					if (!id.equals(sourteId)) {
						getData();
					}
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// A failed load-more asks for the same page again next time.
				if (currentPage > 1) {
					currentPage--;
				}
				list.notifyDidMore();
				list.RefreshComplete();
				dialog.cancel();
				status = true;
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Replies that are not JSON arrive through this overload and are passed to the
				// handler above, so the same state is reset.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	
	}
}
