/*
 * Shows plain strings, one per row, reusing a recycled row's Holder so the text view is looked up
 * once per inflated row.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.List;

/**
 * 招聘发布中单选弹出框的选项列表（薪资、学历、经验、区域），每行一个名称。
 */
public class RecruitSpinnerAdapter extends MyBaseAdapter<String, ListView> {

	/**
	 * Takes the list before the context, unlike MyBaseAdapter's constructor.
	 */
	public RecruitSpinnerAdapter(List<String> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recruit_spinner_adapter_item, parent, false);
			holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.recruit_spinner_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The string is set as is, and a null element shows as empty text.
		holder.name.setText(list.get(position));
		return convertView;
	}

	public static class Holder {
		public TextView name;
	}
}
