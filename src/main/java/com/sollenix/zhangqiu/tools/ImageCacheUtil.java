/*
 * Decodes a bitmap from a path, a byte array or a content Uri, optionally in two passes. A
 * bounds-only pass reads the size, then a power-of-two sample size shrinks the image until its
 * long side fits the screen's long side. decode serves both passes and reopens the Uri stream each
 * time, because the first pass consumes it.
 */
package com.sollenix.zhangqiu.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按屏幕大小缩小读取图片，避免大图占满内存
 */
public class ImageCacheUtil {

	/**
	 * 依次从文件路径、字节数组或Uri中读取图片（取第一个非空的来源）。
	 * keepSize为false时按2的倍数缩小，使长边不超过屏幕的长边；为true时按原尺寸读取。
	 * 读取失败返回null。
	 */
	public static Bitmap getResizedBitmap(String path, byte[] data, Context context, Uri uri,
			boolean keepSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (!keepSize) {
			options.inJustDecodeBounds = true;
			decode(path, data, context, uri, options);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
			int longSide = Math.max(options.outWidth, options.outHeight);
			int sampleSize = 1;
			// Example: on a 1080x1920 screen a 4000x3000 image gives 4000 > 1920, then 2000 >
			// 1920, then 1000, so sampleSize ends at 4. If no source gave a size, longSide is 0
			// and sampleSize stays 1.
			while (longSide / sampleSize > maxSide) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
		}
		return decode(path, data, context, uri, options);
	}

	private static Bitmap decode(String path, byte[] data, Context context, Uri uri,
			BitmapFactory.Options options) {
		if (path != null) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		if (uri != null) {
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				return BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e) {
				Logg.e("getResizedBitmap", e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
}
