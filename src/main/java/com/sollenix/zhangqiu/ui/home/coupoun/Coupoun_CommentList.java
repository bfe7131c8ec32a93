/*
 * Shows a list of comments passed in whole through the intent as a serialized ArrayList under
 * "commentlist". The adapter draws each row as the user name followed by a full-width colon, with
 * the content on its own line indented by four spaces. Pull-up loading is on and scroll-to-end
 * loading is off. Both refresh callbacks close the refresh indicators at once, since all data
 * comes from the intent.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CommentList;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshBase;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Coupoun_CommentList extends MyActivity {

	TextView coupoun_buy_title, coupoun_buy_price;
	EditText coupoun_comment;
	Button coupoun_detail_bigbutton;
	private String userId = "";
	String pid = "";
	ArrayList<CommentList> commentLists;
	CommentListAdapter commentAdapter;
	/**
	 * The pull-to-refresh wrapper. Its inner ListView, from getRefreshableView, is what holds the
	 * adapter.
	 */
	PullToRefreshListView coupoun_lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_comment_list);
		setActionBarTitle("评价");
		coupoun_lv = (PullToRefreshListView) findViewById(R.id.coupoun_lv);
		// A failed cast or adapter setup is caught here, which leaves the list without an adapter
		// but keeps the screen open.
		try {

			// An unchecked cast. Its elements are read as CommentList only when rows are drawn.
			commentLists = (ArrayList<CommentList>) getIntent().getSerializableExtra("commentlist");
			commentAdapter = new CommentListAdapter(Coupoun_CommentList.this, commentLists);
			coupoun_lv.getRefreshableView().setAdapter(commentAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 上拉加载,下拉刷新
		coupoun_lv.setPullLoadEnabled(true);
		// 滚动到底自动加载
		coupoun_lv.setScrollLoadEnabled(false);

		coupoun_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both completion calls reset the header and footer states, so the refresh
				// indicator stops whichever direction started it.
				coupoun_lv.onPullUpRefreshComplete();
				coupoun_lv.onPullDownRefreshComplete();
			
				
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Logs the request only. No new comments are loaded because the list comes fully
				// from the intent.
				Logg.v("加载更多...");
				
				coupoun_lv.onPullUpRefreshComplete();
				coupoun_lv.onPullDownRefreshComplete();
			
			}
		});

		
		

	}
	
	
	/**
	 * Reads the list it is given directly, so getCount and getView track that list's size and
	 * order.
	 */
	public class CommentListAdapter extends BaseAdapter {
		Context context;
		List<CommentList> list;

		public CommentListAdapter(Context context, List<CommentList> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its TextViews are cached in a tag. A recycled row gets its
			// holder back from the tag instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.comment_lv_item,
						null);
				holder.comment_item_name = (TextView) convertView
						.findViewById(R.id.comment_item_name);
				holder.comment_item_content = (TextView) convertView
						.findViewById(R.id.comment_item_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// For username "Li" and content "Good", the row shows "Li：" and "    Good".
			holder.comment_item_name.setText(list.get(position).getUsername()
					+ "：");
			holder.comment_item_content.setText("    "
					+ list.get(position).getContent());

			return convertView;
		}

		@Override
		public int getCount() {
			return this.list.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the CommentList at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView comment_item_name;
			TextView comment_item_content;

		}

	}
}
