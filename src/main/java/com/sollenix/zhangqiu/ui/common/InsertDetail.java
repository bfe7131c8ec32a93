/*
 * Activity that uses the MyActivity base and shows the R.layout.insert_content layout.
 */
package com.sollenix.zhangqiu.ui.common;

import android.os.Bundle;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.base.MyActivity;

public class InsertDetail extends MyActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_content);
	}
}
