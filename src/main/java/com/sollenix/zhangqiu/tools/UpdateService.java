/*
 * Downloads the file at the downloadUrl extra and saves it under the download directory as title
 * plus .apk, replacing any file of that name. The work runs on a background thread because network
 * access is not allowed on the main thread.
 */
package com.sollenix.zhangqiu.tools;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.sollenix.zhangqiu.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包到Constant.SD_DOWNLOAD_PATH,文件名为 title.apk
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String title = intent.getStringExtra("title");
		final String downloadUrl = intent.getStringExtra("downloadUrl");
		new Thread() {
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), Constant.SD_DOWNLOAD_PATH);
					dir.mkdirs();
					InputStream in = new URL(downloadUrl).openStream();
					OutputStream out = new FileOutputStream(new File(dir, title + ".apk"));
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1;)
						out.write(buffer, 0, n);
					out.close();
					in.close();
				} catch (Exception e) {
					Logg.e("下载失败", e);
				}
				// Runs after both success and failure. Passing startId stops the service only if
				// no newer start request has arrived, so downloads that overlap each get to
				// finish.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
