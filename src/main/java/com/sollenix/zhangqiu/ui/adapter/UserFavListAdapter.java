/*
 * Maps a Fav to the shared title-and-time row: the title comes from getTitle and the time from
 * getCreatetime.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;

import com.sollenix.zhangqiu.bean.Fav;

import java.util.List;

/**
 * 我的收藏、搜索结果列表适配器：标题、时间。
 * The list is kept by reference: callers change it in place and call notifyDataSetChanged.
 */
public class UserFavListAdapter extends TitleTimeListAdapter<Fav> {

	public UserFavListAdapter(Context context, List<Fav> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(Fav item) {
		return item.getTitle();
	}

	/**
	 * The time line shows the creation time string unformatted.
	 */
	@Override
	protected String getTime(Fav item) {
		return item.getCreatetime();
	}
}
