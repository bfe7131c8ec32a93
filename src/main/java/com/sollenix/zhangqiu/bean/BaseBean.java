/*
 * Shared parent of the response beans, holding the succeed indicator as a string.
 */
package com.sollenix.zhangqiu.bean;

public class BaseBean {

	/** 指示请求是否成功 */
	public String succeed;
}
