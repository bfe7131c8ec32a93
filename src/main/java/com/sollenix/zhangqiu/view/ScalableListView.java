/*
 * Measures a list at the height of all its rows so that an enclosing ScrollView does the
 * scrolling.
 */
package com.sollenix.zhangqiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：按全部行的高度测量，自身不再滚动
 */
public class ScalableListView extends ListView {

	public ScalableListView(Context context) {
		super(context);
	}

	public ScalableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScalableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST加上足够大的高度，ListView会把所有行都量进去
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
