/*
 * Shows transit route rows from string maps keyed "title", "start", "end" and "time", reusing row
 * views through a ViewHolder in the tag. The type string given to the constructor is fixed for the
 * adapter's life and decides whether the first-and-last departure line is shown.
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

public class TrafficAdapter extends MyBaseAdapter<HashMap<String, String>, ListView> {
	
	/**
	 * When this equals "1", every row hides its time line; any other value, including null, leaves
	 * that line's visibility as inflated.
	 */
	private String type;
	public  TrafficAdapter(Context context, List<HashMap<String, String>> list,String type) {
		super(context, list);
		this.type=type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.traffic_lv_item, null);	
			viewHolder.traffic_title = (TextView) convertView.findViewById(R.id.traffic_title);
			viewHolder.traffic_start = (TextView) convertView.findViewById(R.id.traffic_start);
			viewHolder.traffic_end = (TextView) convertView.findViewById(R.id.traffic_end);
			viewHolder.traffic_time = (TextView) convertView.findViewById(R.id.traffic_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.traffic_title.setText(list.get(position).get("title"));
			viewHolder.traffic_start.setText("始发站："+list.get(position).get("start"));
			// The line is only ever hidden, never made visible again, so rows stay consistent
			// across recycling only because type cannot change.
			if("1".equals(type))
				viewHolder.traffic_time.setVisibility(View.GONE);
			viewHolder.traffic_end.setText("终点站："+list.get(position).get("end"));
			viewHolder.traffic_time.setText("首末发车："+list.get(position).get("time"));
		return convertView;
	}
	class ViewHolder {
		TextView traffic_title;
		TextView traffic_start;
		TextView traffic_end;
		TextView traffic_time;
	}
}
