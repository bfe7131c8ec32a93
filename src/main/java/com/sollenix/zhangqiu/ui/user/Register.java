/*
 * Registers an account by SMS code. The send-code button checks the phone format, posts
 * sendRandomCode, keeps the returned randomCode in the code field and starts a 60-second
 * countdown, with the button disabled and the phone field locked. The commit button compares the
 * typed code with the stored one on the device before posting register with the phone, password
 * and code. It then shows a toast chosen by the reply's succeed value and closes the screen.
 */
package com.sollenix.zhangqiu.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class Register extends MyActivity {

	Editor register_username;
	Editor register_password;
	
	Button identcode_button;
	EditText identcode;
	Timer timer;
	Button register_commmit;
	
	
	/**
	 * Seconds left before another code can be requested. It counts down per tick and is reset to
	 * 60 at zero.
	 */
	int time = 60;
	/**
	 * Holds the last randomCode received. While it is empty, no register request is sent.
	 */
	String code = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setActionBarTitle("注册");
		
		register_username = (Editor) findViewById(R.id.register_username);
		register_password = (Editor) findViewById(R.id.register_password);
		identcode = (EditText) findViewById(R.id.identcode);
		identcode_button = (Button) findViewById(R.id.identcode_button);
		register_commmit = (Button) findViewById(R.id.register_commmit);
		
		register_username.setLabel("手机号");
		register_password.setLabel("密    码");
		register_password.setType(0);
		
		
		register_commmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Rejecting an empty code prevents an empty input from matching when no code has
				// arrived yet.
				if (code.equals("")||!code.equals(identcode.getText().toString())) {
					MessageUtils.showShortToast(Register.this, "请输入正确的短信验证码");
					return;
				}
				
				RequestParams params = new RequestParams();
				params.add("act", "register");
				params.add("username", register_username.getValue());
				params.add("password", register_password.getValue());
				params.add("randomCode", identcode.getText().toString());
				Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							String result = response.getString("succeed");
							
							// "000" means success and "004" means already registered. Any other
							// value shows the general failure toast, and finish() runs in every
							// case.
							if (result.equals("000")) {
								MessageUtils.showShortToast(Register.this, "恭喜您，注册成功");
							}
							else if (result.equals("004")) {
								MessageUtils.showShortToast(Register.this, "用户已经注册");
							}
							else {
								MessageUtils.showShortToast(Register.this, "注册失败");
							}
							
							// If succeed is missing, getString throws first, so the screen stays
							// open with no toast.
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
			}
		});
		
		identcode_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!UnitTools.isMobile(register_username.getValue())) {
					MessageUtils.showShortToast(Register.this, "请输入正确的手机号");
					return;
				}
				
				RequestParams params = new RequestParams();
				params.add("act", "sendRandomCode");
				params.add("mobile", register_username.getValue());
				
				Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
					
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// This is assigned when the reply arrives, so a commit tapped earlier
							// is refused. A later resend replaces the stored code.
							code = response.getString("randomCode");
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
				
				identcode_button.setBackgroundResource(R.drawable.button_gray);
				identcode_button.setTextColor(Color.GRAY);

				// Count down once per second, then let the code be requested again
				TimerTask task = new TimerTask() {
					public void run() {
						// The Timer thread cannot touch views, so each tick's changes run on the
						// UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Example: the first tick at 1 s shows 59, and the 60th tick
								// reaches 0. The timer is then cancelled, time goes back to 60 and
								// the button returns to its enabled blue state. The phone field
								// stays locked.
								time--;
								identcode_button.setText("等待" + time + "秒");
								if (time <= 0) {
									timer.cancel();
									time = 60;
									identcode_button.setEnabled(true);
									identcode_button.setBackgroundResource(R.drawable.button_blue);
									identcode_button.setTextColor(Color.WHITE);
									identcode_button.setText("获取验证码");
								}
							}
						});
					}
				};

				timer = new Timer();
				// The first tick comes after 1000 ms, then one every 1000 ms.
				timer.schedule(task, 1000, 1000);
				// Disabling the button blocks repeat clicks, so a second Timer is never started
				// while one is counting down.
				identcode_button.setEnabled(false);
				register_username.setEditable(false);
				
			}
		});
	}
	
}
