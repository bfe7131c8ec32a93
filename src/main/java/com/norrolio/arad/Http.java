/*
 * Wraps one AsyncHttpClient set to HttpConfig's timeout; post returns at once and results reach
 * the given handler later.
 */
package com.norrolio.arad;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norrolio.arad.support.HttpConfig;

/**
 * 异步Http请求
 */
public class Http {

	/**
	 * One client serves every post.
	 */
	private final AsyncHttpClient client = new AsyncHttpClient();

	public Http(HttpConfig config) {
		client.setTimeout(config.timeout);
	}

	public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
