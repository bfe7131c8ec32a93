/*
 * Feeds a ViewPager one ImageFragment per ImageBean, built on demand from the shared list, while
 * FragmentStatePagerAdapter saves and destroys pages that move out of range.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.ui.common.ImageFragment;

import java.util.List;

/**
 * 轮播图适配器：每张 ImageBean 对应一页 ImageFragment。
 * The list is kept by reference. Screens clear and refill it in place and then call
 * notifyDataSetChanged, which rebuilds every page from the new images.
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
	private List<ImageBean> imgList;

	public ImageViewPagerAdapter(FragmentManager fm, List<ImageBean> imgList) {
		super(fm);
		this.imgList = imgList;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a fresh fragment, and the pager asks only for positions below getCount.
		return ImageFragment.newInstance(imgList.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of failing.
		return imgList == null ? 0 : imgList.size();
	}

	/**
	 * Pages already shown hold the old images, so none is kept after a data change.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
