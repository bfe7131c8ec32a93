/*
 * Adapter over a list of Autocar items for a ListView, using the city_list_item layout. When no
 * recycled view is given, getView inflates a row and stores its image and three TextViews in a
 * ViewHolder set as the view's tag. Otherwise it fetches that holder from the recycled view's tag,
 * and in both cases it returns the row. setData swaps the list read by getCount and getItem.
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
import com.sollenix.zhangqiu.bean.Autocar;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<Autocar> collections;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 * @param collections
	 */
	public CityListAdapter(Context mContext, List<Autocar> collections) {
		this.collections = collections;
		this.mContext = mContext;
	}

	/**
	 * 设置、更新适配器数据
	 * 
	 * @param collection
	 */
	public void setData(List<Autocar> collection) {
		// Only swaps the reference, so call notifyDataSetChanged afterwards for the ListView to
		// ask for rows again.
		this.collections = collection;
	}

	/**
	 * The list must be non-null, as size() is called on it directly.
	 */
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

	/**
	 * The id is the row position, so it shifts if items are inserted or removed.
	 */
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
			convertView = inflater.inflate(R.layout.city_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.city_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.city_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.city_list_discript);
			holder.date = (TextView) convertView
					.findViewById(R.id.city_list_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * ViewHolder作为一个载入模版，其成员变量为每个模版的item
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView title, discript, date;
	}
}
