/*
 * Shows the second-level names for whichever first-level row is current. collections holds one
 * array per first-level row, and leftPosition picks the array that getCount, getItem and getView
 * read.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

/**
 * SelectorPopUp的二级菜单：显示一级菜单第leftPosition行对应的那一组名称
 */
public class SelectorRightAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * 二级菜单数据，每个一级菜单一组；可以为null
	 */
	private String[][] collections;
	/**
	 * Index into collections of the group on display, changed only through the constructor or
	 * setLeftPosition.
	 */
	private int leftPosition;

	public SelectorRightAdapter(Context mContext, String[][] collections, int leftPosition) {
		this.mContext = mContext;
		this.collections = collections;
		this.leftPosition = leftPosition;
	}

	/**
	 * 切换到一级菜单的某一行，之后调用notifyDataSetChanged()刷新
	 */
	public void setLeftPosition(int leftPosition) {
		this.leftPosition = leftPosition;
	}

	@Override
	public int getCount() {
		// 没有数据或该行没有对应的一组时为空
		if (collections == null || leftPosition >= collections.length
				|| collections[leftPosition] == null) {
			return 0;
		}
		// With collections {{"a","b"},{"c"}} and leftPosition 1, the count is 1 and the only row
		// shows "c".
		return collections[leftPosition].length;
	}

	@Override
	public Object getItem(int position) {
		// Reads the same group as getCount, so positions below that count are in range.
		return collections[leftPosition][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.selector_right_adapter, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.selector_right_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(collections[leftPosition][position]);
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
