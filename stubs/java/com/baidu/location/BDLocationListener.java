// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the library is not served here).
package com.baidu.location;

/** 定位结果回调，在主线程调用 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
