/*
 * Keeps one shared LocationClient and starts location updates for a listener.
 */
package com.sollenix.zhangqiu.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位
 */
public class Utils {

	/** 当前的定位客户端，调用者收到位置后可以stop() */
	public static LocationClient mLocationClient;

	/**
	 * 开始定位，位置通过listener返回
	 */
	public static void initLocation(Context context, BDLocationListener listener) {
		// An earlier client is stopped before it is replaced, since only the newest is kept in the
		// field.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(listener);
		mLocationClient.start();
	}
}
