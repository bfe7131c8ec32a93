/*
 * Single-choice picker. onCreate copies the strings from the "list" intent extra, wraps each one
 * in a map under "mTextView" for a SimpleAdapter, and on a tap returns the tapped index as the
 * "selected" extra with RESULT_OK and finishes. The back key is consumed and the action-bar left
 * button is hidden.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norrolio.arad.utils.Log;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Select_Page extends MyActivity {

	ListView list;
	ArrayList<String> dataList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);
		list = (ListView) findViewById(R.id.select_list);
		// Must run before the maps are built, because the loop below reads dataList.
		getData();
		List<HashMap<String, String>> mItemlist = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String, String> one = new HashMap<String, String>();
			one.put("mTextView", dataList.get(i));
			mItemlist.add(one);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mItemlist,
				R.layout.list_adapter_textonly,
				new String[] { "mTextView", }, new int[] { R.id.mTextView });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = Select_Page.this.getIntent();
				// The result is the position, an index into the caller's list, not the string
				// itself. For example, tapping the third row returns 2.
				intent.putExtra("selected", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getData() {
		dataList.clear();
		// Without a "list" extra, getStringArrayListExtra returns null and addAll throws. The
		// exception is caught, so the screen opens with an empty list.
		try {
			dataList.addAll(getIntent().getStringArrayListExtra("list"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Constant.Log) {
			Log.d(dataList.size() + "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed so a choice must be made
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean setActionBarLeftButton(Button leftButton) {

		leftButton.setVisibility(View.GONE);
		// The button is hidden first, and the base class's return value is then passed through
		// unchanged.
		return super.setActionBarLeftButton(leftButton);
	}
}
