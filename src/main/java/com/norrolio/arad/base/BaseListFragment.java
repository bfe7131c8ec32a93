/*
 * ListFragment base that sorts each Bundle passed to getCurrentState into first start, rotation or
 * recreation, using a per-instance flag that the first call clears.
 */
package com.norrolio.arad.base;

import android.app.ListFragment;
import android.os.Bundle;

public class BaseListFragment extends ListFragment {

	/** 第一次启动 **/
	protected final int FIRST_TIME_START = 0;
	/** 翻转屏幕 **/
	protected final int SCREEN_ROTATE = 1;
	/** Activity Destroy and Create自动执行onCreate **/
	protected final int ACTIVITY_DESTROY_AND_CREATE = 2;

	private boolean isFirstTimeStartFlag = true;

	/**
	 * 返回当前状态:第一次启动、屏幕翻转或Activity Destroy && Create
	 * 
	 */
	protected int getCurrentState(Bundle savedInstanceState) {
		// On one instance, two calls with a null Bundle return 0 and then 1, and a non-null Bundle
		// returns 2.
		int state = FIRST_TIME_START;
		if (savedInstanceState != null) {// Activity Destroy and Create
			isFirstTimeStartFlag = false;
			state = ACTIVITY_DESTROY_AND_CREATE;
		} else if (!isFirstTimeStartFlag) {// 屏幕翻转
			state = SCREEN_ROTATE;
		} else {// 启动Activity
			isFirstTimeStartFlag = false;
		}
		return state;
	}

	protected boolean isFirstTimeStart(Bundle savedInstanceState) {
		// This goes through getCurrentState and so clears the flag, which means a second call on
		// the same instance returns false.
		int state = getCurrentState(savedInstanceState);
		return state == FIRST_TIME_START;
	}
}
