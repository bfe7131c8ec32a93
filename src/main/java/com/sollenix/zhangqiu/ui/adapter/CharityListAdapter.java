/*
 * Reuses NewsListAdapter unchanged for Charity items and only adds a constructor that passes the
 * context and list through.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;

import com.sollenix.zhangqiu.bean.Charity;

import java.util.List;

/**
 * 公益活动列表适配器:行与资讯相同(图片、标题、发布时间)。
 */
public class CharityListAdapter extends NewsListAdapter<Charity> {

	public CharityListAdapter(Context context, List<Charity> list) {
		super(context, list);
	}
}
