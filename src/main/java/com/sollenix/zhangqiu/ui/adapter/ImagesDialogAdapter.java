/*
 * Shows a list of image names as swipeable pages, each inflated on demand and filled by the shared
 * ImageLoader. instantiateItem returns the page view itself as the key. That is why
 * isViewFromObject compares by identity and why destroyItem can cast the key back to a View.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 团购图片弹出框的翻页适配器，每页一张图片。
 * The entries are raw img values, so each is loaded from Constant.IMGPATH followed by it.
 */
public class ImagesDialogAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> images;
	private DisplayImageOptions options;

	public ImagesDialogAdapter(Context mContext, List<String> images) {
		this.mContext = mContext;
		this.images = images;
		// One placeholder covers loading, an empty URI and a failed load, and loaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false so the view comes back unattached, then added to the
		// pager explicitly below.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.images_dialog_adapter_item, container, false);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.images_dialog_img);
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + images.get(position), imageView, options, null);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
