/*
 * Lists charity activities in a pull-to-refresh list, with an image pager as a header row, fetched
 * page by page with act=chari. onCreateView resets the paging state, builds the header and the
 * child pager, wires refresh, load-more and item clicks, then calls getData. Each successful reply
 * replaces the pager images, appends that page's items to dataList and hides the footer on the
 * last page. Clicking an item opens WelfareDetail with that item's id.
 */
package com.sollenix.zhangqiu.ui.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Charity;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CharityListAdapter;
import com.sollenix.zhangqiu.ui.base.MyFragment;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.welfare.WelfareDetail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CharityFragment extends MyFragment {
	PullDownView list;
	ArrayList<Charity> dataList = new ArrayList<Charity>();
	private CharityListAdapter newsListAdapter;
	private ImageViewPagerFragment imageViewPagerFragment;
	/**
	 * A new list is created in each onCreateView and handed to the new pager fragment, and getData
	 * refills it in place.
	 */
	private List<ImageBean> imageList;
	int currentPage = 1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.charitylist_activity, null);
		list = (PullDownView) view.findViewById(R.id.charity_list);
		imageList = new ArrayList<ImageBean>();
		// dataList and currentPage are fields that outlive the view, so a recreated view would
		// otherwise show old rows next to newly loaded ones, or start at a later page.
		dataList.clear();
		currentPage = 1;
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// The header is added before setAdapter is called below, an order that older ListView
		// versions require for header views.
		list.getListView().addHeaderView(inflater.inflate(R.layout.slide_image, null));

		// This fragment's own child, in place of the one of an earlier view.
		imageViewPagerFragment = new ImageViewPagerFragment(imageList);
		ft.replace(R.id.viewpager_layout, imageViewPagerFragment);

		ft.commit();
		newsListAdapter = new CharityListAdapter(getActivity(), dataList);
		list.getListView().setAdapter(newsListAdapter);
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// The list is cleared first because onSuccess only appends. Otherwise a refresh
				// would show page 1 twice.
				dataList.clear();
				newsListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				// For example, with page 2 shown, onMore requests page 3, and onFailure undoes the
				// increment.
				currentPage++;
				getData();
			}

		});
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WelfareDetail.class);
				intent.putExtra("title", "公益活动");
				// An offset of two maps the click onto dataList, so position 2 opens
				// dataList.get(0). The slide_image header added above is one of the two leading
				// rows.
				intent.putExtra("id", dataList.get(position-2).getId());
				startActivity(intent);
			}
		});
		getData();
		return view;
	}
 
	public void onResume() {
		super.onResume();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "chari");
		params.add("currentPage", "" + currentPage);
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (Constant.Log)
					Log.d("TAG", response.toString());
				try {
					list.setShowFooter();
					// The footer is shown by default and hidden on the last page, e.g. currentPage
					// 5 with totalPage 5.
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}
					// 设置轮换图片地址
					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					// Pager images are replaced on every reply, while charity rows accumulate.
					imageList.clear();
					ArrayList<ImageBean> images = JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
					});
					imageList.addAll(images);
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();

					// 设置列表
					String NewsInfoArray = response.getString("chari");
					JsonNode newsInfonNode = JsonUtil.json2node(NewsInfoArray);
					ArrayList<Charity> newsInfoList = JsonUtil.node2pojo(newsInfonNode, new TypeReference<ArrayList<Charity>>() {
					});
					if (Constant.Log)
						Log.d("TAG", newsInfoList.size() + "");
					dataList.addAll(newsInfoList);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// These calls are in finally, so a parse failure still ends the refresh or
					// load-more indicator and redraws the rows.
					newsListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
				super.onSuccess(statusCode, headers, response);
			}

			// A failed load-more gives its page back, so the next one asks for it again.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Page 1 is never lowered, so after a failed refresh or first load, the next
				// request is again for page 1.
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

		});
	}

}
