/*
 * Lets the user take a photo or pick one from the gallery, writes it into a new file in the app
 * cache directory, and returns the file's absolute path. onClick starts the camera or the picker
 * for a result, and onActivityResult saves what comes back through saveBitmap or saveUri. Every
 * result ends with finish, so this screen never stays open after the chosen app returns.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.tools.Logg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选择，把图片存到缓存目录，文件路径作为"photo_path"以RESULT_OK返回；
 * 取消或没有选到图片时返回RESULT_CANCELED。
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	/** 拍照 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	/** 从相册选择 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_activity);
		takePhotoBtn = (Button) findViewById(R.id.select_pic_take_photo);
		pickPhotoBtn = (Button) findViewById(R.id.select_pic_pick_photo);
		cancelBtn = (Button) findViewById(R.id.select_pic_cancel);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_pic_take_photo:
			// 不指定输出文件，相机在"data"里返回图片
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					SELECT_PIC_BY_TACK_PHOTO);
			break;
		case R.id.select_pic_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO);
			break;
		case R.id.select_pic_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picPath = null;
		// Only a successful result with data is used. A cancel, or a camera reply without extras,
		// leaves picPath null and becomes RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == SELECT_PIC_BY_TACK_PHOTO && data.getExtras() != null) {
				picPath = saveBitmap((Bitmap) data.getExtras().get("data"));
			} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
				picPath = saveUri(data.getData());
			}
		}
		if (picPath == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("photo_path", picPath);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * 缓存目录下的新图片文件
	 */
	private File newPicFile() {
		// Names like pic_<millis>.jpg keep each saved picture apart. The files live under
		// getCacheDir, so the system may delete them when storage runs low.
		return new File(getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * 把相机返回的图片存成jpg，返回路径；失败返回null
	 */
	private String saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = newPicFile();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, and the bitmap is written at its own size
			// without scaling.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logg.e("saveBitmap", e);
			return null;
		} finally {
			// Closed in finally so the stream is released on success and on failure alike.
			close(out);
		}
	}

	/**
	 * 把相册选中的图片复制到缓存目录，返回路径；失败返回null
	 */
	private String saveUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		File file = newPicFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8192-byte chunks until read returns -1, so a 20000-byte image takes reads
			// of 8192, 8192 and 3616 bytes.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logg.e("saveUri", e);
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Errors from close are ignored, because the result has already been decided by then.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
