// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (the library is not served here).
package com.lidroid.xutils.http.client;

/** 只承载请求方式 */
public class HttpRequest {

	/**
	 * Only GET and POST exist, while xUtils 2 also lists PUT, DELETE, HEAD and other methods.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
