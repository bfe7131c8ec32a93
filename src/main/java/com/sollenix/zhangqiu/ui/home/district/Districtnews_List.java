/*
 * Shows notices for the id passed in the launching intent, grouped under category titles in a
 * scrollable title bar. onCreate first posts a request whose act depends on the tag extra, fills
 * the title bar from the returned dataList, and wires up the list. A title click stores that
 * title's id in currentId and resets paging. getData then posts act notice with the id, currentId
 * as type and the page, and appends the returned notices to dataList, which the adapter shows.
 * Pull-to-refresh restarts at page 1, and load-more moves to the next page.
 */
package com.sollenix.zhangqiu.ui.home.district;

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
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.NewsListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

//周边新闻列表
public class Districtnews_List extends MyActivity{
	PullDownView list;
	private NewsListAdapter newsListAdapter;
	private ArrayList<News> dataList = new ArrayList<News>();
	/**
	 * Sent as id with both the title request and every notice request.
	 */
	String id="";
	Boolean status=true;
	int currentPage=1;
	/**
	 * Id of the selected title, sent as the type parameter; it is empty until a title is clicked.
	 */
	String currentId="";
	String currentname="";
	String tag="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist_activity);
		setActionBarTitle("临时公告");

		try{
		Intent intent=getIntent();
		 id=intent.getStringExtra("id");
		 // getStringExtra returns null for a missing extra, and a null tag selects the community
		 // categories below.
		 tag=intent.getStringExtra("tag");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			tag="";
		}
		final ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
		 list = (PullDownView) findViewById(R.id.news_list);
		final TitleBarScrollView titlebar = (TitleBarScrollView) findViewById(R.id.news_title);

		//联网请求顶部标签label 通过tag的内容判断是请求社区还是学校的临时通知分类
		RequestParams params = new RequestParams();
		// A null tag asks for community categories and "school" asks for university categories;
		// any other tag adds no act parameter.
		if(tag==null){
		params.add("act", "preCommunity");
		}
		else if(tag.equals("school")){
			params.add("act", "preUniversity");
		}
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				if(Constant.Log)Log.d("TAG",response.toString());
				try {

					//加载标签顶部label list表
					JSONArray jsonArray = response.getJSONArray("dataList");
					// Each element must carry name and id strings; a missing one throws, and the
					// catch then skips init and start of the title bar.
					for(int i=0;i<jsonArray.length();i++)
					{
						TitleMap titleMap = new TitleMap();
						titleMap.setTitleName(jsonArray.getJSONObject(i).getString("name"));
						titleMap.setTitleId(jsonArray.getJSONObject(i).getString("id"));
						titlelist.add(titleMap);
					}
					//初始化标签控件
					titlebar.init(Districtnews_List.this, titlelist, false, true);
					//启动标签控件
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
		// onCreate itself does not call getData; notices are first fetched from a title click or a
		// pull.
		newsListAdapter = new NewsListAdapter(this, dataList);
		list.getListView().setAdapter(newsListAdapter);
		
		//监听器获得改标签index(body->json data->json id) 以及id获得对应公告的数据
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {

			@Override
			public void onTitleBarClick(String title, String id) {
				// Switching category drops the old notices and restarts at page 1 under the new
				// type.
				currentPage=1;
				currentId=id;
				currentname=title;
				dataList.clear();
				newsListAdapter.notifyDataSetChanged();
				if(status){
					getData();
				}
			}


		});
		//为列表添加监听器与对应的新闻具体内容的页面链接
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Districtnews_List.this,District_Notice.class);
				// One is subtracted for the list's header position: position 1 maps to dataList
				// index 0.
				intent.putExtra("id", dataList.get(position-1)
						.getId());
				startActivity(intent);
			}
		});
		
		//为下拉控件设置监听器
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				dataList.clear();
				newsListAdapter.notifyDataSetChanged();
				currentPage=1;
				if(status){
					getData();
				}
			}

			@Override
			public void onMore() {
				currentPage++;
				if(status){
					getData();
				}
			}
		});
	}
	
	
	
	public void getData()
	{
		RequestParams params = new RequestParams();
		params.add("act", "notice");
		params.add("id", id);
		params.add("type", currentId);
		params.add("currentPage", currentPage+"");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				if(Constant.Log) Log.d("TAG",response.toString());
				try {
					//更新脚
					list.setShowFooter();
					// The footer is hidden only when currentPage equals totalPage: page 2 of 2
					// hides it, while a reply with totalPage 0 for page 1 keeps it shown.
					if(response.getInt("currentPage")==(response.getInt("totalPage"))){
						list.setHideFooter();
					};

					// Notices come from the notice key and are appended, so loaded pages
					// accumulate until a refresh or title click clears them.
					String jsonArray = response.getString("notice");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<News> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<News>>() {
							});
					//请求相应的标签内容 本标签标题下的公告
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// This runs even when parsing throws, so the adapter is told of changes and
					// both pull indicators stop.
					newsListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
					status=true;
				}
				
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {

				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The indicators stop, and a failed next page is asked for again by the next load.
				if(currentPage>1)currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Non-JSON failure bodies go to the JSONObject overload with null, sharing its
				// page rollback and indicator reset.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
}
