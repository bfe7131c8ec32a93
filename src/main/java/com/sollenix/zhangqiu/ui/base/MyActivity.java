/*
 * Sets up, in onCreate, a waiting dialog and image display options for subclasses, which can use
 * them once super.onCreate has run. Also answers false to the three action-bar button hooks, which
 * subclasses override as needed.
 */
package com.sollenix.zhangqiu.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sollenix.zhangqiu.R;

/**
 * Default base for activities, as MyFragment is for fragments: all three hooks return false. It also holds the
 * waiting dialog and the image options that its screens share.
 */
public class MyActivity extends _MyActivity {

	/** 等待对话框 */
	protected ProgressDialog dialog;
	/** 图片显示配置 */
	protected DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(this);
		dialog.setMessage("请等待");
		// Indeterminate, so it shows a spinner with no progress value, and cancelable, so the back
		// key dismisses it while work is running.
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		// The same placeholder covers loading, empty and failed images, and images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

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
