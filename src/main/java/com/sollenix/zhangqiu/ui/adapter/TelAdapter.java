/*
 * Shows phone-book rows from string maps, reading the "title" and "tel" keys into labelled name
 * and phone text views. Row views are recycled through a ViewHolder stored in the tag, and the
 * list and context come from MyBaseAdapter.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.HashMap;
import java.util.List;

public class TelAdapter extends MyBaseAdapter<HashMap<String, String>, ListView> {

	public TelAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.tel_lv_item, null);	
			viewHolder.tel_item_title = (TextView) convertView.findViewById(R.id.tel_item_title);
			viewHolder.tel_item_tel = (TextView) convertView.findViewById(R.id.tel_item_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// A missing key yields null, which the string concatenation prints as the text null
			// after the label.
			viewHolder.tel_item_title.setText("姓名："+list.get(position).get("title"));
			viewHolder.tel_item_tel.setText("电话："+list.get(position).get("tel"));
		return convertView;
	}
	class ViewHolder {
		TextView tel_item_title;
		TextView tel_item_tel;
		
	}
}
