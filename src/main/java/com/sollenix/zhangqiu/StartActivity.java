/*
 * Splash screen that sends three independent POSTs to Constant.URL and then hands off to
 * MainActivity. If the remember flag is saved, a login request caches the returned user through
 * AppHolder. A startImg request shows a launch image and records which detail screen a tap should
 * open. An updateApk request decides when to leave. The responses come back in no fixed order and
 * navigation waits only on updateApk, so the user may not be cached yet, and the startImg fields
 * (guideId, detailType, flag) that the timer task reads may still hold their defaults.
 */
package com.sollenix.zhangqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.common.VersionInfo;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UpdateUtil;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Detail;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ShopDetail;
import com.sollenix.zhangqiu.ui.home.district.District_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Acitivity_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Nanny_Detail;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.sale.Sale_Detail;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.sollenix.zhangqiu.ui.home.welfare.WelfareDetail;
import com.sollenix.zhangqiu.utils.PreferencesUtils;
import com.sollenix.zhangqiu.utils.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class StartActivity extends Activity {
	RequestParams params;
	ImageView startimage;
	String username = "";
	String password = "";
	Boolean remenber = false;
	/**
	 * timestart is taken in onCreate and timesend when the updateApk response arrives; their
	 * difference sets how much longer the splash stays on screen.
	 */
	long timestart = 0;
	long timesend = 0;
	protected int detailType;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		PreferencesUtils.PREFERENCE_NAME = getPackageName();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img_big)
		.showImageForEmptyUri(R.drawable.default_img_big)
		.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0)).build();
		// Resets the stored messagenum count to 0 on every launch, after PREFERENCE_NAME has been
		// set just above.
		PreferencesUtils.putInt(this, "messagenum", 0);
		timestart = System.currentTimeMillis();
		startimage = (ImageView) findViewById(R.id.startimage);
		// If any of these reads throws, remenber keeps its default of false because it is read
		// last, so no auto-login request is sent.
		try {

			username = Arad.preferences.getString("USERNAME");
			password = Arad.preferences.getString("PASSWORD");
			remenber = Arad.preferences.getBoolean("REMEMBERPASS",false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//执行自动登录
		if(remenber){

			// Nothing waits for this login: on failure or a bad payload AppHolder.setUser is never
			// called, and startup goes on regardless.
			params = new RequestParams();
			params.add("act", "login");
			params.add("username",username);
			params.add("password",password);
			Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// The user value is a JSON string that is parsed a second time into a
						// User; a missing key throws and is only logged.
						String jsonArray = response.getString("user");// 获得当前用户的json数据

						/** 使用工具类将返回的json数据组装成实体类 */
						JsonNode nodeArray = JsonUtil.json2node(jsonArray);
						User user = JsonUtil.node2pojo(nodeArray, new TypeReference<User>() {});
						AppHolder.setUser(user);// 缓存当前用户



					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});


		}
		// Each request gets a fresh RequestParams, so keys from the login request are not sent
		// along with startImg.
		params = new RequestParams();
		params.add("act", "startImg");
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Logg.v("11、预读开机"+response.toString());
					String img = response.getString("img");
					Logg.v("img:" + img);
					// guideId is set before detailType is parsed, so a non-numeric detailType
					// leaves guideId filled but skips attaching the click listener, and flag then
					// stays false.
					guideId = response.getString("detailId");
					detailType = Integer.valueOf(response.getString("detailType"));
					// An empty img skips loading, yet the tap listener below is still attached.
					if (!img.equals("")) {
						ImageLoader.getInstance().displayImage(
								Constant.IMGPATH + img, startimage,
								new SimpleImageLoadingListener() {
								});
					}
					;
					startimage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap only records the choice here; the detail screen is opened
							// later by the timer task, not at once.
							flag =true ;
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					Logg.e("开机图片", e);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
		params = new RequestParams();
		params.add("act", "updateApk");
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Stamped before parsing, so the wait below counts only the time from onCreate to
				// the arrival of this response.
				timesend = System.currentTimeMillis();
				try {
					// 升级接口
					String jsonArray = response.getString("versionInfo");
					/** 使用工具类将返回的json数据组装成实体类 */
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					VersionInfo version = JsonUtil.node2pojo(nodeArray,new TypeReference<VersionInfo>() {});
					// Navigation is scheduled only when checkVersionByCode returns false; when it
					// returns true, this handler starts nothing.
					if (!UpdateUtil.checkVersionByCode(StartActivity.this, version, false, true)) {
						final Intent intent = new Intent(StartActivity.this, MainActivity.class);
						Timer timer = new Timer();
						TimerTask tast = new TimerTask() {

							public void run() {

								// MainActivity is started first, so any detail screen started next
								// sits above it in the task, and leaving that screen lands on the
								// main screen.
								startActivity(intent);
								// A detail screen opens only if the image was tapped and startImg
								// supplied a non-empty detailId before this task runs. detailType
								// then picks the screen, each given the id under "id" except 13,
								// which uses "newsId" plus a title. Any other detailType opens
								// nothing extra.
								if(flag && !StringUtils.isEmpty(guideId)){
									switch (detailType){
									case 1: {
										Intent shopIntent1 = new Intent(
												StartActivity.this,
												ShopDetail.class);
										shopIntent1.putExtra("id", guideId);
										startActivity(shopIntent1);
									}
									break;
									// 生活美容
									case 2: {
										Intent beautyIntent = new Intent(
												StartActivity.this,
												Beauty_Detail.class);
										beautyIntent.putExtra("id", guideId);
										startActivity(beautyIntent);
									}
									break;
									// 家政
									case 3: {
										Intent nannyIntent = new Intent(
												StartActivity.this,
												Nanny_Detail.class);
										nannyIntent.putExtra("id", guideId);
										startActivity(nannyIntent);
									}
									break;
									// 二手交易
									case 4: {

										Intent saleIntent = new Intent(
												StartActivity.this,
												Sale_Detail.class);
										saleIntent.putExtra("id", guideId);
										startActivity(saleIntent);


									}
									break;
									// 招聘
									case 5: {

										Intent reIntent = new Intent(
												StartActivity.this,
												Recruit_Detail.class);
										reIntent.putExtra("id", guideId);
										startActivity(reIntent);

									}
									break;
									case 6: {
										//房产
										Intent newhouseIntent = new Intent(
												StartActivity.this,
												House_Detail.class);
										newhouseIntent.putExtra("id", guideId);
										startActivity(newhouseIntent);
									}
									break;
									//小区
									case 7: {
										Intent newhouseIntent = new Intent(
												StartActivity.this,
												District_Detail.class);
										newhouseIntent.putExtra("id", guideId);
										startActivity(newhouseIntent);
									}
									break;
									//小区
									case 8: {
										Intent newhouseIntent = new Intent(
												StartActivity.this,
												District_Detail.class);
										newhouseIntent.putExtra("id", guideId);
										startActivity(newhouseIntent);
									}
									break;
									//福利
									case 9: {
										Intent shopIntent = new Intent(
												StartActivity.this,
												WelfareDetail.class);
										shopIntent.putExtra("id", guideId);
										startActivity(shopIntent);
									}
									break;
									//爱车
									case 10: {
										Intent shopIntent = new Intent(
												StartActivity.this,
												Car_Detail.class);
										shopIntent.putExtra("id", guideId);
										startActivity(shopIntent);
									}
									break;
									//优惠券
									case 11: {
										Intent shopIntent = new Intent(
												StartActivity.this,
												Coupoun_ShopDetail.class);
										shopIntent.putExtra("id", guideId);
										startActivity(shopIntent);
									}
									break;
									//活动类
									case 12: {
										Intent shopIntent = new Intent(
												StartActivity.this,
												Acitivity_Detail.class);
										shopIntent.putExtra("id", guideId);
										startActivity(shopIntent);
									}
									break;
									case 13: {
										Intent integralIntent = new Intent(
												StartActivity.this,
												NewsDetail.class);
										integralIntent.putExtra("newsId", guideId);
										integralIntent.putExtra("title","资讯");
										startActivity(integralIntent);
									}
									break;
									}
								}
								// Finishing removes the splash, so Back from MainActivity does not
								// return to it.
								finish();
							}

						};
						// Example: a response after 800 ms gives time 800, and the task runs 1200
						// ms later, so the splash lasts about 2000 ms in all. A response after
						// 2500 ms starts MainActivity at once. That branch never reads flag, so a
						// tap has no effect when the response is slow.
						long time = (timesend - timestart);
						if (time > 0 && time > 2000) {
							startActivity(intent);
							finish();
						} else {
							timer.schedule(tast, (2000 - time));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse failure shows a toast and is routed to the JSON onFailure below,
					// which still moves on to MainActivity.
					MessageUtils.showShortToast(StartActivity.this, "服务器异常 请联系系统管理人员");
					onFailure(statusCode, headers, e, (JSONObject) null);
				}

			}
			// Without a version to check, the app goes on to the main screen.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				startActivity(new Intent(StartActivity.this, MainActivity.class));
				finish();
			}
			// A failure whose body is plain text is forwarded to the JSON variant, so both failure
			// paths end on MainActivity.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});


	}
	/**
	 * Detail id from the startImg response; it stays empty when that response is missing or
	 * arrives after the timer task, which then opens no detail screen.
	 */
	String guideId="";
	/**
	 * Set true by a tap on the start image and read only by the timer task.
	 */
	boolean flag = false ;
}
