package com.norrolio.arad.support;

/**
 * Http配置
 */
public class HttpConfig {

	/** 超时(毫秒) */
	public int timeout = 20 * 1000;
}
