/*
 * Supplies the count, item and id lookups that every list adapter here shares, leaving getView to
 * subclasses.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器基类。T 为每行的数据类型，Q 为使用该适配器的列表控件类型（如 ListView）。
 * Subclasses only write getView and read the context and list fields. The list is kept by
 * reference, so callers change it in place and then call notifyDataSetChanged.
 */
public abstract class MyBaseAdapter<T, Q extends View> extends BaseAdapter {
	/**
	 * Context
	 */
	protected Context context;
	/**
	 * 适配器要显示的数据集合
	 */
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element itself, and a position at or past the list size throws from
		// List.get.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row index, so ids shift when rows are inserted or removed.
		return position;
	}
}
