/*
 * Lists discount offers by category, one page at a time. onCreate adds a header image and an image
 * pager, then a prePreferential request fills the pager images and the category names of the
 * scrolling title bar. Picking a category, pulling to refresh or loading more each call getData,
 * which posts a favourable request for titleId and currentPage. Each reply appends offers to
 * dataList, sets a featured header image and shows or hides the load-more footer. Tapping a row or
 * the header image opens Sale_Detail with that offer's id.
 */
package com.sollenix.zhangqiu.ui.home.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CoupounListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Sale_List extends MyActivity {
	PullDownView list;
	TitleBarScrollView titlebar;
	/**
	 * Category entries parsed from the prePreferential reply. It is appended once per onCreate and
	 * handed to the title bar.
	 */
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
	List<Preferential> dataList = new ArrayList<Preferential>();
	/**
	 * The adapter wraps dataList. Picking a title replaces both the list and the adapter, so later
	 * appends go to the new list.
	 */
	CoupounListAdapter saleListAdapter = new CoupounListAdapter(this, dataList);
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * The pager fragment is built with imageList. The prePreferential reply refills that list in
	 * place and then notifies the fragment's adapter.
	 */
	ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(
			imageList);
	/**
	 * Page numbers start at 1. onMore increments currentPage before requesting, and a failed
	 * request steps it back.
	 */
	int currentPage = 1;
	/**
	 * Category id sent with every page request. It stays empty until a title is picked.
	 */
	String titleId = "";
	private DisplayImageOptions options;
	ImageView headerImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salelist_activity);
		setActionBarTitle(getResources().getString(R.string.title_sale));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		list = (PullDownView) findViewById(R.id.sale_list);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.market_header, null);
		headerImage = (ImageView) headerView.findViewById(R.id.sale_heard_image);
		// The inflated header sits above the offer rows, which is why row positions are shifted in
		// the click listener.
		list.getListView().addHeaderView(headerView);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);

		ft.commit();

		titlebar = (TitleBarScrollView) findViewById(R.id.sale_title);
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
			@Override
			public void onTitleBarClick(final String title,final String id) {
				// The old list is cleared before a new list and adapter replace it, so the old
				// adapter is left holding an empty list.
				dataList.clear();
				dataList=new ArrayList<Preferential>();
				saleListAdapter=new CoupounListAdapter(Sale_List.this, dataList);
				list.getListView().setAdapter(saleListAdapter);
				currentPage = 1;
				titleId = id;
				getData();
			}
		});

		// onCreate itself never calls getData. Offer pages load only through the title bar
		// callback or the pull listener.
		RequestParams params = new RequestParams();
		params.add("act", "prePreferential");

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("8、预读信息优惠:"+response.toString());
				try {
					String imageArray = response
							.getString("dataList");
					imageList.clear();

					JsonNode nodeArray = JsonUtil.json2node(imageArray);
					// Jackson maps the dataList string into ImageBean objects, which are added to
					// the list the pager fragment was built with.
					imageList.addAll(JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<ImageBean>>() {
							}));
					imageViewPagerFragment.getImageViewPagerAdapter()
							.notifyDataSetChanged();

					JSONArray jsonArray = response
							.getJSONArray("type");
					// Each element of the type array must have a name and an id. A missing key
					// throws and skips the title bar setup after it.
					for (int i = 0; i < jsonArray.length(); i++) {
						TitleMap titleMap = new TitleMap();
						titleMap.setTitleName(jsonArray.getJSONObject(i)
								.getString("name"));
						titleMap.setTitleId(jsonArray.getJSONObject(i)
								.getString("id"));
						titlelist.add(titleMap);
					}
					// init must run before start. The title bar then reports clicks with the name
					// and id stored in each TitleMap.
					titlebar.init(Sale_List.this, titlelist, false, true);
					titlebar.start();

				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		list.getListView().setOnItemClickListener(new zhangqiu4sPackageListlistener());
		
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// A refresh empties the list and redraws it before page 1 is fetched, so the list
				// is blank until the reply arrives.
				dataList.clear();
				saleListAdapter.notifyDataSetChanged();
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

	class zhangqiu4sPackageListlistener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id1) {
			Intent intent = new Intent(Sale_List.this, Sale_Detail.class);
			// Subtracts two to skip the rows ahead of the first offer, one of them the header
			// added in onCreate. For example, position 2 maps to dataList index 0.
			intent.putExtra("id", dataList.get(position -2).getId());
        	startActivity(intent);
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "favourable");
		params.add("id", titleId);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("29 、优惠列表:"+response.toString());
				try {
					//默认显示footer，当前页等于总页数时隐藏footer
					 headerImage.setVisibility(View.GONE);
					 list.setShowFooter();
					 // Example: a reply with currentPage 3 and totalPage 3 hides the footer, while
					 // 2 of 3 leaves it shown.
					 if (response.getInt("currentPage") == response.getInt("totalPage")){
					  list.setHideFooter();
					 }
					String jsonArray = response
							.getString("favourable");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					final ArrayList<Preferential> data = JsonUtil.node2pojo(nodeArray, new TypeReference<ArrayList<Preferential>>() {});
					JSONObject header = response.getJSONObject("only");
					// The id is final so the click listener below opens the featured offer from
					// this reply, even after later pages arrive.
					final String id = header.getString("id");
					
					ImageLoader.getInstance()
					.displayImage(Constant.IMGPATH+header.get("img"),
							headerImage, options,
							new SimpleImageLoadingListener() {
							});
					headerImage.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Sale_List.this, Sale_Detail.class);
							intent.putExtra("id", id);
				        	startActivity(intent);
	
						}
					});
					headerImage.setVisibility(View.VISIBLE);
					
					// Offers are appended only when every step above succeeds, so one bad field
					// drops the whole page.
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Runs even after a parsing failure, so both the load-more and the refresh
					// indicators always stop.
					saleListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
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
				// Both indicators are cleared on failure too, so a failed pull or load-more does
				// not stay spinning.
				list.notifyDidMore();
				list.RefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});

	}
}
