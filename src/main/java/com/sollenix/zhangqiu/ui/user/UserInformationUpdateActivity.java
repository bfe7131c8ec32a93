/*
 * Lets the signed-in user edit nickname, email, sex and head picture and send the changes to the
 * server. initView fills the form from the user held by AppHolder and wires the buttons, and from
 * then on the sex radio group and the picker result keep the sex and headurl fields current.
 * commit reads the text fields and posts everything as query parameters. Only when the reply's
 * succeed field is "000" does it copy the new values into the held user and close the screen.
 * Cancel closes the screen without sending anything.
 */
package com.sollenix.zhangqiu.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.ImageCacheUtil;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UserInformationUpdateActivity extends MyActivity {

	@ViewInject(R.id.userinfo_name)
	private TextView userinfo_name;

	@ViewInject(R.id.userinfo_nickname)
	private EditText userinfo_nickname;

	@ViewInject(R.id.userinfo_boy)
	private RadioButton userinfo_boy;
	@ViewInject(R.id.userinfo_gril)
	private RadioButton userinfo_gril;

	@ViewInject(R.id.userinfo_email)
	private EditText userinfo_email;

	@ViewInject(R.id.userinfo_sex)
	private RadioGroup userinfo_sex;

	@ViewInject(R.id.userinfo_head)
	private ImageView userinfo_head;

	@ViewInject(R.id.cancel)
	private Button cancel;

	@ViewInject(R.id.commit)
	private Button commit;

	private String email;

	/**
	 * The trimmed nickname as typed, which is the value later stored in the held user.
	 */
	private String nickname;
	/**
	 * The UTF-8 URL-encoded form of nickname, which is the value sent to the server.
	 */
	private String nickname_;
	/**
	 * "1" means boy and "0" girl, as the radio listener sets them. It keeps "1" if reading the
	 * held user throws.
	 */
	private String sex = "1";
	/**
	 * Head path sent as the head parameter and shown under Constant.IMGPATH. The picker's "path"
	 * extra replaces it.
	 */
	private String headurl = "";
	/**
	 * Local file path from the picker, used only to show a preview.
	 */
	private String headurl_ = "";

	private Bitmap bm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_informationupdate);
		ViewUtils.inject(this);
		setActionBarTitle("修改用户信息");
		initView();
	}

	private void initView() {

		// Assigns the inherited options field. The default image shows while loading, for an empty
		// uri and on failure. Images are cached in memory and on disc, and RGB_565 takes 2 bytes
		// per pixel.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_big).showImageForEmptyUri(R.drawable.default_img_big).showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// If reading the held user throws, the catch leaves the form unfilled, with sex "1" and
		// headurl "", so no head image is loaded.
		try {
			sex = AppHolder.getUser().getSex();
			headurl = AppHolder.getUser().getHead();

			userinfo_nickname.setText(AppHolder.getUser().getNickname());
			userinfo_email.setText(AppHolder.getUser().getEmail());

			// Any other sex value, null included, checks the girl button.
			if ("1".equals(sex)) {
				userinfo_boy.setChecked(true);
			} else {
				userinfo_gril.setChecked(true);
			}
		} catch (Exception e1) {
		}

		// With no head path, displayImage is not called and the view keeps its layout image.
		if (!TextUtils.isEmpty(headurl)) {
			ImageLoader.getInstance().displayImage(Constant.IMGPATH + headurl, userinfo_head, options, null);
		}

		userinfo_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInformationUpdateActivity.this, ImageUploadActivity.class);
				// Request code 1004. onActivityResult does not compare it, so any result that
				// carries data is read as a picture.
				startActivityForResult(intent, 1004);
			}
		});

		userinfo_name.setText(AppHolder.getUser().getUsername());

		// The listener is attached after the initial setChecked calls, so those calls do not pass
		// through it. sex therefore keeps the value read from the user until a button is tapped.
		userinfo_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.userinfo_boy:
					sex = "1";
					break;
				case R.id.userinfo_gril:
					sex = "0";
					break;
				default:
					break;
				}

			}
		});

		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInformationUpdateActivity.this.finish();
			}
		});

	}

	private void commit() {
		email = userinfo_email.getText().toString().trim();
		nickname = userinfo_nickname.getText().toString().trim();

		try {
			// ASCII letters pass through unchanged, while each Chinese character becomes three %XX
			// bytes.
			nickname_ = URLEncoder.encode(nickname, "utf-8");
			Logg.v("90、用户信息修改-nickname:" + nickname);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Every value goes into the query string, even though the method is POST.
		params.addQueryStringParameter("act", "updateUser");
		params.addQueryStringParameter("userId", AppHolder.getUser().getId());
		params.addQueryStringParameter("nickname", nickname_);
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("head", headurl);
		Logg.v("90、用户信息修改:" + Constant.URL + "?" + params.toString());
		// The callback runs after commit has returned. onSuccess reads email, nickname, sex and
		// headurl from the fields as they are when the reply arrives.
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				// A failure is only logged, and the screen stays open with its input.
				Logg.v("90、用户信息修改-arg0.getMessage():" + exception.getMessage() + "\narg0.getExceptionCode()：" + exception.getExceptionCode());
				Log.e("KJY", "HttpException:", exception);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logg.v("90、用户信息修改-onSuccess:" + responseInfo.result);

				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Only the exact string "000" counts as success. A missing succeed key throws,
					// which the catch below handles with no toast.
					if (json.getString("succeed").equals("000")) {
						MessageUtils.showShortToast(UserInformationUpdateActivity.this, "修改成功");

						// The held user is updated only here, with the unencoded nickname.
						AppHolder.getUser().setEmail(email);
						AppHolder.getUser().setNickname(nickname);
						AppHolder.getUser().setSex(sex);
						AppHolder.getUser().setHead(headurl);

						UserInformationUpdateActivity.this.finish();

					} else {
						MessageUtils.showShortToast(UserInformationUpdateActivity.this, "修改失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("KJY", "onSuccess-Exception:", e);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// no data when the picker was closed without a result
		if (intent == null) {
			return;
		}
		// A result without "path" sets headurl to null, and that null is what a later commit
		// sends.
		headurl = intent.getStringExtra("path");
		headurl_ = intent.getStringExtra("picPath");

		if (!TextUtils.isEmpty(headurl_)) {
			// The picked file is decoded resized, so the preview does not load the full image.
			bm = ImageCacheUtil.getResizedBitmap(headurl_, null, this, null, false);
			userinfo_head.setImageBitmap(bm); // 显示图像
		}
	}

}
