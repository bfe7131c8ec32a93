/*
 * Form for creating a lost-and-found entry or, when launched with an entry id, editing one. With
 * an id, onCreate loads the entry through lostDetails and prefills the fields, the image and the
 * type. Commit then posts updateLost instead of addLost, with the same field set. The fields
 * imgpath and type are shared state: the upload screen's result and the prefill set imgpath, the
 * radio group and the prefill set type, and commit reads both. onClick gates submission by
 * requiring every text field and an image, and the screen closes only on a successful response.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Lost;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.DateTimePickerDialog;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 失物招领-添加
 */
public class FoundAddActivty extends MyActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	/** 图片地址,用户id,类型,失物id */
	private String imgpath = "", userId = "", type = "2", id = "";
	/** 信息类型组，标题，用户，联系电话 */
	private RadioGroup found_type;
	private EditText found_title, found_user, found_tel;
	/** 拾取信息，拾取地点，拾取时间，失物介绍 */
	private EditText found_found, found_pickup_address, found_lose_time, found_intro;
	private ImageView foundImg;
	/**
	 * Shared by the prefill and the upload result, so both show the same placeholder while
	 * loading, for an empty URI or on failure, and both cache in memory and on disk.
	 */
	private DisplayImageOptions options;
	/** 选择时间按钮 */
	private Button found_lose_time_choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_add);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		initView();
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
		}
		// An empty id means a new entry, so nothing is fetched. The same empty check in commit
		// chooses addLost.
		if (!"".equals(id)) {
			getFoundDetail();
		}
	}

	/** 42、失物招领详情 */
	private void getFoundDetail() {
		RequestParams params = new RequestParams();
		params.add("act", "lostDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("42、失物招领详情:" + response.toString());
				try {
					String jsonArray = response.getString("details");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					Lost data = JsonUtil.node2pojo(
							nodeArray, new TypeReference<Lost>() {
							});
					// Keeping the loaded type means an update sends it back unchanged unless the
					// user picks a radio option, since onCheckedChanged fires only on a change.
					type = data.getType();
					ImageLoader.getInstance().displayImage(
							Constant.IMGPATH + data.getImg(), foundImg,
							options, new SimpleImageLoadingListener() {
							});
					// Stored so an edit can be submitted without uploading a new image, which lets
					// the non-empty image check in onClick pass.
					imgpath = data.getImg();
					found_title.setText(data.getTitle());
					found_lose_time.setText(data.getPickTime());
					found_pickup_address.setText(data.getPickAddress());
					found_intro.setText(data.getSummary());
					found_user.setText(data.getLinkMan());
					found_tel.setText(data.getLinkPhone());
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/** 初始化控件,监听器 */
	private void initView() {
		AppHolder.getInstance();
		// Read once when the view is set up; commit sends this value as userId.
		userId = AppHolder.getUser().getId();
		found_type = (RadioGroup) findViewById(R.id.found_type);
		found_type.setOnCheckedChangeListener(this);
		found_title = (EditText) findViewById(R.id.found_title);
		found_user = (EditText) findViewById(R.id.found_user);
		found_tel = (EditText) findViewById(R.id.found_tel);
		found_found = (EditText) findViewById(R.id.found_found);
		found_pickup_address = (EditText) findViewById(R.id.found_pickup_address);
		found_lose_time = (EditText) findViewById(R.id.found_lose_time);
		found_intro = (EditText) findViewById(R.id.found_intro);
		foundImg = (ImageView) findViewById(R.id.found_image);
		found_lose_time_choose = (Button) findViewById(R.id.found_lose_time_choose);
		foundImg.setOnClickListener(this);
		found_lose_time_choose.setOnClickListener(this);
		findViewById(R.id.found_cancel).setOnClickListener(this);
		findViewById(R.id.found_commit).setOnClickListener(this);
	}

	/** 判断填写的信息是否为空(按照信息提交端的接口要求) */
	private String getFoundText(EditText editText) {
		// Blank or whitespace-only input becomes the placeholder text, otherwise the trimmed text
		// is returned; for example "  key " gives "key".
		return editText.getText().toString().trim().equals("") ? "未填写"
				: editText.getText().toString().trim();
	}

	/** 判断填写的数字是否为空(按照信息提交端的接口要求) */
	private String getFoundTextNum(EditText editText) {
		// Same trimming as getFoundText, but a blank field yields "0". It is used for the phone
		// and time fields.
		return editText.getText().toString().trim().equals("") ? "0"
				: editText.getText().toString().trim();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two radio options to server codes: lost is "2", which is also the field's
		// default, and found is "1". Any other id leaves type unchanged.
		switch (checkedId) {
		case R.id.found_lose:
			type = "2";// 丢失
			break;
		case R.id.found_pickup:
			type = "1";// 捡到
			break;

		default:
			break;
		}
	}

	/** 日期，时间对话框 */
	public void showDialog() {
		// The picker starts at the current time, and the chosen millisecond value is formatted
		// into the time field.
		DateTimePickerDialog dialog = new DateTimePickerDialog(
				FoundAddActivty.this, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				found_lose_time.setText(getStringDate(date));
			}
		});
		dialog.show();
	}

	/** 时间格式 */
	public static String getStringDate(Long date) {
		// The pattern gives a year-month-day date and a 24-hour time with seconds, in the device's
		// default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.found_image:
			Intent intent = new Intent(this, ImageUploadActivity.class);
			// Request code 1004 marks the image pick. onActivityResult does not check the code and
			// treats any returned data as the image path.
			startActivityForResult(intent, 1004);
			break;
		case R.id.found_lose_time_choose:
			showDialog();
			break;
		case R.id.found_cancel:
			finish();
			break;
		case R.id.found_commit:
			// Every text field must hold non-whitespace text and an image must have been uploaded
			// or loaded. Otherwise a toast asks for them and nothing is sent.
			if (found_title.getText().toString().trim().equals("")
					|| found_user.getText().toString().trim().equals("")
					|| found_tel.getText().toString().trim().equals("")
					|| found_found.getText().toString().trim().equals("")
					|| found_pickup_address.getText().toString().trim()
							.equals("")
					|| found_lose_time.getText().toString().trim().equals("")
					|| found_intro.getText().toString().trim().equals("")
					|| imgpath.equals("")) {
				MessageUtils.showShortToast(this, "请按要求填写！图片不可为空！");
			} else {
				commit();// 提交
			}

			break;

		default:
			break;
		}
	}

	/** 添加失物招领; with an entry's id, that entry is changed */
	private void commit() {
		RequestParams requestParams = new RequestParams();
		// The id is sent for both actions; for a new entry it is the empty string.
		requestParams.add("act", "".equals(id) ? "addLost" : "updateLost");
		requestParams.add("id", id);
		requestParams.add("userId", userId);
		requestParams.add("title", getFoundText(found_title));
		requestParams.add("linkMan", getFoundText(found_user));
		requestParams.add("linkPhone", getFoundTextNum(found_tel));
		requestParams.add("type", type);
		// The chosen time is sent as pickTime for both lost and found entries, and the type field
		// tells them apart.
		requestParams.add("pickTime", getFoundTextNum(found_lose_time));
		requestParams.add("pickAddress", getFoundText(found_pickup_address));
		requestParams.add("summary", getFoundText(found_intro));
		requestParams.add("img", imgpath);
		Logg.v("78、添加失物招领:" + requestParams.toString());
		Arad.http.post(Constant.URL, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Logg.v("失物添加成功：" + response.toString());
							MessageUtils.showShortToast(FoundAddActivty.this,"提交成功");
							// The screen closes on any success callback without reading the
							// response body, so a rejection the server returns with a success
							// status still shows as submitted.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						// Only the failure variant with a JSON-array body is overridden here.
						// Since finish is not called on failure, the screen stays open with the
						// entered data for another attempt.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Logg.v("提交失败：" + errorResponse.toString());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 未选择图片直接返回时没有数据
		if (intent == null) {
			return;
		}
		// 图片上传成功后返回图片路径
		imgpath = intent.getStringExtra("path");
		// The preview reloads only for a non-empty path, prefixed with the image base address as
		// in the prefill.
		if (!imgpath.equals("")) {
			ImageLoader.getInstance().displayImage(
					Constant.IMGPATH + imgpath, foundImg, options,
					new SimpleImageLoadingListener() {
					});
		}
	}

}
