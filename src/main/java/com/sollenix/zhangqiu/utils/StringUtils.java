/*
 * Treats null and "" alike, but a string of spaces is not empty.
 */
package com.sollenix.zhangqiu.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
