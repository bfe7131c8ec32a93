/*
 * Wraps one Bitmap reference; it holds no copy and never recycles it.
 */
package com.sollenix.zhangqiu.bean;

import android.graphics.Bitmap;

/**
 * 内存中的图片
 */
public class ImageInfo {

	private Bitmap bitmap; // 图片

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
