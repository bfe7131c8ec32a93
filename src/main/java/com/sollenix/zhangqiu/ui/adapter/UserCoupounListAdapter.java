/*
 * Binds Preferential records to coupon rows showing a remote image, title, description and a
 * status label on a button. The constructor builds the image options once, setData swaps the list,
 * and getView recycles views through a ViewHolder in the tag while reading each record's type code
 * to pick the label.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class UserCoupounListAdapter extends BaseAdapter {
	private List<Preferential> collections;
	private Context mContext;
	/**
	 * Every image uses the same placeholder while loading, for an empty URI and on failure, is
	 * cached in memory and on disk, and has square corners.
	 */
	private DisplayImageOptions options;


	public UserCoupounListAdapter(Context context, List<Preferential> collections) {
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
	 * Only the reference changes, so notifyDataSetChanged is still needed for the list to redraw.
	 */
	public void setData(List<Preferential> collections) {
		this.collections = collections;
		
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.usercoupoun_list_item, parent, false);

			holder = new ViewHolder();
			
			holder.img = (ImageView) convertView.findViewById(R.id.usercoupoun_img);
			holder.title = (TextView) convertView.findViewById(R.id.usercoupoun_title);
			holder.discript=(TextView) convertView.findViewById(R.id.usercoupoun_summary);
			// The date field holds a Button, which shows the status text rather than a date.
			holder.date=(Button) convertView.findViewById(R.id.usercoupoun_button);
			
			

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the shared prefix plus the record's image path.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg(),
				holder.img, options, new SimpleImageLoadingListener() {

				});
		holder.title.setText(collections.get(position).getTitle());
		holder.discript.setText(collections.get(position).getDescription());
		/*
		未支付：0
		已支付：1
		*已消费：2
		*过期：3*/ 
		switch (collections.get(position).getType()) {
		// Each code from 0 to 3 sets its own label; for example, a type of 1 shows the paid text.
		case 0:
			holder.date.setText("未支付");
			break;
		case 1:
			holder.date.setText("已支付");
			break;
		case 2:
			holder.date.setText("已使用");
			break;
		case 3:
			holder.date.setText("已过期");
			break;

		// Any code outside 0 to 3, such as 7 or -1, shows the expired label, the same text as code
		// 3.
		default:
			holder.date.setText("已过期");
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
		// The position doubles as the item id.
		return id;
	}
	public static class ViewHolder{
		public ImageView img;
		public TextView title;
		public Button date;
		public TextView discript;
		
	} 
}
