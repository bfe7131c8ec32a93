/*
 * Shows Market records in second_list_item rows with a remote picture, price in yuan, poster type,
 * address and creation time. The image options are built once in the constructor and reused for
 * every row. Rows are recycled through a ViewHolder stored in the view tag, and getView rebinds
 * all six views on each call from the item at that position.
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
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SecondListAdapter extends BaseAdapter {

	/**
	 * Must be non-null; getCount, getItem and getView read it without a null check.
	 */
	private List<Market> collections;
	private Context mContext;

	/**
	 * The default_img_big drawable covers loading, an empty URI and failure; results are cached in
	 * memory and on disk, EXIF orientation is applied, and a radius of 0 keeps square corners.
	 */
	private DisplayImageOptions options;

	public SecondListAdapter(Context context, List<Market> collections) {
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
	 * Only replaces the reference; the list changes once notifyDataSetChanged is called.
	 */
	public void setData(List<Market> collections) {
		this.collections = collections;
	}

	@Override
	public int getCount() {
		return this.collections.size();
	}

	@Override
	public Object getItem(int position) {
		return this.collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.second_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.second_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.second_list_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.second_list_price);
			holder.identity = (TextView) convertView
					.findViewById(R.id.second_list_identity);
			holder.site = (TextView) convertView
					.findViewById(R.id.second_list_site);
			holder.day = (TextView) convertView
					.findViewById(R.id.second_list_day);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind so a recycled row shows this item's picture. No loading listener is
		// passed, so nothing is notified when the load ends.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + this.collections.get(position).getImg(), holder.img, options,null);
		holder.title.setText(this.collections.get(position).getTitle());
		// The price is followed by "元"; for example, 120 becomes "120元".
		holder.price.setText(this.collections.get(position).getPrice() +"元");
		// Only the exact value "personal" shows "个人" (individual); any other value shows "中介"
		// (agency). identityType must be non-null because equals is called on it.
		holder.identity.setText(this.collections.get(position).getIdentityType().equals("personal")?"个人":"中介");
		holder.site.setText(this.collections.get(position).getAddress());
		// The creation time is shown exactly as stored, with no formatting.
		holder.day.setText(this.collections.get(position).getCreatetime());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView price;
		public TextView identity;
		public TextView site;
		public TextView day;
	}

}
