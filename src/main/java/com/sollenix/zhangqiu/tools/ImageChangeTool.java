/*
 * Writes a bitmap as a JPEG at quality 80 into a new temp file for upload. It falls back to the
 * file at picPath when there is no bitmap or the write fails.
 */
package com.sollenix.zhangqiu.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转换
 */
public class ImageChangeTool {

	/**
	 * 把(已缩小的)bm压缩成jpg临时文件用于上传；bm为空或写入失败时返回原图文件picPath
	 */
	public static File BitmapFile(String picPath, Bitmap bm) {
		if (bm == null) {
			return new File(picPath);
		}
		FileOutputStream out = null;
		try {
			// Each call creates a new, uniquely named file, and nothing here deletes it.
			File file = File.createTempFile("upload_", ".jpg");
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			return file;
		} catch (IOException e) {
			Logg.e("BitmapFile", e);
			return new File(picPath);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
