package com.sollenix.zhangqiu;

import android.os.Bundle;

import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.HomeFragment;

/** 主界面 */
public class MainActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content, new HomeFragment()).commit();
		}
	}
}
