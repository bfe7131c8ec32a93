/*
 * Uses fastjson's parseObject to build an instance of clazz from text.
 */
package com.sollenix.zhangqiu.utils;

import com.alibaba.fastjson.JSON;

/**
 * 把接口返回的json解析成实体类（按字段名对应，多余的键忽略）
 */
public class QLParser {

	public static <T> T parse(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
