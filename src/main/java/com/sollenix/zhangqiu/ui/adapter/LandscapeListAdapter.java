package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Landscape;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 景点、活动列表适配器：图片、标题、发布时间。
 */
public class LandscapeListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<Landscape> collections;
	private DisplayImageOptions options;

	public LandscapeListAdapter(Context mContext, List<Landscape> collections) {
		this.mContext = mContext;
		this.collections = collections;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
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
					R.layout.landscape_list_adapter_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.landscape_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.landscape_list_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.landscape_list_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind so a recycled row shows its new item.
		ImageLoader.getInstance().displayImage(
				Constant.IMGPATH + collections.get(position).getImg(),
				holder.img, options, null);
		holder.title.setText(collections.get(position).getTitle());
		holder.time.setText(collections.get(position).getCreatetime());
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
	}
}
