/*
 * Pulls one value out of a JSON object text without letting parse errors escape.
 */
package com.sollenix.zhangqiu.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json取值工具
 */
public class JSONUtils {

	/**
	 * 取json对象中key对应的字符串；json无法解析或没有该键时返回defaultValue
	 */
	public static String getString(String jsonData, String key, String defaultValue) {
		if (StringUtils.isEmpty(jsonData)) {
			return defaultValue;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// optString turns values that are not strings into text, so {"a":1} with key "a" gives
			// "1".
			return jsonObject.optString(key, defaultValue);
		} catch (JSONException e) {
			e.printStackTrace();
			return defaultValue;
		}
	}
}
