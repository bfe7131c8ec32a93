// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (the library is not served here).
package com.lidroid.xutils.exception;

/** 请求失败：HTTP 状态码（连接失败时为 0）和原因 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int exceptionCode;

	/**
	 * Only two of the constructors of xUtils 2's HttpException exist here.
	 */
	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
