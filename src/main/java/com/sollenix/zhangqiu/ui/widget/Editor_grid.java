/*
 * Labelled grid of checkboxes for picking several items. setmItemlist appends CheckGrid items to
 * list, tapping a cell toggles its checkbox and copies the new state into that item, and getValue
 * joins the ids of the checked items. list is the one piece of state shared by the click listener,
 * getView and getValue, so the checked state outlives view recycling. Only the attribute-set
 * constructor inflates the layout and creates the adapter.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CheckGrid;
import com.sollenix.zhangqiu.tools.Logg;

import java.util.ArrayList;

public class Editor_grid extends LinearLayout {
	private TextView label;
	private GridView edit;
	/**
	 * This is the same instance passed to GridAdapter, so it is filled in place rather than
	 * replaced.
	 */
	ArrayList<CheckGrid> list = new ArrayList<CheckGrid>();
	GridAdapter mAdaper;

	public Editor_grid(Context context) {
		super(context);
	}

	public Editor_grid(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.text_editor_grid, this);
		this.label = (TextView) findViewById(R.id.text_label);
		this.edit = (GridView) findViewById(R.id.text_edit_grid);
		this.mAdaper = new GridAdapter(context, list);
		this.edit.setAdapter(mAdaper);
		this.edit
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// This depends on getView having tagged every cell with a ViewHolder.
						GridAdapter.ViewHolder holder = (GridAdapter.ViewHolder) view
								.getTag();
						// The box is toggled first and its new state is then written into the
						// item. Without the write-back, getView would restore the old state when
						// the cell is rebound.
						holder.checkBox.toggle();

						if (holder.checkBox.isChecked()) {
							list.get(position).setChecked(true);
						} else {
							list.get(position).setChecked(false);

						}
						Logg.v("setOnItemClickListener");
					}
				});
	}

	public void setLabel(String txt) {
		this.label.setText(txt);
	}

	public GridView getEdit() {
		return edit;
	}

	public void setEdit(GridView edit) {
		this.edit = edit;
	}

	public void setmItemlist(ArrayList<CheckGrid> list) {
		// Items are appended. Two calls with the same three items leave six cells.
		this.list.addAll(list);
		mAdaper.notifyDataSetChanged();
	}

	public class GridAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<CheckGrid> collections;

		public GridAdapter(Context pContext,
				ArrayList<CheckGrid> pCollectionList) {
			this.collections = pCollectionList;
			this.mContext = pContext;
		}

		public void setData(ArrayList<CheckGrid> pCollectionList) {
			this.collections = pCollectionList;
		}

		public class ViewHolder {
			public CheckBox checkBox;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder mHolder = null;
			// A cell is inflated only when no recycled view is given, and its checkbox is cached
			// in the view's tag for later reuse.
			if (view == null) {
				view = LayoutInflater.from(this.mContext).inflate(
						R.layout.grid_adapter_check, viewGroup, false);

				mHolder = new ViewHolder();
				mHolder.checkBox = (CheckBox) view
						.findViewById(R.id.grid_checkbox);

				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}

			// The checkbox state and text are read from the outer list, which is the same instance
			// as collections unless setData has swapped it.
			mHolder.checkBox.setChecked(list.get(position).getChecked());
			mHolder.checkBox.setText(list.get(position).getTitle());
			return view;
		}

		@Override
		public int getCount() {
			return this.collections.size();
		}

		@Override
		public Object getItem(int position) {
			return this.collections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Builds "id@" for each checked item, then drops the final "@". For example, items with ids 3,
	 * 5 and 8, where 3 and 8 are checked, give "3@8@" and then "3@8".
	 */
	public String getValue() {
		String values = "";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChecked()) {
				values += list.get(i).getId() + "@";
			}
		}
		// nothing checked: no trailing separator to strip
		if (values.length() == 0) {
			return values;
		}
		return values.substring(0, values.length() - 1);
	}
}
