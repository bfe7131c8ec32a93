/*
 * Binds University records to cards with a remote logo, name, summary and a colored header and
 * tail strip. The constructor fixes shared image options, setData swaps the list, and getView
 * recycles rows through a ViewHolder in the tag. A color code stored as text on each record picks
 * one of five matching header and tail backgrounds.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.University;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class UniverListAdapter extends BaseAdapter {
	private List<University> collections;
	private Context mContext;
	/**
	 * One placeholder covers loading, an empty URI and failure; images are cached in memory and on
	 * disk, and a radius of 0 gives square corners.
	 */
	private DisplayImageOptions options;


	public UniverListAdapter(Context context, List<University> collections) {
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
	 * The caller must call notifyDataSetChanged afterwards for the rows to refresh.
	 */
	public void setData(List<University> collections) {
		this.collections = collections;
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.univer_list_item, parent, false);

			holder = new ViewHolder();
			
			holder.mailto = (LinearLayout) convertView.findViewById(R.id.univer_list_mailto);
			holder.img = (ImageView) convertView.findViewById(R.id.univer_list_logo);
			holder.discript = (LinearLayout) convertView.findViewById(R.id.univer_list_discript);
			holder.title = (TextView) convertView.findViewById(R.id.univer_list_title);
			holder.detail=(TextView) convertView.findViewById(R.id.univer_list_detail);
			
			

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The logo URL is the shared image prefix followed by the record's logo path.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getLogo(),
				holder.img, options, new SimpleImageLoadingListener() {

		});
		
		holder.title.setText(collections.get(position).getName());
		holder.detail.setText(collections.get(position).getSummary());
		int colorIndex=0;
		// Any parse failure, including a null or non-numeric color, falls back to 0, so a record
		// with color "abc" shows green.
		try {
			 colorIndex=Integer.parseInt(collections.get(position).getColor());
		} catch (Exception e) {
			e.printStackTrace();
			colorIndex=0;
		}
		// Codes map 0 to green, 1 orange, 2 pink, 3 purple and 4 red; for example "3" parses to 3
		// and sets both strips purple. Numbers outside 0 to 4 set no background, so the row keeps
		// whatever it was inflated or last recycled with.
		switch (colorIndex) {
		case 0:
			holder.mailto.setBackgroundResource(R.drawable.univer_header_green);
			holder.discript.setBackgroundResource(R.drawable.univer_tail_green);
			break;
		case 1:
			holder.mailto.setBackgroundResource(R.drawable.univer_header_orange);
			holder.discript.setBackgroundResource(R.drawable.univer_tail_orange);
			break;
		case 2:
			holder.mailto.setBackgroundResource(R.drawable.univer_header_pink);
			holder.discript.setBackgroundResource(R.drawable.univer_tail_pink);
			break;
		case 3:
			holder.mailto.setBackgroundResource(R.drawable.univer_header_purple);
			holder.discript.setBackgroundResource(R.drawable.univer_tail_purple);
			break;
		case 4:
			holder.mailto.setBackgroundResource(R.drawable.univer_header_red);
			holder.discript.setBackgroundResource(R.drawable.univer_tail_red);
			break;
		default:
			break;
		}
		
		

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
		// The position is used as the id.
		return id;
	}
	/**
	 * mailto is the header strip and discript the tail strip, and both are recolored on every
	 * bind.
	 */
	public static class ViewHolder{
		public LinearLayout mailto;
		public ImageView img;
		public LinearLayout discript;
		public TextView title;
		public TextView detail;
	} 
}
