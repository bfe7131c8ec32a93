package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Fav;

import java.util.List;

/**
 * 我的收藏、搜索结果列表适配器：标题、时间。
 * The list is kept by reference: callers change it in place and call notifyDataSetChanged.
 */
public class UserFavListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<Fav> collections;

	public UserFavListAdapter(Context mContext, List<Fav> collections) {
		this.mContext = mContext;
		this.collections = collections;
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The inflater is taken here rather than in the constructor: some screens build the
		// adapter in a field initializer, before the activity has a base context.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_fav_list_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.user_fav_list_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.user_fav_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(collections.get(position).getTitle());
		holder.time.setText(collections.get(position).getCreatetime());
		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView time;
	}
}
