/*
 * Shows a swipeable guide of five images when the "frist" flag is still set or when the stored
 * version code differs from the installed one; otherwise it opens StartActivity and finishes.
 * onCreate makes that choice, and initView builds the pager and its row of dots. The page listener
 * moves the highlighted dot and shows the start button on the last page, and clicking that button
 * clears the flag.
 */
package com.sollenix.zhangqiu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollenix.zhangqiu.tools.Logg;

import java.util.ArrayList;

public class LoadingPagerActivity extends Activity implements View.OnClickListener {

	private ViewPager loading_pager;
	private ArrayList<Integer> ids;
	private Button loading_start;
	private ArrayList<View> dotList;
	private LinearLayout loading_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_loadingpager);
		fristSP = getSharedPreferences("frist", MODE_PRIVATE);
		user_first = fristSP.getBoolean("frist", true);
		try {
			manager = getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// A stored code of 0 (the default) or any other mismatch takes the else branch, so
			// after an update the guide appears even when "frist" is already false.
			if (info.versionCode == fristSP.getInt("versionCode", 0)) {
				if (user_first)
					initView();
				else {
					startActivity(new Intent(LoadingPagerActivity.this,
							StartActivity.class));
					finish();
				}

			} else {
				// Saving the new code makes the next launch compare equal, so from then on only
				// the "frist" flag decides.
				fristSP.edit().putInt("versionCode", info.versionCode)
						.commit();
				initView();
			}
		} catch (Exception e) {
			// Failures here are only logged, and then neither the guide nor StartActivity is
			// started.
			Logg.v("e:" + e.toString());
		}
	}
	private PackageManager manager;
	private PackageInfo info = null;
	private SharedPreferences fristSP;
	private Boolean user_first = true;
	private void initView() {
		ids = new ArrayList<Integer>();
		ids.add(R.drawable.loading04);
		ids.add(R.drawable.loading03);
		ids.add(R.drawable.loading02);
		ids.add(R.drawable.loading05);
		ids.add(R.drawable.loading01);

		// loading_linear and loading_start must be found before initDot runs and before the page
		// listener fires, because both use them.
		loading_linear = (LinearLayout) findViewById(R.id.loading_linear);

		loading_start = (Button) findViewById(R.id.loading_start);
		loading_start.setOnClickListener(this);

		// One dot per image keeps dotList indexes aligned with the page positions used in
		// onPageSelected.
		initDot(ids.size());//初始化小点

		loading_pager = (ViewPager) findViewById(R.id.loading_pager);
		loading_pager.setAdapter(new ImageAdapter());
		loading_pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * The first dot starts highlighted to match page 0.
	 */
	private void initDot(int size) {
		dotList = new ArrayList<View>();
		loading_linear.removeAllViews();

		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dip2px(this, 6), dip2px(this, 6));
			params.setMargins(5, 0, 5, 0);
			View dot = new View(this);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.circleblue);
			} else {
				dot.setBackgroundResource(R.drawable.circleblue2);
			}
			dot.setLayoutParams(params);
			loading_linear.addView(dot);
			dotList.add(dot);
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 and then truncating: 6 dp at density 1.5 gives
	 * 9.5, so 9; at density 2 it gives 12.5, so 12.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag makes later launches with the same version code skip the guide.
		fristSP.edit().putBoolean("frist", false).commit();
		startActivity(new Intent(LoadingPagerActivity.this, StartActivity.class));
		finish();
	}

	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(LoadingPagerActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return ids.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// The view is inflated without attaching so it can be added at index 0 here; the
			// returned view is the key that isViewFromObject compares.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.itempager_image);

			imageView.setImageResource(ids.get(position));

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int oldPosition = 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * With five images, position 4 shows the start button and any other position hides it, so
		 * swiping back off the last page hides it again.
		 */
		@Override
		public void onPageSelected(int position) {
			if (dotList != null && dotList.size() > 0) {
				dotList.get(position).setBackgroundResource(R.drawable.circleblue);// 设置位置position描述为蓝色
				dotList.get(oldPosition).setBackgroundResource(R.drawable.circleblue2);// 设置位置ID为oldposition描述为白色
			}
			oldPosition = position;

			if (position == ids.size() - 1) {
				loading_start.setVisibility(View.VISIBLE);
			} else {
				loading_start.setVisibility(View.GONE);
			}
		}
	}
}
