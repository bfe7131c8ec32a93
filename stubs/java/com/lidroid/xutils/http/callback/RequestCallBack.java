// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack (the library is not served here).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** HttpUtils.send 的回调，全部在主线程调用 */
public abstract class RequestCallBack<T> {

	/** 请求开始前；需要时重写 */
	public void onStart() {
	}

	/** 上传（isUploading 为 true）或下载的进度，total 未知时为 -1；需要时重写 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/**
	 * The onCancelled callback and progress rate of xUtils 2 are absent here.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
