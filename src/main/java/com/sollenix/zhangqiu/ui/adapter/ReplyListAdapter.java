/*
 * Binds Forum replies into list rows, showing each item's content and creation time with one
 * cached ViewHolder per inflated row.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Forum;

import java.util.List;

/**
 * 帖子回复列表：回复内容、回复时间。
 * The list is kept by reference: the screen appends each page to it and calls
 * notifyDataSetChanged.
 */
public class ReplyListAdapter extends MyBaseAdapter<Forum, ListView> {

	public ReplyListAdapter(Context context, List<Forum> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The inflater is taken here: the screen builds this adapter in a field initializer,
		// before the activity has a base context.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reply_list_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.reply_list_content);
			holder.time = (TextView) convertView
					.findViewById(R.id.reply_list_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder as its tag, so no lookup is repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every bind, overwriting whatever the recycled row last showed,
		// including an empty string when a getter returns null.
		holder.content.setText(list.get(position).getContent());
		holder.time.setText(list.get(position).getCreatetime());
		return convertView;
	}

	/**
	 * Holds the two text views found once when the row is inflated.
	 */
	public static class ViewHolder {
		public TextView content;
		public TextView time;
	}
}
