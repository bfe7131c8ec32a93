/*
 * Shows ZQMessage items as rows of content text and time text, reusing views through a ViewHolder
 * in the tag. The list and context used here are inherited from MyBaseAdapter.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ZQMessage;

import java.util.List;

public class ZQMessageAdapter extends MyBaseAdapter<ZQMessage, ListView> {

	public ZQMessageAdapter(Context context, List<ZQMessage> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.zqmessageitem, null);
			viewHolder.zqmessageitem_content = (TextView) convertView.findViewById(R.id.zqmessageitem_content);
			viewHolder.zqmessageitem_time=(TextView)convertView.findViewById(R.id.zqmessageitem_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.zqmessageitem_content.setText(list.get(position).getContent());
		// The time value is turned into text with toString, so each message must carry a non-null
		// time or the call throws a NullPointerException.
		viewHolder.zqmessageitem_time.setText(list.get(position).getTime().toString());
		return convertView;
	}

	class ViewHolder {
		TextView zqmessageitem_content;
		TextView zqmessageitem_time;
	}
}
