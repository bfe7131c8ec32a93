/*
 * Maps a Publish to the shared title-and-time row, using its title and its creation time string as
 * stored.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;

import com.sollenix.zhangqiu.bean.Publish;

import java.util.List;

/**
 * 我的发布列表适配器：标题、时间。
 * The list is kept by reference: callers change it in place and call notifyDataSetChanged.
 */
public class UserPublishListAdapter extends TitleTimeListAdapter<Publish> {

	public UserPublishListAdapter(Context context, List<Publish> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(Publish item) {
		return item.getTitle();
	}

	/**
	 * No date formatting happens here; the string is shown exactly as the item holds it.
	 */
	@Override
	protected String getTime(Publish item) {
		return item.getCreatetime();
	}
}
