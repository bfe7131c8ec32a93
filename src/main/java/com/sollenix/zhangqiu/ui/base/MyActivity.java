package com.sollenix.zhangqiu.ui.base;

import android.widget.Button;
import android.widget.ImageView;

/**
 * Default base for activities, as MyFragment is for fragments: all three hooks return false.
 */
public class MyActivity extends _MyActivity {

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
