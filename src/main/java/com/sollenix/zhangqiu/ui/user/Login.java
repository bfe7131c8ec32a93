/*
 * Logs a user in with a phone number and password. On create it fills the remember checkbox and
 * the account field from Arad.preferences. A click checks the phone format and posts act=login.
 * The reply's user string is parsed into a User, stored in AppHolder, and saved to preferences if
 * remember is ticked, after which the screen closes. Other buttons open Register or
 * GetPasswordBack.
 */
package com.sollenix.zhangqiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.Log;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Login extends MyActivity {

	Button button_login;
	Button button_regedit;
	
	Editor  login_username;
	Editor  login_userpassword;

	CheckBox login_remember;
	
	TextView forget_pass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setActionBarTitle("登录");

		button_login = (Button) findViewById(R.id.button_login);
		button_regedit = (Button) findViewById(R.id.button_regedit);
		login_username = (Editor) findViewById(R.id.login_username);
		login_userpassword = (Editor) findViewById(R.id.login_userpassword);
		login_remember = (CheckBox) findViewById(R.id.login_remember);
		forget_pass = (TextView) findViewById(R.id.forget_pass);
		
		
		try {
			// Any exception while reading the stored flag is only printed, and the checkbox keeps
			// its layout state.
			login_remember.setChecked(Arad.preferences.getBoolean("REMEMBERPASS"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		login_username.setLabel("账户名");
		login_userpassword.setLabel("密码");
		login_userpassword.setType(0);

		try {
			// Pre-fills the field with the stored USERNAME, which is written from
			// user.getUsername() in the reply, not from the typed number (that is kept under
			// USERNUM).
			login_username.setValue(Arad.preferences.getString("USERNAME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		button_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The phone format is the only local check. An empty password is still sent.
				if (!UnitTools.isMobile(login_username.getValue())) {
					MessageUtils.showShortToast(Login.this, "请输入正确的手机号");
					return;
				}
				
				RequestParams params = new RequestParams();
				params.add("act", "login");
				params.add("username", login_username.getValue());
				params.add("password", login_userpassword.getValue());

				
				Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						if (Constant.Log) {
							Log.d(response.toString());
						}
						
						try {
							// The user value is read as a string and parsed by Jackson into User.
							// A missing key or bad JSON ends in the catch and its failure toast,
							// which is how a rejected login is reported.
							String jsonArray = response.getString("user");
							JsonNode nodeArray = JsonUtil.json2node(jsonArray);
							User user = JsonUtil.node2pojo(nodeArray, new TypeReference<User>(){});
							
							AppHolder.setUser(user);
							MessageUtils.showShortToast(Login.this, "登录成功");
							
							// Values are saved only when the box is ticked, so REMEMBERPASS is
							// only ever written as true here. Unticking does not clear values
							// saved earlier. flush() commits the writes.
							if (login_remember.isChecked()) {
								Arad.preferences.putString("USERNAME", user.getUsername());
								Arad.preferences.putString("USERNUM", login_username.getValue());
								Arad.preferences.putString("PASSWORD", login_userpassword.getValue().toString().trim());
								Arad.preferences.putBoolean("REMEMBERPASS", login_remember.isChecked());
								Arad.preferences.flush();
							}
							
							finish();
						} catch (Exception e) {
							e.printStackTrace();
							MessageUtils.showShortToast(Login.this, "登录失败,请检查手机号密码");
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
		 
		button_regedit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login finishes when Register opens. Forgot-password below keeps Login on the
				// back stack, so Back returns here from that screen.
				Intent intent = new Intent(Login.this, Register.class);
				startActivity(intent);
				finish();
			}
		});

		forget_pass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login.this, GetPasswordBack.class);
				startActivity(intent);
			}
		});
	}

}
