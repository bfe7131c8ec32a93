/*
 * Binds CommentList items to two-text rows of comment_adapter_item. It reuses inflated rows
 * through a ViewHolder kept in the view tag and reads the data from the inherited list.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CommentList;

import java.util.List;

/**
 * 团购详情、商家详情中的评价列表：评价人、内容。
 */
public class CommentAdapter extends MyBaseAdapter<CommentList, ListView> {

	public CommentAdapter(Context context, List<CommentList> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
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
		// A full-width colon is appended to the name, so a null username shows as null： rather
		// than blank.
		holder.name.setText(list.get(position).getUsername() + "：");
		// Given as a plain String, so any markup in the content appears literally.
		holder.content.setText(list.get(position).getContent());
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public TextView content;
	}
}
