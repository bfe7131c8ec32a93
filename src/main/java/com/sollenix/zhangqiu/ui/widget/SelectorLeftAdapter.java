/*
 * Shows the first-level names of a two-level selector as plain text rows, recycling rows through a
 * ViewHolder stored as each row's tag.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.List;

/**
 * SelectorPopUp的一级菜单：每行显示一个名称
 */
public class SelectorLeftAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * 一级菜单名称
	 */
	private List<String> collections;

	public SelectorLeftAdapter(Context mContext, List<String> collections) {
		this.mContext = mContext;
		this.collections = collections;
	}

	@Override
	public int getCount() {
		// Counts the names directly, so the list given to the constructor must not be null.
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
		// A new row is inflated with attachToRoot false, because the ListView adds it itself.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.selector_left_adapter, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.selector_left_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never keeps an old name.
		holder.text.setText(collections.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
