/*
 * Reads go straight to SharedPreferences, while puts collect in one lazily made editor and reach
 * storage only when flush commits it.
 */
package com.norrolio.arad;

import android.content.SharedPreferences;

/**
 * SharedPreferences的封装:put后调用flush才写入
 */
public class Preferences {

	private final SharedPreferences sp;
	/**
	 * Null before the first put and after each flush, so every flush ends one batch.
	 */
	private SharedPreferences.Editor editor;

	public Preferences(SharedPreferences sp) {
		this.sp = sp;
	}

	public String getString(String key) {
		// A missing key gives null.
		return sp.getString(key, null);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		edit().putString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		edit().putBoolean(key, value);
	}

	/** 提交put的值 */
	public void flush() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	private SharedPreferences.Editor edit() {
		if (editor == null)
			editor = sp.edit();
		return editor;
	}
}
