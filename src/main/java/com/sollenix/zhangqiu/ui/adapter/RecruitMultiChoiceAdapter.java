/*
 * Lists CheckGrid items as checkbox rows and turns the checked ones into two strings for
 * submission. The checked flag lives only in each CheckGrid, and getView reads it from there. Both
 * getters walk the list in the same order, so the ids and the names come out in matching
 * positions.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CheckGrid;

import java.util.List;

/**
 * 招聘发布中公司福利的多选列表。每行一个复选框，勾选状态存放在 CheckGrid 中：
 * the screen toggles Holder.name on a row click and copies the state into the list, and
 * getWelfareids / getWelfarey read the checked items back.
 */
public class RecruitMultiChoiceAdapter extends MyBaseAdapter<CheckGrid, ListView> {

	/**
	 * Takes the list first and the context second, the reverse of the base constructor.
	 */
	public RecruitMultiChoiceAdapter(List<CheckGrid> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recruit_multi_choice_adapter_item, parent, false);
			holder = new Holder();
			holder.name = (CheckBox) convertView
					.findViewById(R.id.recruit_multi_choice_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getTitle());
		// Set on every bind so a recycled row shows its own item's state.
		holder.name.setChecked(list.get(position).getChecked());
		return convertView;
	}

	/**
	 * 选中福利的ID，用@相间隔，如 "3@5"；没有选中时为空字符串。
	 */
	public String getWelfareids() {
		// A separator is added only when something is already appended, so there is never a
		// leading or trailing @, and unchecked items add nothing.
		StringBuffer ids = new StringBuffer();
		for (CheckGrid checkGrid : list) {
			if (checkGrid.getChecked()) {
				if (ids.length() > 0) {
					ids.append("@");
				}
				ids.append(checkGrid.getId());
			}
		}
		return ids.toString();
	}

	/**
	 * 选中福利的名称，用顿号分割，如 "五险一金、包吃住"；没有选中时为空字符串。
	 */
	public String getWelfarey() {
		// Same walk as getWelfareids, so the nth name here belongs to the nth id there.
		StringBuffer names = new StringBuffer();
		for (CheckGrid checkGrid : list) {
			if (checkGrid.getChecked()) {
				if (names.length() > 0) {
					names.append("、");
				}
				names.append(checkGrid.getTitle());
			}
		}
		return names.toString();
	}

	public static class Holder {
		public CheckBox name;
	}
}
