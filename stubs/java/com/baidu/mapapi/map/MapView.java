// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the library is not served here).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 地图控件的替身：一个普通的 View，可以放在布局里 */
public class MapView extends View {

	/**
	 * Draws no map, unlike Baidu's MapView.
	 */
	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
