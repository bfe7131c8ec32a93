/*
 * Maps a PersonResume to the shared title-and-time row, while TitleTimeListAdapter does the
 * inflating and recycling.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;

import com.sollenix.zhangqiu.bean.PersonResume;

import java.util.List;

/**
 * 我的简历、我的招聘列表适配器：标题、时间。
 * The list is kept by reference: callers change it in place and call notifyDataSetChanged.
 */
public class UserResumeListAdapter extends TitleTimeListAdapter<PersonResume> {

	public UserResumeListAdapter(Context context, List<PersonResume> list) {
		super(context, list);
	}

	/**
	 * The row's title is the resume's own title.
	 */
	@Override
	protected String getTitle(PersonResume item) {
		return item.getTitle();
	}

	/**
	 * Shows getCreatetime as the row's time, unformatted.
	 */
	@Override
	protected String getTime(PersonResume item) {
		return item.getCreatetime();
	}
}
