/*
 * Fills loc_baike rows with a title and content taken from string maps, using the context and list
 * fields inherited from MyBaseAdapter. Rows are recycled through a ViewHolder kept in the view
 * tag.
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

public class LocBaiKeAdapter extends MyBaseAdapter<HashMap<String, String>, ListView> {
	public LocBaiKeAdapter(Context context, List<HashMap<String, String>> list){
		super(context, list);
	}

	class ViewHolder {
		TextView loc_baike_title;
		TextView loc_baike_content;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.loc_baike, null);
			holder.loc_baike_title = (TextView) convertView.findViewById(R.id.loc_baike_title);
			holder.loc_baike_content = (TextView) convertView.findViewById(R.id.loc_baike_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The keys "title" and "content" are read. A missing key makes get return null, and the
		// TextView then shows empty text.
		holder.loc_baike_title.setText(list.get(position).get("title"));
		holder.loc_baike_content.setText(list.get(position).get("content"));
		return convertView;
	}
}
