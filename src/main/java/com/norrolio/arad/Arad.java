package com.norrolio.arad;

/**
 * 存放实现App各种单例
 *
 */
public class Arad {

	/** app 单例 **/
	public static AradApplication app;

	/** 配置Preferences **/
	public static Preferences preferences;

	/** 配置DB **/
	public static DB db;

	/** 配置Http **/
	public static Http http;

}
