/*
 * Binds Market items to rows of beauty_list_adapter_item using the inherited context and list, and
 * reuses rows through a ViewHolder stored as the view tag. Each bind loads the image
 * asynchronously through the shared ImageLoader and fills in the title, district and mobile number
 * with fixed labels.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 丽人列表：图片、名称、所在区域、联系电话。
 */
public class BeautyListAdapter extends MyBaseAdapter<Market, ListView> {

	private DisplayImageOptions options;

	public BeautyListAdapter(Context context, List<Market> list) {
		super(context, list);
		// Built once per adapter. The same placeholder shows while loading, for an empty path and
		// on failure; images are cached in memory and on disk; and a corner radius of 0 keeps them
		// square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The inflater is taken here: the screen builds this adapter in a field initializer,
		// before the activity has a base context.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.beauty_list_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.beauty_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.beauty_list_title);
			holder.area = (TextView) convertView
					.findViewById(R.id.beauty_list_area);
			holder.tel = (TextView) convertView
					.findViewById(R.id.beauty_list_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The stored image value is appended to Constant.IMGPATH, so it must be a path relative to
		// that base. A null value becomes the text null inside the URL.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + list.get(position).getImg(),
				holder.img, options, null);
		holder.title.setText(list.get(position).getTitle());
		holder.area.setText("区域：" + list.get(position).getDistrictName());
		holder.tel.setText("电话：" + list.get(position).getMobile());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView area;
		public TextView tel;
	}
}
