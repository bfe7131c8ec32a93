/*
 * Shows House records in house_list_item rows with a remote picture, title, shortened description,
 * rent with its unit, distance in metres and time. The display options are built once in the
 * constructor. Rows are recycled through a ViewHolder stored in the view tag, and getView rebinds
 * every field on each call so that recycled rows never show stale data.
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
import com.sollenix.zhangqiu.bean.House;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {

	/**
	 * The list must be non-null, since every adapter method reads it without a check.
	 */
	private List<House> collections;
	private Context mContext;
	/**
	 * Shared image settings: default_img_big is shown while loading, for an empty URI or on
	 * failure; results are cached in memory and on disk, and the radius of 0 keeps square corners.
	 */
	private DisplayImageOptions options;

	public HouseListAdapter(Context context, List<House> collections) {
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
	 * Replaces only the reference; the ListView updates after notifyDataSetChanged.
	 */
	public void setData(List<House> collections) {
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
		// Ids equal positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.house_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.house_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.house_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.house_list_discript);
			holder.price = (TextView) convertView
					.findViewById(R.id.house_list_price);
			holder.distance = (TextView) convertView
					.findViewById(R.id.house_list_distance);
			holder.time = (TextView) convertView
					.findViewById(R.id.house_list_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reissued on every bind so a recycled row shows this item's picture, taken from
		// Constant.IMGPATH plus the img value.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg(), holder.img, options, new SimpleImageLoadingListener() {
				});
		holder.title.setText(collections.get(position).getTitle());
		// Descriptions longer than 36 characters are cut. A 40-character text shows its first 36
		// characters plus "...", 39 in all. Text of 36 characters or fewer is shown whole. A null
		// description skips the length check and reaches setText as null, which TextView shows as
		// empty.
		if(collections.get(position).getDescription() !=null &&collections.get(position).getDescription().length()>36){
			holder.discript.setText(collections.get(position).getDescription().substring(0, 36)+"...");
		}else{
			holder.discript.setText(collections.get(position).getDescription());
		}
		
		// The rent and the unit are concatenated with no separator between them.
		holder.price.setText(collections.get(position).getRent() + collections.get(position).getUnit());
		// The distance gets the suffix "米" (metres); for example, 350 becomes "350米".
		holder.distance.setText(collections.get(position).getDistance() +"米");
		holder.time.setText(collections.get(position).getTime());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView discript;
		public TextView price;
		public TextView distance;
		public TextView time;
	}

}
