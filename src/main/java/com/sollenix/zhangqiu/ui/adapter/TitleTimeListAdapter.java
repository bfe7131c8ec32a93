/*
 * Gives several list screens one row layout with a title and a time, while subclasses only say
 * which two strings of their item type to show. getView handles inflation and holder reuse, then
 * calls getTitle and getTime for the row's item.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.List;

/**
 * 用户中心列表(收藏、发布、简历)共用的行:标题、时间。
 * The inflater is taken in getView: some screens build these adapters in a field initializer,
 * before the activity has a base context.
 */
public abstract class TitleTimeListAdapter<T> extends MyBaseAdapter<T, ListView> {

	public TitleTimeListAdapter(Context context, List<T> list) {
		super(context, list);
	}

	/**
	 * Called on every bind with the item at the row's position, and the returned text goes
	 * straight into the title view.
	 */
	protected abstract String getTitle(T item);

	/**
	 * Same contract as getTitle, for the time line.
	 */
	protected abstract String getTime(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_time_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_time_list_title);
			holder.time = (TextView) convertView.findViewById(R.id.title_time_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(getTitle(list.get(position)));
		holder.time.setText(getTime(list.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView time;
	}
}
