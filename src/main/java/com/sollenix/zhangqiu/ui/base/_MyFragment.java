/*
 * Base fragment that, when hosted directly by a MyActivity, puts the custom R.layout.actionbar
 * view into the host's action bar and keeps its title and three buttons in fields. Nested
 * fragments and other hosts skip this lookup, so the fields stay null. onResume then calls the
 * three subclass hooks and hides each button whose hook returns false. Unlike the activity base,
 * the left button is hidden too. The fields are filled in onActivityCreated, which runs before
 * onResume, so the hooks see the views on the first resume.
 */
package com.sollenix.zhangqiu.ui.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

public abstract class _MyFragment extends Fragment {
	
	private TextView  mTitle;
	private Button	mLeftButton;
	private ImageView	mRightButton;
    private ImageView	mRightButton2;

	@SuppressLint("InlinedApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getParentFragment returns null for a fragment added straight to an activity, and
		// instanceof is false for null, so the return below happens only for fragments inside
		// another fragment.
		final FragmentActivity parent = getActivity();
		//如果是嵌套Fragment
		if(getParentFragment() instanceof Fragment) return;
		// The views are only looked up when the host is a MyActivity. Otherwise the fields stay
		// null, and setActionBarTitle and the hiding in onResume leave the action bar alone.
		if (parent instanceof MyActivity) {
		//设置actionBar
		((MyActivity)parent).getSupportActionBar().setCustomView(R.layout.actionbar);
		((MyActivity)parent).getSupportActionBar().setDisplayShowCustomEnabled(true);
		//对各个UI组件设置Holder
		View homeIcon = parent.findViewById( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.home );
        ((View) homeIcon.getParent()).setVisibility( View.GONE ) ;
    	// This is the view just inflated from R.layout.actionbar, so the host activity's action
    	// bar now shows this fragment's title and buttons.
    	View v = ((MyActivity)parent).getSupportActionBar().getCustomView(); 
        mTitle = (TextView) v.findViewById(R.id.actionbar_title);
        mLeftButton = (Button) v.findViewById(R.id.actionbar_bl_nm);
        mRightButton= (ImageView) v.findViewById(R.id.actionbar_button_right);
        mRightButton2= (ImageView) v.findViewById(R.id.actionbar_button_right_2);
		}
	}
	/**
	 * title标题
	 * @param title
	 */
	protected void setActionBarTitle(String title){
		if (mTitle != null)
			mTitle.setText(title);
	}
	
	public void onResume() {
		super.onResume();
			// All four fields are assigned together in the MyActivity branch of onActivityCreated,
			// so a null left button means that branch was skipped and there is nothing to hide.
			if (mLeftButton == null)
				return;
			if(!setActionBarLeftButton(mLeftButton))
			mLeftButton.setVisibility(View.GONE);
			if(!setActionBarRightButton(mRightButton))
			mRightButton.setVisibility(View.GONE);
			if(!setActionBarRightButton2(mRightButton2))
			mRightButton2.setVisibility(View.GONE);
	}
	/**
	 * Return true when the subclass has configured the button itself; false makes onResume hide
	 * it.
	 */
	protected abstract boolean setActionBarLeftButton(Button leftButton);
	protected abstract boolean setActionBarRightButton(ImageView rightButton);
	protected abstract boolean setActionBarRightButton2(ImageView rightButton2);
}
