/*
 * Shows one forum post, passed in the intent, above a paged list of its replies. The post's
 * content and time fill two text views. getData then posts the post's id and page number with act
 * "reply" and appends the replies, parsed as Forum objects, to the dataList the adapter shares.
 * Refresh clears the list and returns to page 1, and load-more raises the page. The "bbs" extra
 * must be present, because onCreate and every getData dereference it.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.Log;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Forum;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.ReplyListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_Bbs_List_Detail extends MyActivity {

	PullDownView list;
	List<Forum> dataList = new ArrayList<Forum>();
	ReplyListAdapter bbsListAdapter = new ReplyListAdapter(this, dataList);
	Forum bbs;
	public TextView bbs_list_ask;
	public TextView bbs_list_time;

	int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("帖子详情");
		setContentView(R.layout.bbs_list_detail);

		// This casts back the serializable extra set by the list screen; a missing extra leaves
		// bbs null, and the next lines then throw.
		bbs = (Forum) getIntent().getSerializableExtra("bbs");

		bbs_list_ask = (TextView) findViewById(R.id.bbs_list_ask);
		bbs_list_time = (TextView) findViewById(R.id.bbs_list_time);

		bbs_list_ask.setText(bbs.getContent());
		bbs_list_time.setText(bbs.getCreatetime());

		list = (PullDownView) findViewById(R.id.bbs_list);
		list.getListView().setAdapter(bbsListAdapter);

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(District_Bbs_List_Detail.this, ShopDetail.class);
				intent.putExtra("id", dataList.get(position - 1).getId());
			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				dataList.clear();
				bbsListAdapter.notifyDataSetChanged();
				// Refresh restarts at page 1 and re-shows the footer before fetching, because
				// getData only appends.
				currentPage = 1;
				list.setShowFooter();
				getData();
			}

			@Override
			public void onMore() {
				currentPage++;
				getData();
			}
		});

		// The first load runs after bbs is set, since getData reads its id.
		getData();

	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "reply");
		// The reply page is keyed by the post's own id, not by the forum id the list screen used.
		params.add("id", bbs.getId());
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (Constant.Log)
					Log.d(response.toString());
				try {
					// Replies are nested, so the response holds a "reply" object whose "replyList"
					// string is the array. No page count is read here, so this screen does not
					// hide the footer.
					String jsonArray = response.getJSONObject("reply").getString("replyList");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Forum> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<Forum>>() {
							});
					dataList.addAll(data);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs even when parsing failed, so both indicators stop and the adapter
					// reflects whatever rows were appended.
					bbsListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The indicators stop, and a failed next page is asked for again by the next load.
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failures with a string body go to the JSON overload for the same handling.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
}
