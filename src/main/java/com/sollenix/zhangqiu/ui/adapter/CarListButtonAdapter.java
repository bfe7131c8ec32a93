/*
 * Binds Autocar items to rows of car_list_button_adapter_item through a ViewHolder kept in the
 * view tag. Each image loads through the shared ImageLoader, with Constant.IMGPATH prefixed to the
 * stored path. The dial button's state is fully reset on every bind, and its click passes the
 * item's mobile number and the adapter's context to UnitTools.dail.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 汽车保险列表：图片、标题、发布时间，以及一个拨打联系电话的按钮。
 * The button shows the item's mobile number and is hidden when there is none. It is not
 * focusable (see the layout), so a tap elsewhere on the row still reaches the list's item click.
 */
public class CarListButtonAdapter extends MyBaseAdapter<Autocar, ListView> {

	private DisplayImageOptions options;

	public CarListButtonAdapter(Context context, List<Autocar> list) {
		super(context, list);
		// Same options as the other list adapters: one placeholder for loading, empty and failed
		// images, caching in memory and on disk, and square corners.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_list_button_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.car_list_button_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.car_list_button_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.car_list_button_time);
			holder.dail = (Button) convertView
					.findViewById(R.id.car_list_button_dail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so that the click listener created below refers to this row's item and not to
		// whatever item the recycled row shows later. Each bind replaces the previous listener
		// with a new one.
		final Autocar autocar = list.get(position);
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + autocar.getImg(), holder.img, options, null);
		holder.title.setText(autocar.getTitle());
		holder.time.setText(autocar.getCreatetime());
		// Visibility and listener are set on every bind because rows are recycled.
		if (TextUtils.isEmpty(autocar.getMobile())) {
			// Null and empty strings are treated alike and both hide the button.
			holder.dail.setVisibility(View.GONE);
			holder.dail.setOnClickListener(null);
		} else {
			holder.dail.setVisibility(View.VISIBLE);
			holder.dail.setText(autocar.getMobile());
			holder.dail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read from the captured item when the button is tapped, so a
					// change to that item's mobile after binding is the one dialled.
					UnitTools.dail(autocar.getMobile(), context);
				}
			});
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
		public Button dail;
	}
}
