/*
 * Binds News-derived rows into a ListView with the view-holder pattern. A new row is inflated
 * once, its three views are looked up and stored as the row's tag, and recycled rows reuse that
 * holder. Images load asynchronously through the shared ImageLoader from Constant.IMGPATH plus the
 * item's img value.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 资讯列表适配器（资讯、临时公告、家政服务共用，公益与风景名胜的适配器也由此而来）：图片、标题、发布时间。
 * Rows without an image hide the image view.
 */
public class NewsListAdapter<T extends News> extends MyBaseAdapter<T, ListView> {
	private DisplayImageOptions options;

	public NewsListAdapter(Context context, List<T> list) {
		super(context, list);
		// RoundedBitmapDisplayer with radius 0 draws the bitmap with square corners, and one
		// placeholder serves loading, empty and failed images.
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
		// A null convertView means no recycled row is available; otherwise its tag is the
		// ViewHolder set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_list_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.news_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_list_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.news_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read as News, so only the fields the base type declares are shown.
		News news = list.get(position);
		// Visibility is set on every bind because rows are recycled.
		if (TextUtils.isEmpty(news.getImg())) {
			holder.img.setVisibility(View.GONE);
		} else {
			holder.img.setVisibility(View.VISIBLE);
			// For img "p.png" the request URI is Constant.IMGPATH + "p.png".
			ImageLoader.getInstance().displayImage(
					Constant.IMGPATH + news.getImg(), holder.img, options, null);
		}
		holder.title.setText(news.getTitle());
		holder.time.setText(news.getCreatetime());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
	}
}
