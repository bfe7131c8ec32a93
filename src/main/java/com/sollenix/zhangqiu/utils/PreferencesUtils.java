/*
 * Reads and writes int settings in one private SharedPreferences file, whose name is read from
 * PREFERENCE_NAME at each call.
 */
package com.sollenix.zhangqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写名为PREFERENCE_NAME的SharedPreferences，StartActivity启动时把它设为包名
 */
public class PreferencesUtils {

	public static String PREFERENCE_NAME = "com.sollenix.zhangqiu";

	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns true only when the value reached storage.
		return editor.commit();
	}
}
