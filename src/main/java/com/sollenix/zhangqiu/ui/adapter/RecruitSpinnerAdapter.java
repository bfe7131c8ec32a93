package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.List;

/**
 * 招聘发布中单选弹出框的选项列表（薪资、学历、经验、区域），每行一个名称。
 */
public class RecruitSpinnerAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public RecruitSpinnerAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
		holder.name.setText(list.get(position));
		return convertView;
	}

	public static class Holder {
		public TextView name;
	}
}
