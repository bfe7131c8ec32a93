/*
 * Menu of four leisure category tiles, each of which opens NewsList. All four handlers start the
 * same screen with no extras, so the target cannot tell which tile was tapped.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.news.NewsList;

public class District_Around extends MyActivity {

	/**
	 * All four views are looked up in onCreate after the layout is set.
	 */
	FrameLayout around_eat,around_enter,around_hotel,around_other;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("吃喝玩乐");
		
		setContentView(R.layout.district_around);
		
		around_eat=(FrameLayout) findViewById(R.id.around_eat);
		around_enter=(FrameLayout) findViewById(R.id.around_enter);
		around_hotel=(FrameLayout) findViewById(R.id.around_hotel);
		around_other=(FrameLayout) findViewById(R.id.around_other);
		
		// The four handlers are identical except for the tile they are attached to.
		around_eat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A plain intent with no extras; NewsList receives no category or area id from
				// here.
				Intent intent=new Intent(District_Around.this,NewsList.class);
				startActivity(intent);
			}
		});
		
		around_enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(District_Around.this,NewsList.class);
				startActivity(intent);
			}
		});
		
		around_hotel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(District_Around.this,NewsList.class);
				startActivity(intent);
			}
		});
		
		around_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(District_Around.this,NewsList.class);
				startActivity(intent);
			}
		});
	}

}
