// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the library is not served here).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import com.sollenix.zhangqiu.common.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。start() 在主线程把一次位置交给已注册的监听器：
 * 系统属性 baidu.location.lat / baidu.location.lng 有值时用它们，否则用城市中心
 * Constant.mapY（纬度）/ Constant.mapX（经度）。stop() 后不再交付。
 */
public class LocationClient {
	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(
					coordinate("baidu.location.lat", Constant.mapY),
					coordinate("baidu.location.lng", Constant.mapX));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Gives one fix per call, posted to the main looper from the properties or the city centre,
	 * unlike Baidu's client, which locates the device.
	 */
	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private static double coordinate(String property, double fallback) {
		String value = System.getProperty(property);
		if (value == null || value.trim().length() == 0) {
			return fallback;
		}
		return Double.parseDouble(value.trim());
	}
}
