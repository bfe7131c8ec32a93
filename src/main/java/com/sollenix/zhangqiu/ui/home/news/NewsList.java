/*
 * Lists news for one category in pages. onCreate takes the category id and heading from the intent
 * or from defaults, asks the server (act preNews) for the category's tabs to fill the scrolling
 * title bar, and mounts an image pager as a list header. Choosing a tab, pulling to refresh or
 * scrolling for more each set currentId and currentPage and call getData, which posts act news and
 * appends the reply's rows to dataList. The status flag lets only one getData request start at a
 * time, and tapping a row opens NewsDetail or NewsVideoDetail with that row's id.
 */
package com.sollenix.zhangqiu.ui.home.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.NewsListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsList extends MyActivity {
	PullDownView list;
	ProgressDialog dialog;
	private NewsListAdapter newsListAdapter;
	private String id;
	ImageViewPagerFragment imageViewPagerFragment;
	/**
	 * getData clears and refills this same list, then notifies the pager's adapter.
	 */
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	ArrayList<News> dataList = new ArrayList<News>();
	/**
	 * 1-based page number sent as currentPage; onMore raises it, while a tab change or refresh
	 * resets it to 1.
	 */
	int currentPage = 1;
	TitleBarScrollView titlebar;
	String currentId = "";
	String currentname = "";
	String title = "本地资讯";
	/**
	 * True when no getData request is in flight: getData sets it false, and its success or failure
	 * handler sets it back to true.
	 */
	Boolean status = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslist_activity);
		titlebar = (TitleBarScrollView) findViewById(R.id.news_title);
		id = "402881984231dd740142321950980049";
		try {
			// The intent values, where given, replace the defaults above.
			if (getIntent().getStringExtra("id") != null)
				id = getIntent().getStringExtra("id");
			if (getIntent().getStringExtra("title") != null)
				title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setActionBarTitle(title);
		// For these two category ids the title bar is hidden from the start.
		if (id.equals("402881984231dd740142321950980071")
				|| id.equals("402881984231dd740142321950980070")) {
			titlebar.setVisibility(View.GONE);
		}

		ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();

		list = (PullDownView) findViewById(R.id.news_list);
		View view = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载广告页面
		view = inflater.inflate(R.layout.slide_image, null, false);
		// The slide header becomes a list row ahead of the news rows, which is why item positions
		// are shifted below.
		list.getListView().addHeaderView(view);

		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentmanager.beginTransaction();
		imageViewPagerFragment = new ImageViewPagerFragment(imageList);
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();

		RequestParams params = new RequestParams();
		params.add("act", "preNews");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				try {
					JSONArray jsonArray = response.getJSONArray("type");
					for (int i = 0; i < jsonArray.length(); i++) {
						TitleMap titleMap = new TitleMap();
						titleMap.setTitleName(jsonArray.getJSONObject(i)
								.getString("name"));
						titleMap.setTitleId(jsonArray.getJSONObject(i)
								.getString("id"));
						titlelist.add(titleMap);
					}
					// init receives the full tab list before start. With a single tab the bar is
					// hidden, since there is nothing to switch between.
					titlebar.init(NewsList.this, titlelist, false, true);
					titlebar.start();
					if (titlelist.size() == 1) {
						titlebar.setVisibility(View.GONE);
					}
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

		titlebar
				.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {

					@Override
					public void onTitleBarClick(String title, String id) {
						currentPage = 1;
						currentId = id;
						currentname = title;
						// The old list is emptied and a new list and adapter are built, so the
						// previous tab's rows disappear at once.
						dataList.clear();
						dataList = new ArrayList<News>();
						newsListAdapter = new NewsListAdapter(NewsList.this,
								dataList);
						list.getListView().setAdapter(newsListAdapter);
						// status is false while a request is in flight. A click then only resets
						// the state, and that request's reply loads this tab in its place.
						if (status)
							getData();
					}
				});
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// Refresh empties the rows in place and restarts at page 1; notifying the adapter
				// blanks the list while the new page loads.
				dataList.clear();
				if (newsListAdapter != null)
					newsListAdapter.notifyDataSetChanged();
				currentPage = 1;
				if (status)
					getData();
			}

			@Override
			public void onMore() {
				// The page number is only advanced when a request can start, so a scroll during
				// loading does not skip a page.
				if (status) {
					currentPage = currentPage + 1;
					getData();
				}
			}
		});
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tab name stored by onTitleBarClick picks the detail screen: a match on this
				// literal opens NewsVideoDetail, and any other name opens NewsDetail. Both screens
				// get the row id and the tab name.
				if (currentname.equals("视频")) {
					Intent intent = new Intent(NewsList.this,
							NewsVideoDetail.class);
					// position counts list rows including headers such as the slide header, so it
					// is shifted by 2 to index dataList; for example, position 2 opens
					// dataList[0].
					intent.putExtra("newsId", dataList.get(position - 2).getId());
					intent.putExtra("title", currentname);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewsList.this, NewsDetail.class);
					intent.putExtra("newsId", dataList.get(position - 2).getId());
					intent.putExtra("title", currentname);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Posts a request for page currentPage of tab currentId and shows a cancellable progress
	 * dialog. Every caller shown checks status first.
	 */
	public void getData() {
		status = false;
		RequestParams params = new RequestParams();
		params.add("act", "news");
		params.add("id", currentId);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		dialog = new ProgressDialog(this);
		dialog.setMessage("请等待");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		// Records which tab and page this request asked for; for example, tab id X and page 3 give
		// "X/3", which the reply compares against the current state.
		final String sent = currentId + "/" + currentPage;
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log) {
					Log.d("TAG", response.toString());
				}
				// A tab or a refresh chosen while this page loaded: the reply is dropped and the
				// page now asked for is loaded.
				if (!sent.equals(currentId + "/" + currentPage)) {
					dialog.cancel();
					// status stays false, and getData sets it false again for the new request, so
					// no other load starts in between.
					getData();
					return;
				}
				try {
					// The footer is shown by default and hidden when the reply reports the last
					// page, for example currentPage 3 with totalPage 3.
					list.setShowFooter();
					if (response.getInt("currentPage") == response
							.getInt("totalPage")) {
						list.setHideFooter();
					}
					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					// The pager is refilled from each page's dataList, so loading a later page
					// replaces the header images rather than adding to them.
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(
							imageNode,
							new TypeReference<ArrayList<ImageBean>>() {
							}));
					imageViewPagerFragment.getImageViewPagerAdapter()
							.notifyDataSetChanged();

					String jsonArray = response.getString("news");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					// Rows are appended, so page 2 follows page 1; tab changes and refreshes clear
					// dataList first.
					dataList.addAll(JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<News>>() {
							}));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// finally runs even when parsing throws, so the adapter, the pull view and the
					// dialog are reset and status is reopened in every case.
					newsListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
					dialog.cancel();
					status = true;
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// allow later loads after a failed request; a failed next page is asked for again
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
				dialog.cancel();
				status = true;
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// A failure with a plain-text body is passed on to the JSON failure handler with a
			// null body, so both failure kinds share one reset path.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

		});
	}

}
