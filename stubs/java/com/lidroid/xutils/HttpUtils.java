// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (the library is not served here).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * 用 HttpURLConnection 在后台线程发请求，回调在主线程执行。
 * 查询串参数拼在地址后面；POST 时正文参数作为表单发送，有文件时为 multipart/form-data。
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;
	private static final int BUFFER = 8 * 1024;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String responseTextCharset = "UTF-8";

	/** 解码返回文本用的字符集 */
	public HttpUtils configResponseTextCharset(String charset) {
		if (charset != null && charset.length() > 0) {
			responseTextCharset = charset;
		}
		return this;
	}

	/**
	 * Returns nothing and takes only a String callback, unlike xUtils 2, whose generic send
	 * returns an HttpHandler that can cancel the request.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Each request gets its own daemon thread, where xUtils 2 runs requests on a shared thread
		// pool.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				request(method, url, params == null ? new RequestParams() : params, callBack);
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private void request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		HttpURLConnection conn = null;
		try {
			String query = RequestParams.encode(params.getQueryStringParams(), params.getCharset());
			if (query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body;
				if (params.getFileParams().isEmpty()) {
					body = RequestParams.encode(params.getBodyParams(), params.getCharset())
							.getBytes(params.getCharset());
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + params.getCharset());
				} else {
					String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
					body = multipart(params, boundary);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				}
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					copy(new ByteArrayInputStream(body), out, body.length, true, callBack);
				} finally {
					out.close();
				}
			}

			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				try {
					copy(in, data, conn.getContentLength(), false, callBack);
				} finally {
					in.close();
				}
			}
			final String text = new String(data.toByteArray(), responseTextCharset);
			if (code >= 300) {
				final HttpException error = new HttpException(code, conn.getResponseMessage());
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, text.length() > 0 ? text : error.getMessage());
					}
				});
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<String>(text));
					}
				});
			}
		} catch (final IOException e) {
			final HttpException error = new HttpException(e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, e.toString());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 组装 multipart/form-data 正文：先是文字参数，后是文件 */
	private static byte[] multipart(RequestParams params, String boundary) throws IOException {
		String charset = params.getCharset();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (NameValuePair pair : params.getBodyParams()) {
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
					+ "Content-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
			if (pair.getValue() != null) {
				body.write(pair.getValue().getBytes(charset));
			}
			body.write("\r\n".getBytes(charset));
		}
		for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
			File file = entry.getValue();
			String type = URLConnection.guessContentTypeFromName(file.getName());
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\n"
					+ "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n")
					.getBytes(charset));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[BUFFER];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			body.write("\r\n".getBytes(charset));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(charset));
		return body.toByteArray();
	}

	/** 复制数据，并把进度交给主线程的 onLoading */
	private void copy(InputStream in, OutputStream out, final long total, final boolean uploading,
			final RequestCallBack<String> callBack) throws IOException {
		byte[] buf = new byte[BUFFER];
		long done = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			done += n;
			final long current = done;
			// Progress is posted after every buffer read, whereas xUtils 2 limits onLoading calls
			// by the callback's rate, 1000 ms by default.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, uploading);
				}
			});
		}
	}
}
