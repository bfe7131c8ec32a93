/*
 * A screen headed "用户评价" that holds a pull-to-refresh list and can build a query for it. onCreate
 * sets the layout and title, then calls intView. intView turns off pull-up loading, turns on
 * loading when the list is scrolled to its end, and starts a refresh with a 500 ms delay. getData
 * puts together the query parameters and logs them as a readable URL.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;

public class CommentsActivity extends MyActivity {
	/**
	 * The list control, found in onCreate through intView.
	 */
	private PullToRefreshListView tel_lv;// 常用电话-列表
	private CommentsAdapter commentsAdapter;// 常用电话-适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		setActionBarTitle("用户评价");
		intView();

	}

	/**
	 * Layout lookups have to wait until setContentView in onCreate has run, so this method is
	 * called only after it.
	 */
	private void intView() {
		tel_lv = (PullToRefreshListView) findViewById(R.id.tel_lv);
		// Pull-up loading is off and scroll-to-end loading is on, so more rows are asked for only
		// when the list reaches its bottom.
		tel_lv.setPullLoadEnabled(false);
		tel_lv.setScrollLoadEnabled(true);
		tel_lv.doPullRefreshing(true, 500);// 自动刷新
		commentsAdapter = new CommentsAdapter(this);
	}

	/**
	 * 获取数据
	 */
	public void getData(boolean tag) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		// The "act" parameter chooses the server action and rowCountPerPage sets the page size
		// from a shared constant.
		params.addQueryStringParameter("act", "userfultel");
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);
		// 打印请求的参数
		String paramsString = params.getQueryStringParams().toString();
		// The parameter list prints as "[act=userfultel, rowCountPerPage=10]". Each comma becomes
		// "&" one for one, so the length does not change and substring(1, length - 1) cuts exactly
		// the two brackets. With the prefix added, the log reads "URL?act=userfultel&
		// rowCountPerPage=10".
		Logg.v("85、常用电话:" + Constant.URL + "?" + paramsString.replaceAll(",", "&").substring(1, paramsString.length() - 1));
	}

	/**
	 * getCount returns 0, so a list using this adapter shows no rows.
	 */
	private class CommentsAdapter extends BaseAdapter {
		Context context;

		public CommentsAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Follows the view-holder pattern. A new row is inflated and its TextViews are cached in a
		 * tag, and a recycled row gets its holder back from that tag, which avoids repeated
		 * findViewById calls.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.coupoun_commentlist_item, null);
				holder.tel_item_title = (TextView) convertView
						.findViewById(R.id.tel_item_title);
				holder.tel_item_tel = (TextView) convertView
						.findViewById(R.id.tel_item_tel);

				convertView.setTag(holder);
			} else {
			 holder = (ViewHolder) convertView.getTag();

			}
			
			return null;
		}

		class ViewHolder {
			TextView tel_item_title;// ListView item布局
			TextView tel_item_tel;// ListView item布局

		}

	}

}
