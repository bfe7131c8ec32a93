/*
 * Shows Resume records with the recruit_list_item layout that EmployListAdapter also uses, but
 * with the picture shown and the checkbox hidden. The display options are built once in the
 * constructor. Rows are recycled through a ViewHolder kept in the view tag. Each bind loads the
 * picture and places the name, sex and job into the layout's title, description and price slots.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Resume;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class RecruitListAdapter extends BaseAdapter {

	/**
	 * Must be non-null, because every adapter method reads it directly.
	 */
	private List<Resume> collections;
	private Context mContext;
	private DisplayImageOptions options;

	public RecruitListAdapter(Context context, List<Resume> collections) {
		this.collections = collections;
		this.mContext = context;
		// One placeholder covers loading, an empty URI and failure; results are cached in memory
		// and on disk, and a radius of 0 keeps the corners square.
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
	 * Only swaps the reference; notifyDataSetChanged is needed to redraw.
	 */
	public void setData(List<Resume> collections) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recruit_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.recruit_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.recruit_list_discript);
			holder.price = (TextView) convertView
					.findViewById(R.id.recruit_list_price);
			holder.time = (TextView) convertView
					.findViewById(R.id.recruit_list_time);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.recruit_list_check);
			holder.img = (ImageView) convertView
					.findViewById(R.id.recruit_list_img);
			// Visibility is set once at inflation. Because no bind changes it, a recycled row
			// keeps the image visible and the checkbox gone.
			holder.img.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Issued on every bind so a recycled row is given the current resume's picture from
		// Constant.IMGPATH plus the img value.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg(), holder.img, options, new SimpleImageLoadingListener() {
				});
		// The layout slots are reused for other data: the name goes in the title, the sex in the
		// description slot and the job in the price slot.
		holder.title.setText(collections.get(position).getName());
		holder.discript.setText(collections.get(position).getSex());
		holder.price.setText(collections.get(position).getJob());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView discript;
		public TextView price;
		public TextView time;
		public CheckBox check;
	}

}
