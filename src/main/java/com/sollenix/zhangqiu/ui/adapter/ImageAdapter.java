/*
 * Shows ImageInfo bitmaps that are already in memory, one image_upload_item cell each, with no
 * loader or cache. Cells are recycled through a private ViewHolder kept in the view tag, and each
 * bind sets the bitmap directly from the ImageInfo at that position.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageInfo;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mlinflater;
	private List<ImageInfo> list;

	public ImageAdapter(Context context, List<ImageInfo> data) {
		this.mlinflater = LayoutInflater.from(context);
		this.list = data;
		this.context = context;
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged is needed for the view to pick up the
	 * change.
	 */
	public void setDataList(List<ImageInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no cells and getView never reaches
		// list.get.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ImageInfo imageInfo = list.get(position);
		ViewHolder vh;
		if (view == null) {
			// Inflating with a null root means the layout root's own layout parameters are not
			// applied by a parent.
			view = mlinflater.inflate(R.layout.image_upload_item,
					null);
			vh = new ViewHolder();

			vh.customer_uploadimage_image = (ImageView) view
					.findViewById(R.id.customer_uploadimage_image);

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.customer_uploadimage_image.setImageBitmap(imageInfo.getBitmap());

		return view;
		
	}

	private class ViewHolder {
		public ImageView customer_uploadimage_image;
	}

}
