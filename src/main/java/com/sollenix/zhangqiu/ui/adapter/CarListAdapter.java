/*
 * Feeds a ListView with Autocar rows built from the house_list_item layout. Each row shows an
 * image fetched by Universal Image Loader, a title, an HTML-rendered description and a creation
 * time. The image options are built once in the constructor and shared by every row. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag, so the lookups by id happen
 * only when a row is first inflated. setData replaces the list that getCount, getItem and getView
 * read.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CarListAdapter extends BaseAdapter {
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<Autocar> collections;
	private DisplayImageOptions options;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 * @param collections
	 */
	public CarListAdapter(Context mContext, List<Autocar> collections) {
		this.collections = collections;
		this.mContext = mContext;
		// Loading, empty-URI and failed loads all show default_img_big. Bitmaps are cached in
		// memory and on disk, EXIF orientation is honoured, and a corner radius of 0 draws them
		// square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * 设置、更新适配器数据
	 * 
	 * @param collection
	 */
	public void setData(List<Autocar> collection) {
		// Replaces only the reference, so the caller must call notifyDataSetChanged for the list
		// to redraw.
		this.collections = collection;
	}

	@Override
	public int getCount() {
		// 要显示的长度
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		// 该position的对象
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回该条数据的id
		return position;
	}

	/**
	 * 布局的载入
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 获取当前item的View
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.house_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.house_list_img);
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
			// The holder rides on the row so that a recycled convertView skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// The URL is Constant.IMGPATH followed by the item's relative image path. The loader sets
		// the placeholder first and fills the image asynchronously, which also overwrites a
		// recycled row's old picture.
		ImageLoader.getInstance().displayImage(Constant.IMGPATH+collections.get(position).getImg(),
				holder.img, options, null);
		
		holder.title.setText(collections.get(position).getTitle());
		
		// Descriptions over 36 characters are cut to 36 and get "..." appended, e.g. 50 characters
		// show 36 plus "...". The cut counts raw HTML markup, before Html.fromHtml parses it. A
		// missing description shows as empty.
		if(collections.get(position).getDescription()!=null&&collections.get(position).getDescription().length()>36)
			holder.discript.setText(Html.fromHtml(collections.get(position).getDescription().substring(0,36))+"...");
		else
			holder.discript.setText(collections.get(position).getDescription()==null?"":Html.fromHtml(collections.get(position).getDescription()));
		
		holder.time.setText(collections.get(position).getCreatetime());
		return convertView;
	}

	/**
	 * ViewHolder作为一个载入模版，其成员变量为每个模版的item
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView title, discript, price, time, distance;
	}
}
