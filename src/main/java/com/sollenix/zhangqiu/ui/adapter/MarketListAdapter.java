/*
 * Shows Market records in market_list_item rows with a title, description and price followed by a
 * fixed currency unit. Rows are inflated once and recycled through a ViewHolder stored in the view
 * tag. The holder caches seven views, looked up once at inflation, and each bind rewrites the
 * title, description, price and unit.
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

import java.util.List;

public class MarketListAdapter extends BaseAdapter {

	/**
	 * Must be non-null; getCount and getItem read it without a guard.
	 */
	private List<Market> collections;
	private Context mContext;

	public MarketListAdapter(Context context, List<Market> collections) {
		this.collections = collections;
		this.mContext = context;
	}

	/**
	 * Swaps the reference only; notifyDataSetChanged makes the list rebind its rows.
	 */
	public void setData(List<Market> collections) {
		this.collections = collections;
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
		// Ids are positions, so they change as items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.market_list_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.market_list_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.market_list_title);
			holder.text = (TextView) convertView
					.findViewById(R.id.market_list_discript);
			holder.original = (TextView) convertView
					.findViewById(R.id.market_list_original);
			holder.unit = (TextView) convertView
					.findViewById(R.id.market_list_unit);
			holder.price = (TextView) convertView
					.findViewById(R.id.market_list_price);
			holder.sale = (TextView) convertView
					.findViewById(R.id.market_list_sale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.title.setText(collections.get(position).getTitle());
		holder.text.setText(collections.get(position).getDescription());
		// Appending "" turns the price into a String, so the CharSequence overload of setText is
		// used. If the price were an int, the bare value would be treated as a string resource id.
		holder.price.setText(collections.get(position).getPrice() +"");
		// The unit is always "元", whatever the item holds.
		holder.unit.setText("元");
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView text;
		public TextView original;
		public TextView unit;
		public TextView price;
		public TextView sale;
	}

}
