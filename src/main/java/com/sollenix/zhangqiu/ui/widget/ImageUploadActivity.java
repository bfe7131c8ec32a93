/*
 * Lets the user pick a photo and upload it. Tapping the image starts SelectPicActivity, and the
 * path it returns is turned into a resized preview bitmap and a File. The confirm button then
 * posts that File to Constant.URL with act=uploadImg, and picPath and imageFile carry the choice
 * from onActivityResult to the upload. Each exit sets RESULT_OK and puts a "path" extra: the
 * server path after a successful upload, and the empty string after a cancelled pick or the back
 * key. Callers therefore tell the outcomes apart by that extra, not by the result code.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.ImageCacheUtil;
import com.sollenix.zhangqiu.tools.ImageChangeTool;
import com.sollenix.zhangqiu.tools.Logg;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

public class ImageUploadActivity extends Activity implements View.OnClickListener {
	private Button customer_image_button;
	private ImageView imageView;
	private InputStream bs;
	private ProgressDialog dialog;
	private String picPath = null;
	private Bitmap bm;
	private File imageFile;

	/**
	 * This request code is the only one onActivityResult accepts as a photo result.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customer_option_image);

		this.initView();
		// The dialog is shown just before an upload and cancelled in both upload callbacks.
		dialog = new ProgressDialog(this);
		dialog.setMessage("请等待");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
	}

	private void initView() {
		this.imageView = (ImageView) this.findViewById(R.id.customer_image);
		this.customer_image_button = (Button) this
				.findViewById(R.id.customer_image_button);
		imageView.setOnClickListener(this);
		customer_image_button.setOnClickListener(this);
	}

	/**
	 * Compresses the whole bitmap to JPEG at quality 100 into a memory buffer and wraps the bytes
	 * in a stream, so the full encoded image is held in memory.
	 */
	public InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_image_button:// 确认上传
			// picPath is set only by a successful pick in onActivityResult, so the upload cannot
			// start before a photo is chosen.
			if (picPath != null) {
				dialog.show();
				ImageUpload();
			} else
				MessageUtils.showShortToast(this, "请选择照片！");
			break;
		case R.id.customer_image:
			Intent intent = new Intent(ImageUploadActivity.this,
					SelectPicActivity.class);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		}
	}

	/**
	 * 上传
	 */
	private void ImageUpload() {
		RequestParams params = new RequestParams();

		// The file sent is the one ImageChangeTool built from the resized bitmap, not the file at
		// picPath.
		params.addBodyParameter("img", imageFile);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				Constant.URL + "?act=uploadImg",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logg.v("onSuccess: " + responseInfo.result);
						try {
							JSONObject sJSONObject = new JSONObject(
									responseInfo.result);
							// A "succeed" value of "000" counts as success, and only then is
							// "path" read. Any other value shows a toast and leaves the screen
							// open for another try.
							if ("000".equals(sJSONObject.getString("succeed"))) {
								String path = sJSONObject.getString("path");
								Intent intent = ImageUploadActivity.this
										.getIntent();
								intent.putExtra("path", path);
								intent.putExtra("picPath", picPath);
								ImageUploadActivity.this.setResult(
										Activity.RESULT_OK, intent);
								ImageUploadActivity.this.finish();// 退出上传界面
							} else {
								MessageUtils.showShortToast(
										ImageUploadActivity.this, "上传失败!");
							}
						} catch (Exception e) {

						}
						dialog.cancel();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Logg.v(msg);
						MessageUtils.showShortToast(
								ImageUploadActivity.this, "上传失败!");
						dialog.cancel();
					}
				});
	}

	/************** 拍照最后回调 ********************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome, such as a cancelled picker or a different request code, closes this
		// screen with an empty "path". Unlike onBackPressed, this path sets no "picPath" extra.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			// On RESULT_OK the picker's data intent is dereferenced here, so it must carry
			// "photo_path".
			picPath = data.getStringExtra("photo_path");
			Logg.v("picPath:" + picPath);
			bm = ImageCacheUtil.getResizedBitmap(picPath, null, this, null,
					false);
			this.imageView.setImageBitmap(bm);
			imageFile = ImageChangeTool.BitmapFile(picPath, bm);
		} else {
			Intent intent = this.getIntent();
			intent.putExtra("path", "");
			ImageUploadActivity.this.setResult(Activity.RESULT_OK, intent);
			ImageUploadActivity.this.finish();// 退出上传界面
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK with empty "path" and "picPath" extras rather than
		// RESULT_CANCELED, so callers must check for the empty path.
		Intent intent = this.getIntent();
		intent.putExtra("path", "");
		intent.putExtra("picPath", "");
		ImageUploadActivity.this.setResult(Activity.RESULT_OK, intent);
		ImageUploadActivity.this.finish();// 退出上传界面
	}

}
