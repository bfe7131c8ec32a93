/*
 * Pops up the combo's images in a full-width, wrap-height window, paging through the URL list
 * passed under "url". A touch that ends at the same raw coordinates where it began closes the
 * window, and any movement is left to the pager as a swipe.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.adapter.ImagesDialogAdapter;

import java.util.ArrayList;

public class Coupoun_ImageDialog extends Activity {  // 点击图片，弹出dialog
	private ViewPager image_pager;
	int temp = 0;
	/**
	 * Set on ACTION_DOWN and compared with endX/endY on ACTION_UP in the same gesture.
	 */
	int startX;
	int startY;
	int endX;
	int endY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_veiwpage_image);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		image_pager = (ViewPager) findViewById(R.id.image_pager);

		ArrayList<String> imagesArrayList = getIntent().getStringArrayListExtra(
				"url");
		
		// With a missing or empty list no adapter is set, so the pager shows nothing.
		if (imagesArrayList != null && imagesArrayList.size() > 0) {
			ImagesDialogAdapter imagesAdapter = new ImagesDialogAdapter(this,
					imagesArrayList);
			image_pager.setAdapter(imagesAdapter);
		}
		// a tap without movement closes the dialog
		image_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Raw screen coordinates truncated to int; equality below is checked on these
					// whole pixels.
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();

					break;
				case MotionEvent.ACTION_UP:

					endX = (int) event.getRawX();
					endY = (int) event.getRawY();
					// Equality must be exact: down at (100,200) and up at (100,201) counts as
					// movement and keeps the dialog open.
					if (endX == startX && endY == startY) {
						Coupoun_ImageDialog.this.finish();
						return true;
					}
					break;
				default:
					break;
				}
				// Returning false leaves the down and swipe events to the pager, so paging still
				// works.
				return false;
			}
		});
	}
}
