/*
 * Base activity that locks the screen to portrait and replaces the support action bar's contents
 * with the custom R.layout.actionbar view. onCreate hides the home icon's parent container, keeps
 * the title, left button and two right image buttons in fields, and wires the left button to
 * onBackPressed. onResume then calls each subclass hook to ask whether it set up that button. A
 * false answer hides a right button, but for the left button it only brings it to the front, so
 * the left button stays visible. setActionBarTitle and the hooks use fields filled in onCreate, so
 * they rely on onCreate having run.
 */
package com.sollenix.zhangqiu.ui.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.tools.AnimUtil;

@SuppressLint("InlinedApi")
public abstract class _MyActivity extends ActionBarActivity{
	
	private TextView  mTitle;
	private Button	mLeftButton;
	private ImageView	mRightButton;
    private ImageView	mRightButton2;
	


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//设置actionBar
		getSupportActionBar().setCustomView(R.layout.actionbar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		//对各个UI组件设置Holder
		View homeIcon = findViewById( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.home );
        ((View) homeIcon.getParent()).setVisibility( View.GONE ) ;
    	// getCustomView returns the view inflated by setCustomView above, so the four lookups
    	// below need R.layout.actionbar to contain these ids.
    	View v = getSupportActionBar().getCustomView(); 
        mTitle = (TextView) v.findViewById(R.id.actionbar_title);
        mLeftButton = (Button) v.findViewById(R.id.actionbar_bl_nm);
        mRightButton= (ImageView) v.findViewById(R.id.actionbar_button_right);
        mRightButton2= (ImageView) v.findViewById(R.id.actionbar_button_right_2);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
			// The hooks run on every resume, not once, so a subclass can set up its buttons again
			// each time the activity comes back to the foreground.
			if(!setActionBarLeftButton(mLeftButton))
			mLeftButton.bringToFront();
			if(!setActionBarRightButton(mRightButton))
			mRightButton.setVisibility(View.GONE);
			if(!setActionBarRightButton2(mRightButton2))
			mRightButton2.setVisibility(View.GONE);
	}
	/**
	 * Each hook returns true when the subclass has set up the given action-bar button itself, and
	 * false to get the default handling in onResume.
	 */
	protected abstract boolean setActionBarLeftButton(Button leftButton);
	protected abstract boolean setActionBarRightButton(ImageView rightButton);
	protected abstract boolean setActionBarRightButton2(ImageView rightButton2);
	
	/**
	 * title标题
	 * @param title
	 */
	protected void setActionBarTitle(String title){
		mTitle.setText(title);
	}
	@Override
	public void onBackPressed() {
	     // super may only pop a fragment off the back stack, so finish closes the activity in
	     // every case before AnimUtil.pageChangeOutAnim is run on it.
	     super.onBackPressed(); 
	     finish();
	     AnimUtil.pageChangeOutAnim(this);
	}
}
