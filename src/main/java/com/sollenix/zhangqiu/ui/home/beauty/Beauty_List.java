/*
 * Pages through the beauty listings of the category whose id came in the intent, appending each
 * page to dataList behind BeautyListAdapter. getData posts the category id, the current page, the
 * page size and an optional title filter. onCreate loads the first page; pull-to-refresh and
 * search clear the list and restart at page 1, and load-more advances the page. Both callbacks end
 * the pull view's refresh and load-more states, and tapping a row opens Beauty_Detail with that
 * listing's id.
 */
package com.sollenix.zhangqiu.ui.home.beauty;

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
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.BeautyListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Searchor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class Beauty_List extends MyActivity {
	PullDownView list;
	ArrayList<Market> dataList=new ArrayList<Market>();
	BeautyListAdapter beautyListAdapter=new BeautyListAdapter(this, dataList);
	String id="";
	/**
	 * One-based page number shared by refresh, load-more and search; getData sends whatever value
	 * it holds.
	 */
	int currentPage=1;
	Searchor recruit_list_search;
	/**
	 * Null until the first search. It is set from the search widget and kept, so later refreshes
	 * and load-mores stay filtered by it.
	 */
	String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("丽人列表");
		setContentView(R.layout.beauty_list);
		list=(PullDownView) findViewById(R.id.beauty_list);
		recruit_list_search=(Searchor) findViewById(R.id.beauty_list_search);
		try {
			id=getIntent().getStringExtra("id");
		}catch (Exception e){}
		getData();
	
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				// Cleared before the request so the page-1 results replace the old rows rather
				// than follow them.
				dataList.clear();
				beautyListAdapter.notifyDataSetChanged();
				currentPage=1;
				getData();
			}
			
			@Override
			public void onMore() {
				currentPage++;
				getData();
			}
		});
		list.getListView().setAdapter(beautyListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent in=new Intent(Beauty_List.this, Beauty_Detail.class);
				// List positions are offset by one from dataList: position 1 maps to index 0.
				in.putExtra("id",dataList.get(position-1).getId());
				Beauty_List.this.startActivity(in);
			}
		});
		recruit_list_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title=recruit_list_search.getValue();
				dataList.clear();
				beautyListAdapter.notifyDataSetChanged();
				currentPage=1;
				getData();
			}
		});
	}
	public void getData(){
		RequestParams params=new RequestParams();
		params.add("act","beauty");
		params.add("id",id);
		params.add("currentPage",currentPage+"");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		params.add("title",title);
		Arad.http.post(Constant.URL,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(Constant.Log){
					Log.d(response.toString());
					}
					// The footer is shown by default and hidden once the server reports the last
					// page, e.g. currentPage 3 of totalPage 3.
					list.setShowFooter();
					if(response.getInt("currentPage")==response.getInt("totalPage")){
						list.setHideFooter();
					}
					String jsonArray=response.getString("beauty");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Market> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<Market>>() {});
					// Rows are appended, so each page adds to the earlier ones until a refresh or
					// a search clears them.
					dataList.addAll(data);
					beautyListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing fails, so the pull view always leaves its loading
					// state after a successful response.
					beautyListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed load-more gives its page back, so the next one asks for it again.
				if(currentPage>1){
					currentPage--;
				}
				beautyListAdapter.notifyDataSetChanged();
				list.notifyDidMore();
				list.RefreshComplete();
			}//onFailure
		});//Arad.http.post()
	}//getData()
}
