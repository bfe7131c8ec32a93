package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CommentList;

import java.util.List;

/**
 * 团购详情、商家详情中的评价列表：评价人、内容。
 */
public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<CommentList> collections;

	public CommentAdapter(Context mContext, List<CommentList> collections) {
		this.mContext = mContext;
		this.collections = collections;
	}

	@Override
	public int getCount() {
		// A reply without comments leaves the list null, which shows no rows.
		return collections == null ? 0 : collections.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.comment_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_adapter_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_adapter_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(collections.get(position).getUsername() + "：");
		holder.content.setText(collections.get(position).getContent());
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public TextView content;
	}
}
