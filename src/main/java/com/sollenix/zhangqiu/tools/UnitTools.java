/*
 * Static helpers for screens: a phone-number check, server calls that add or remove favorites and
 * submit a resume or feedback, plus share and dial intents. Every server call posts an act
 * parameter to Constant.URL through Arad.http and reports success only as a toast from the
 * asynchronous handler; none returns the server's answer to its caller. fav and delFav first read
 * the user id from AppHolder and, when it is null or empty, open Login instead of sending
 * anything.
 */
package com.sollenix.zhangqiu.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.user.Login;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class UnitTools {

	/**
	 * The whole string must be 11 characters: a 1, a second character from the bracket class, then
	 * nine digits. For example, "13812345678" matches and the 10-digit "1381234567" does not; a
	 * null number throws.
	 */
	public static boolean isMobile(String number) {
		Pattern p = Pattern.compile("^[1][3,4,5,6,7,8][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(number);
		return m.matches();
	}
	
	public static Boolean fav(final Context context,String favid,String robject_type){
		
		// Returning false tells the caller that nothing was sent and the login screen was opened
		// instead.
		if (AppHolder.getInstance().getUser().getId()==null || AppHolder.getInstance().getUser().getId().equals("")) {
			Intent intent=new Intent(context,Login.class);
        	context.startActivity(intent);
			return false;
		}
		RequestParams params = new RequestParams();
		params.add("act", "addCollect");
		params.add("userId",AppHolder.getInstance().getUser().getId());
		params.add("type",robject_type);
		params.add("id",favid);
		// The handler's onSuccess shows the toast whatever the response body contains, and any
		// exception from the toast is discarded; onFailure only defers to the superclass, so a
		// failed request shows nothing.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.d("TAG",response.toString());                                         
				try {
					MessageUtils.showShortToast(context, "收藏成功!");
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		// True only means the request was handed to Arad.http; its outcome arrives later in the
		// handler.
		return true;
	}

	
	public static Boolean delFav(final Context context,String id){
		if (AppHolder.getInstance().getUser().getId()==null || AppHolder.getInstance().getUser().getId().equals("")) {
			Intent intent=new Intent(context,Login.class);
        	context.startActivity(intent);
			return false;
		}
		RequestParams params = new RequestParams();
		params.add("act", "delCollect");
		// Only the record id is sent, with no userId, unlike fav.
		params.add("id",id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.v("KJY","删除response："+response.toString());
				try {
					MessageUtils.showShortToast(context, "删除成功");
				} catch (Exception e) {
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		return true;
	}
	
	
	/**
	 * Unlike fav there is no login check: userId is read from AppHolder as it stands, and only the
	 * success callback is overridden.
	 */
	public static void uploadRecruit(final Context context,String id) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "resume");
		requestParams.put("id", id);
		requestParams.put("userId", AppHolder.getInstance().getUser().getId());
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					MessageUtils.showShortToast(context, "投递成功");
					// Constant.Log is declared false and final, so the response is never logged
					// here.
					if (Constant.Log) {
						Log.d("TAG", response.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	// 分享
	public static void share(Context context,String message) {
		// Plain-text send wrapped in a chooser with an empty title; the subject is fixed and
		// message becomes the body.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, ""));
	}
	
	public static void dail(String gus_mob,Context context) {
		Intent intent = new Intent();
		// ACTION_CALL places the call directly rather than opening the dialer, which needs the
		// CALL_PHONE permission; gus_mob is appended unchanged after "tel:".
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + gus_mob));
		context.startActivity(intent);  

	}
	
	/**
	 * Sends contact and content with no user id and no login check; only success is handled, by a
	 * toast.
	 */
	public static void uploadCommit(final Context context,String contact, String content) {
		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "addFeedback");
		requestParams.put("contact", contact);
		requestParams.put("content", content);
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					MessageUtils.showShortToast(context, "提交成功");
					if (Constant.Log) {
						Log.d("TAG", response.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
