// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (the library is not served here).
package com.baidu.location;

/** 一次定位结果 */
public class BDLocation {
	/**
	 * Only coordinates; Baidu's BDLocation also has address, radius and type.
	 */
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
