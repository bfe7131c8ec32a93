/*
 * Shows Lost records in found_list_item rows with a remote picture, title, summary and a contact
 * line. The image display options are built once in the constructor and shared by every row. Views
 * are recycled through a ViewHolder stored in the row's tag, while the text and image are rebound
 * on every getView call.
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
import com.sollenix.zhangqiu.bean.Lost;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FoundListAdapter extends BaseAdapter {

	private List<Lost> collections;
	private Context mContext;

	/**
	 * The default_img_big drawable is shown while loading, for an empty URI and on failure.
	 * Results are cached in memory and on disk, EXIF orientation is honoured, and a corner radius
	 * of 0 keeps the corners square.
	 */
	private DisplayImageOptions options;

	public FoundListAdapter(Context context, List<Lost> collections) {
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
	 * Only replaces the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<Lost> collections) {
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
		// Ids are plain positions and are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.found_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.find_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.find_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.find_list_discript);
			holder.contract = (TextView) convertView
					.findViewById(R.id.find_list_contract);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Requested on every bind, not only at inflation, so a recycled row does not keep the
		// previous item's picture. The URL is Constant.IMGPATH followed by the item's img value,
		// and the listener subclass overrides nothing.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + this.collections.get(position).getImg(), holder.img, options, new SimpleImageLoadingListener() {
				});
		holder.title.setText(this.collections.get(position).getTitle());
		holder.discript.setText(this.collections.get(position).getSummary());
		// The contact person and the phone number are joined by six spaces, for example a name
		// followed by six spaces and then the number.
		holder.contract.setText(this.collections.get(position).getLinkMan() + "      "+ this.collections.get(position).getLinkPhone());
		
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView discript;
		public TextView contract;
	}

}
