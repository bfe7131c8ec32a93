/*
 * Shows Dating records in friend_list_item rows: a remote picture, a title, a labelled summary, a
 * detail line built from age, education and poster type, and the city. The image options are built
 * once and reused, and the views are recycled through a ViewHolder stored as the row's tag. Every
 * getView call rebinds all five views from the item at that position.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Dating;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {

	/**
	 * Must be non-null; getCount and getView dereference it directly.
	 */
	private List<Dating> collections;
	private Context mContext;

	/**
	 * The same placeholder is used for loading, an empty URI and failure; results are cached in
	 * memory and on disk, and a radius of 0 leaves the corners square.
	 */
	private DisplayImageOptions options;

	public FriendListAdapter(Context context, List<Dating> collections) {
		this.collections = collections;
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	/**
	 * Swaps the reference only; call notifyDataSetChanged afterwards so the rows are rebound.
	 */
	public void setData(List<Dating> collections) {
		this.collections = collections;
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friend_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.friend_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.friend_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.friend_list_discript);
			holder.detail = (TextView) convertView
					.findViewById(R.id.friend_list_detail);
			holder.from = (TextView) convertView
					.findViewById(R.id.friend_list_from);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind so that a recycled row's ImageView is given the current item's
		// picture, loaded from Constant.IMGPATH plus the item's img value.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg(), holder.img, options, new SimpleImageLoadingListener() {
				});
		holder.title.setText(collections.get(position).getTitle());
		// Prefixed with the label "标语:" (slogan).
		holder.discript.setText("标语:" + collections.get(position).getSummary());
		// For age 25, education "本科" and identity "0", this gives "年龄:25,学历:本科,中介发布" (posted by an
		// agency). Any other identity value gives "个人发布" (posted by an individual). Identity must
		// be non-null because equals is called on it.
		holder.detail.setText("年龄:" + collections.get(position).getAge() + ",学历:"
				+ collections.get(position).getEducation() + ","
				+ (collections.get(position).getIdentity().equals("0") ? "中介发布" : "个人发布"));
		// The city is prefixed with "来自:" (from).
		holder.from.setText("来自:" + collections.get(position).getCity());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView discript;
		public TextView detail;
		public TextView from;
	}

}
