/*
 * Binds a list of Partner records to shop rows, each showing a remote image plus title, phone and
 * address. The constructor fixes the image options once, setData swaps the backing list, and
 * getView recycles row views through a ViewHolder kept in the view's tag. Count, items and ids all
 * come straight from the current list, so the list must be non-null before the adapter is
 * attached.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.utils.Log;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	private List<Partner> collections;
	private Context mContext;
	/**
	 * Shared by every row: one placeholder is shown while loading, for an empty URI and on
	 * failure, images are cached in memory and on disk, and a corner radius of 0 keeps corners
	 * square.
	 */
	private DisplayImageOptions options;


	public ShopListAdapter(Context context, List<Partner> collections) {
		this.collections = collections;
		mContext=context;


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
	 * Only the reference changes, so the caller still has to call notifyDataSetChanged for the
	 * list to redraw with the new data.
	 */
	public void setData(List<Partner> collections) {
		this.collections = collections;

	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflating against the parent without attaching gives the row its layout params while
			// leaving the list view to add it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_list_item, parent, false);

			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.shop_list_img);
			holder.name = (TextView) convertView.findViewById(R.id.shop_list_name);
			holder.tel=(TextView) convertView.findViewById(R.id.shop_list_tel);
			holder.address=(TextView) convertView.findViewById(R.id.shop_list_address);



			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The URL is the shared image prefix joined to the partner's image path, and the empty
		// listener adds no load callbacks.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg() ,
				holder.img, options, new SimpleImageLoadingListener() {

				});
		if(Constant.Log)
			Log.d(Constant.IMGPATH + collections.get(position).getImg());
		holder.name.setText(collections.get(position).getTitle());
		holder.tel.setText("电话："+collections.get(position).getTel());
		holder.address.setText("地址："+collections.get(position).getAddress());
		return convertView;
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
	public long getItemId(int id) {
		// The row position doubles as the id.
		return id;
	}
	public static class ViewHolder{
		public ImageView img;
		public TextView name;
		public TextView tel;
		public TextView address;

	}
}
