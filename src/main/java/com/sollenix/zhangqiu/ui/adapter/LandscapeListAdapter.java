/*
 * Adds no code of its own: all binding comes from NewsListAdapter, with Landscape as the row type.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;

import com.sollenix.zhangqiu.bean.Landscape;

import java.util.List;

/**
 * 风景名胜列表适配器:行与资讯相同(图片、标题、发布时间)。
 */
public class LandscapeListAdapter extends NewsListAdapter<Landscape> {

	public LandscapeListAdapter(Context context, List<Landscape> list) {
		super(context, list);
	}
}
