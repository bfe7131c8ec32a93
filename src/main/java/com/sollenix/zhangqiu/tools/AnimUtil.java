/*
 * Wraps the one slide transition used when leaving a page, so every screen exits with the same
 * pair of animations.
 */
package com.sollenix.zhangqiu.tools;

import android.app.Activity;

import com.sollenix.zhangqiu.R;

/**
 * 页面切换动画
 */
public class AnimUtil {

	/**
	 * 退出页面的动画：当前页向右滑出，上一页从左侧滑入。须在 finish() 之后调用。
	 * 
	 * @param activity
	 *            正在退出的页面
	 */
	public static void pageChangeOutAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.anim_page_in_left,
				R.anim.anim_page_out_right);
	}
}
