/*
 * Shows a paged list of discount offers with a category filter, a sort filter and an image slider
 * above the list. The first list load waits for a location fix, because getData sends longitude
 * and latitude with every page request. A separate "preTeam" request fills the category and sort
 * popups, and their listeners then reset paging and reload. The fields sourte, order, mapx, mapy
 * and currentPage are shared between the popups, the pull-down callbacks and getData. Replies
 * arrive on the handler and append offers to dataList.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.bean.TeamBar;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CoupounListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.widget.SelectorPopUp;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.sollenix.zhangqiu.utils.StringUtils;
import com.sollenix.zhangqiu.utils.Utils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class Coupoun_List extends MyActivity {
	TitleBarScrollView titlebar;
	PullDownView list;
	ProgressBar progressBar;
	ImageViewPagerFragment imageViewPagerFragment;
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	List<Preferential> dataList = new ArrayList<Preferential>();
	CoupounListAdapter coupounListAdapter;
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
	SelectorPopUp selectorPopUp;
	SelectorPopUp sourtePopUp;
	/**
	 * Category id sent as "id". It stays "" until a category is picked, unless getData pins it
	 * from the "type" extra.
	 */
	String sourte = "";
	/**
	 * Sort id sent as "sort", taken from the chosen entry in sortdata.
	 */
	String order = "";
	/**
	 * Longitude (mapx) and latitude (mapy) as strings, set by the location callback before the
	 * first getData call.
	 */
	String mapx = "";
	String mapy = "";
	/**
	 * One-based page number. Refresh and any filter change reset it to 1, and load-more increments
	 * it before calling getData.
	 */
	int currentPage = 1;
	/**
	 * Categories parsed from "maxList". The category popup reports positions, which are used as
	 * indexes into this list, so it must match the arrays the popup was built from.
	 */
	ArrayList<TeamBar> data = new ArrayList<TeamBar>();
	ArrayList<TeamBar> sortdata = new ArrayList<TeamBar>();
	String isUniver = "";
	/** The newest page request. A reply to an older one (another page, category or sort) is dropped. */
	RequestParams request;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_list);
		coupounListAdapter = new CoupounListAdapter(this, dataList);
		try{
			 // getStringExtra gives null when the extra is absent. A non-empty value selects the
			 // first title here, and getData reads the same extra again to pin the category.
			 isUniver = getIntent().getStringExtra("type");//判断是否打开大学城进入的折扣
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(!StringUtils.isEmpty(isUniver)){
			setActionBarTitle("大学城-折扣");
		}else{
			setActionBarTitle("章丘通-折扣");
		}
			
		
		// Two fixed tabs: id "1" opens the category popup and id "2" opens the sort popup.
		// resetTitleNmae indexes 0 and 1 refer to these tabs in this order.
		TitleMap titleMap = new TitleMap();
		titleMap.setTitleName("全部分类");
		titleMap.setTitleId("1");
		titlelist.add(titleMap);
		TitleMap titleMap1 = new TitleMap();
		titleMap1.setTitleName("默认排序");
		titleMap1.setTitleId("2");
		titlelist.add(titleMap1);
		titlebar = (TitleBarScrollView)findViewById(R.id.coupoun_bar);
		titlebar.init(Coupoun_List.this, titlelist, false, true);
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
			@Override
			public void onTitleBarClick(String name, String id) {
				if(id.equals("1"))
					selectorPopUp.showPopupwindow(titlebar);
				else
					sourtePopUp.showPopupwindow(titlebar);
			}
		});
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// Placeholder popups with no entries keep both fields non-null if a tab is tapped before
		// the preTeam reply replaces them.
		selectorPopUp = new SelectorPopUp(Coupoun_List.this,new String[] {}, new String[][] {});
		sourtePopUp = new SelectorPopUp(Coupoun_List.this,new String[] {},null);
		list = (PullDownView)this.findViewById(R.id.coupoun_list);
		list.getListView().setAdapter(coupounListAdapter);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		list.getListView().addHeaderView(mInflater.inflate(R.layout.slide_image, null));
		
		// The list request is first sent from here, once a non-null location arrives. Stopping the
		// shared client afterwards keeps later fixes from starting more loads.
		Utils.initLocation(this, new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location!=null){
					mapx = String.valueOf(location.getLongitude());
					mapy = String.valueOf(location.getLatitude());
					getData();
					Utils.mLocationClient.stop();
			}
		  }
		});
		
		
		// Loads the category tree and the sort options once for the popups.
		RequestParams params = new RequestParams();
		params.add("act", "preTeam");
		Logg.v("11、预读信息团购-URL:"+Constant.URL+"?"+params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				try{
					String str = response.getString("maxList");
					JsonNode node = JsonUtil.json2node(str);
					data = JsonUtil.node2pojo(node, new TypeReference<ArrayList<TeamBar>>() {});
					 // The top-level names go into titleA and each category's subcategory names go
					 // into a row of titleB. For example, 2 categories where the first has 3
					 // subcategories give titleA of length 2 and titleB[0] of length 3.
					 String [] titleA= new String[data.size()];
					 String [][] titleB = new String[data.size()][];
					 for(int i=0;i<data.size();i++){
						titleA[i] = data.get(i).getName();
						titleB[i] = new String[data.get(i).getMinList().size()];
						for(int j=0;j<data.get(i).getMinList().size();j++){
							titleB[i][j] = data.get(i).getMinList().get(j).getName();
						}
					}
					 
					 // setSourte attaches its listener to whatever selectorPopUp holds, so it must
					 // run after this replacement, or the new popup would have no listener.
					 selectorPopUp = new SelectorPopUp(Coupoun_List.this,titleA, titleB);
					 setSourte();
					 
					// Sort options are parsed the same way, but the sort popup is built from the
					// top-level names only.
					String str1 = response.getString("sort");
					JsonNode node1 = JsonUtil.json2node(str1);
					sortdata = JsonUtil.node2pojo(node1, new TypeReference<ArrayList<TeamBar>>() {});
					String [] titleA1= new String[sortdata.size()];
					 String [][] titleB1 = new String[sortdata.size()][];
					 for(int i=0;i<sortdata.size();i++){
						titleA1[i] = sortdata.get(i).getName();
						titleB1[i] = new String[sortdata.get(i).getMinList().size()];
						for(int j=0;j<sortdata.get(i).getMinList().size();j++){
							titleB1[i][j] = sortdata.get(i).getMinList().get(j).getName();
						}
					 }
					 
					sourtePopUp = new SelectorPopUp(Coupoun_List.this,titleA1, null);
					setOrder();
				}catch(Exception e){
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			};
		});
		
		// Refresh empties the list and reloads page 1. Load-more asks for the next page, and its
		// items are appended.
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				dataList.clear();
				coupounListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}});
		
		

				
	}
	
	/**
	 * Wires the category popup. Either a parent or a subcategory choice sets sourte, relabels tab
	 * 0, empties the list and reloads from page 1.
	 */
	public void setSourte(){
		selectorPopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {
			public void onSelected(String parentId, String selectedId, String selectedName) {
				
			}
			
			@Override
			public void dismiss() {
				
			}

			@Override
			public void onLeftClick(int leftPostion) {
				Logg.v("leftPostion:"+leftPostion);
				// Choosing a parent category sends its own id.
				sourte = data.get(leftPostion).getId();
				titlebar.resetTitleNmae(0, data.get(leftPostion).getName());
				dataList.clear();
				coupounListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onRigthClick(int leftPostion, int rightPostion) {
				// A subcategory choice sends the subcategory's id instead.
				sourte = data.get(leftPostion).getMinList().get(rightPostion).getId();
				titlebar.resetTitleNmae(0, data.get(leftPostion).getMinList().get(rightPostion).getName());
				dataList.clear();
				coupounListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}
		});
	}
	
	/**
	 * Wires the sort popup. Choosing an entry sets order, relabels tab 1 and reloads from page 1.
	 */
	public void setOrder(){
		sourtePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {
			
			@Override
			public void onSelected(String parentId, String selectedId, String selectedName) {
				
			}
			
			@Override
			public void dismiss() {
				
			}

			@Override
			public void onLeftClick(int leftPostion) {
				order = sortdata.get(leftPostion).getId();
				titlebar.resetTitleNmae(1, sortdata.get(leftPostion).getName());
				dataList.clear();
				coupounListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onRigthClick(int leftPostion, int rightPostion) {
				// A right-side click only writes a debug log when Constant.Log is on.
				if(Constant.Log)Log.d("TAG", rightPostion+"");
			}
		});
	}
	
	/**
	 * Posts one "team" page request built from the current filter, sort, location and page. It
	 * records the request as the newest so that only that request's reply updates the screen.
	 */
	public void getData(){
		String type = "";
		try{
			 type = getIntent().getStringExtra("type");//判断是否打开大学城进入的折扣
		}catch(Exception e){
			e.printStackTrace();
		}
		Logg.v("44、团购列表:getData()"+type);
		if(!StringUtils.isEmpty(type)){
			// With a non-empty "type" extra, the category is forced to this fixed id on every
			// call, overriding any category picked in the popup.
			sourte= "2919098224cd4fbd8451f2cee0d8cbaf";//取大学城的团购信息
		}
		RequestParams params = new RequestParams();
		params.add("act", "team");
		params.add("id", sourte);
		params.add("sort", order);
		params.add("mapx", mapx);
		params.add("mapy", mapy);
		params.add("currentPage", currentPage+"");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Logg.v("12、团购列表-params:"+Constant.URL+"?"+params.toString());
		// Set before posting, so a reply to any earlier call no longer matches. A reply dropped
		// this way leaves the progress bar and the pull-down state for the newer reply to finish.
		request = params;
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
				if(params!=request)
					return;
				progressBar.setVisibility(View.GONE);
				Logg.v("12、团购列表:"+response.toString());
				try {
					
					list.setShowFooter();
					// The footer is hidden once the last page has arrived. For example,
					// currentPage 3 with totalPage 3 hides it, and 2 of 3 keeps it.
					if(response.getInt("currentPage")==response.getInt("totalPage")){
						 list.setHideFooter();
					}
						
					
					String str = response.getString("dataList");
					JsonNode node = JsonUtil.json2node(str);
					// The slider fragment is removed and recreated on every accepted reply,
					// including load-more pages, using the "dataList" images from that reply.
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					if(imageViewPagerFragment!=null)
					ft.remove(imageViewPagerFragment);
					imageViewPagerFragment = new ImageViewPagerFragment(imageList);
					ft.add(R.id.viewpager_layout, imageViewPagerFragment);
					ft.commit();
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(node, new TypeReference<ArrayList<ImageBean>>() {}));
					
					String str2 = response.getString("team");
					List<Preferential> preferentialList = JSON.parseArray(str2, Preferential.class);
					// Offers are appended, so pages accumulate until a refresh or a filter change
					// clears dataList.
					dataList.addAll(preferentialList);
				
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
				
					// Runs even when parsing throws, so the list is redrawn and the pull-down view
					// leaves its loading state.
					coupounListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
				
				super.onSuccess(statusCode, headers, response);
			};
			
			
			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				progressBar.setVisibility(View.GONE);
				// A failed load-more gives its page back, so the next one asks for it again.
				if(currentPage>1)
					currentPage--;
				coupounListAdapter.notifyDataSetChanged();
				list.notifyDidMore();
				list.RefreshComplete();
			}

			public void onFailure(int statusCode,
					org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				// The string-body failure passes a null JSON body to the other overload, so both
				// failure paths run the same cleanup.
				onFailure(statusCode, headers, throwable, (org.json.JSONObject) null);
			}
		});
	}
}
