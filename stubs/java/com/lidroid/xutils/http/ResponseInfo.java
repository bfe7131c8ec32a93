// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (the library is not served here).
package com.lidroid.xutils.http;

/** 请求成功时交给回调的结果 */
public class ResponseInfo<T> {
	public final T result;

	/**
	 * Carries only the result, without xUtils 2's status code, headers or cache flag.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
