/*
 * Binds a list of Employ records to recruit_list_item rows, showing title, district and company,
 * salary and time, plus a checkbox whose state is written back into the Employ objects. Rows are
 * inflated once and then recycled through a ViewHolder kept in the row's tag. Each bind stores the
 * row's position on the checkbox, so the single listener made at inflation knows which item to
 * update. The selection therefore lives in the data list rather than in the views, and it survives
 * scrolling.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Employ;

import java.util.List;

public class EmployListAdapter extends BaseAdapter {

	/**
	 * Must be non-null, because getCount and getView use it without a null check.
	 */
	private List<Employ> collections;
	private Context mContext;

	public EmployListAdapter(Context context, List<Employ> collections) {
		this.collections = collections;
		this.mContext = context;
	}

	/**
	 * Only swaps the reference; the ListView shows the new data once notifyDataSetChanged is
	 * called.
	 */
	public void setData(List<Employ> collections) {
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
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recruit_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.recruit_list_title);
			holder.discript = (TextView) convertView
					.findViewById(R.id.recruit_list_discript);
			holder.price = (TextView) convertView
					.findViewById(R.id.recruit_list_price);
			holder.time = (TextView) convertView
					.findViewById(R.id.recruit_list_time);
			holder.check = (CheckBox) convertView
					.findViewById(R.id.recruit_list_check);
			// Registered once per inflated row, not on each bind, so it cannot capture position
			// and reads the checkbox tag instead.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The tag holds the position the recycled row currently shows
					int checkedPosition = (Integer) buttonView.getTag();
					if (isChecked) {
						collections.get(checkedPosition).setChecked(true);
					} else {
						collections.get(checkedPosition).setChecked(false);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(collections.get(position).getTitle());
		holder.discript.setText(collections.get(position).getDistrictName() 
				+ "-" + collections.get(position).getCompany());
		holder.price.setText(collections.get(position).getSalary());
		holder.time.setText(collections.get(position).getTime());
		// Must come before setChecked, because setChecked fires the listener when the state
		// changes. If a recycled row moved from item 2 to item 9 with the old tag still in place,
		// item 9's checked state would be written into item 2.
		holder.check.setTag(position);
		holder.check.setChecked(collections.get(position).getChecked());
		return convertView;
	}

	public static class ViewHolder {
		public TextView title;
		public TextView discript;
		public TextView price;
		public TextView time;
		public CheckBox check;
	}

}
