/*
 * Concrete action-bar fragment whose three button hooks all return false, so _MyFragment's
 * onResume hides every action-bar button it has found.
 */
package com.sollenix.zhangqiu.ui.base;

import android.widget.Button;
import android.widget.ImageView;

public class MyFragment extends _MyFragment {

	/***根据需要选择是否复写***/

	@Override
	protected boolean setActionBarLeftButton(Button leftButton) {
		return false;
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		return false;
	}

	@Override
	protected boolean setActionBarRightButton2(ImageView rightButton2) {
		return false;
	}

}
