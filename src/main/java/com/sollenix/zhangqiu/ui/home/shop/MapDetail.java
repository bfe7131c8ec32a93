/*
 * Shows a shop's position as longitude and latitude text above a map view, reading both from the
 * launching intent's extras.
 */
package com.sollenix.zhangqiu.ui.home.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.base.MyActivity;

/**
 * 商家位置：显示"mapx"(经度)、"mapy"(纬度)两个extra给出的位置和地图
 */
public class MapDetail extends MyActivity {

	TextView map_detail_location;
	MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_detail);
		setActionBarTitle("商家位置");
		map_detail_location = (TextView) findViewById(R.id.map_detail_location);
		mMapView = (MapView) findViewById(R.id.map_detail_map);
		// 调用方有的传double，有的传字符串，这里都按原样显示
		Bundle extras = getIntent().getExtras();
		// Bundle.get returns the raw object, so a Double 117.5 prints as "117.5" and a string
		// prints unchanged. A missing key or absent extras gives an empty value.
		Object mapx = extras == null ? null : extras.get("mapx");
		Object mapy = extras == null ? null : extras.get("mapy");
		map_detail_location.setText("经度：" + (mapx == null ? "" : mapx) + "    纬度："
				+ (mapy == null ? "" : mapy));
	}
}
