/*
 * Labelled grid backed by a SimpleAdapter. setmItemlist replaces the contents of mItemlist, which
 * the adapter was built over, and each map's "mTextView" value is shown in the grid_checkbox view
 * of its cell. Only the attribute-set constructor inflates the layout and creates the adapter. No
 * click listener is attached, and getValue returns the empty string whatever is shown.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Editor_grid_single extends LinearLayout {
	private TextView label;
	private GridView edit;
	SimpleAdapter mAdaper;
	/**
	 * The adapter holds this exact list, so it is changed in place and never reassigned.
	 */
	private List<HashMap<String, String>> mItemlist = new ArrayList<HashMap<String, String>>();

	public Editor_grid_single(Context context) {
		super(context);
	}

	public Editor_grid_single(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.text_editor_grid, this);
		this.label = (TextView) findViewById(R.id.text_label);
		this.edit = (GridView) findViewById(R.id.text_edit_grid);
		this.mAdaper = new SimpleAdapter(context, mItemlist,
				R.layout.grid_adapter_check, new String[] { "mTextView" },
				new int[] { R.id.grid_checkbox });
		this.edit.setAdapter(mAdaper);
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

	public void setmItemlist(ArrayList<HashMap<String, String>> list) {
		// The list is cleared first, so each call replaces the items. Calling twice with three
		// maps leaves three cells, not six.
		this.mItemlist.clear();
		this.mItemlist.addAll(list);
		mAdaper.notifyDataSetChanged();
	}

	public String getValue() {
		return "";
	}
}
