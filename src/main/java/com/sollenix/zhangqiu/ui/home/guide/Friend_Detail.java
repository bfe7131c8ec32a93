/*
 * Loads one dating profile by the id passed in the intent and fills an image and a fixed set of
 * labelled text views with it. onCreate binds the views, shows the progress dialog and posts a
 * datingDetails request. The reply's details object is parsed into a Dating and written to the
 * views in one pass. isEmpty and isEmpty2 turn raw field values into display text, and each flag
 * field shows one label for "1" and the other for any other value. The share button sends whatever
 * title is shown when it is tapped, with a link built from the same id.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Dating;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

public class Friend_Detail extends MyActivity {

	TextView friend_detail_title, 
	friend_detail_detail, 
	friend_detail_summary, 
	friend_detail_sourte, 
	friend_detail_age,
	friend_detail_area, 
	friend_detail_height, 
	friend_detail_house,
	friend_detail_constellation, 
	friend_detail_zodiac, friend_detail_job,
	friend_detail_money, 
	friend_detail_maray, 
	friend_detail_kid,
	friend_detail_wantkid,
	friend_detail_lovetype, 
	friend_detail_want_age,
	friend_detail_want_area, 
	friend_detail_want_height,
	friend_detail_want_eaducate, 
	friend_detail_want_marry, 
	friend_detail_want_child,
	friend_detail_want_house, 
	friend_detail_want_salary, 
	friend_detail_phone;

	ImageView friend_detail_img;
	private String jsonArray;
	 private  String userId = "";
     /**
      * Set from the reply's userId and id after going through isEmpty. A missing or "0" value is
      * therefore stored as the placeholder text, not as an empty string.
      */
     private String userId_ = "";
     private String friend_id = "";
     
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_detail);
		// A missing or empty login id is stored as "", so userId is never null.
		userId = TextUtils.isEmpty(AppHolder.getInstance().getUser().getId())?"":AppHolder.getInstance().getUser().getId();
		setActionBarTitle("婚恋交友");


		// 40、婚恋交友详情

		id = getIntent().getStringExtra("id");

		friend_detail_img = (ImageView) findViewById(R.id.friend_detail_img);
		friend_detail_title = (TextView) findViewById(R.id.friend_detail_title);
		friend_detail_detail = (TextView) findViewById(R.id.friend_detail_detail);
		friend_detail_summary = (TextView) findViewById(R.id.friend_detail_summary);
		friend_detail_sourte = (TextView) findViewById(R.id.friend_detail_sourte);
		friend_detail_age = (TextView) findViewById(R.id.friend_detail_age);
		friend_detail_area = (TextView) findViewById(R.id.friend_detail_area);
		friend_detail_height = (TextView) findViewById(R.id.friend_detail_height);
		friend_detail_house = (TextView) findViewById(R.id.friend_detail_house);
		friend_detail_constellation = (TextView) findViewById(R.id.friend_detail_constellation);
		friend_detail_zodiac = (TextView) findViewById(R.id.friend_detail_zodiac);
		friend_detail_job = (TextView) findViewById(R.id.friend_detail_job);
		friend_detail_money = (TextView) findViewById(R.id.friend_detail_money);
		friend_detail_job = (TextView) findViewById(R.id.friend_detail_job);
		friend_detail_maray = (TextView) findViewById(R.id.friend_detail_maray);
		friend_detail_kid = (TextView) findViewById(R.id.friend_detail_kid);
		friend_detail_wantkid = (TextView) findViewById(R.id.friend_detail_wantkid);
		friend_detail_lovetype = (TextView) findViewById(R.id.friend_detail_lovetype);
		friend_detail_want_age = (TextView) findViewById(R.id.friend_detail_want_age);
		friend_detail_want_area = (TextView) findViewById(R.id.friend_detail_want_area);
		friend_detail_want_height = (TextView) findViewById(R.id.friend_detail_want_height);
		friend_detail_want_eaducate = (TextView) findViewById(R.id.friend_detail_want_eaducate);
		friend_detail_want_marry = (TextView) findViewById(R.id.friend_detail_want_marry);
		friend_detail_want_child = (TextView) findViewById(R.id.friend_detail_want_child);
		friend_detail_want_house = (TextView) findViewById(R.id.friend_detail_want_house);
		friend_detail_want_salary = (TextView) findViewById(R.id.friend_detail_want_salary);
		friend_detail_phone = (TextView) findViewById(R.id.friend_detail_phone);

		// The dialog is closed at the end of onSuccess, whether parsing succeeded or threw, and on
		// a failed request.
		dialog.show();
		RequestParams params = new RequestParams();
		params.add("act", "datingDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("40、婚恋交友详情:" + response.toString());
				// If any getter throws, for example when getWant() returns null, the catch stops
				// the filling. The views after that point keep their layout text, and the ones
				// before it keep their new values.
				try {
					jsonArray = response.getString("details");

					JsonNode node = JsonUtil.json2node(jsonArray);
					Dating data = JsonUtil.node2pojo(node,
							new TypeReference<Dating>() {
							});
					Logg.v("data.getMarriage():"+data.getMarriage());
					ImageLoader.getInstance().displayImage(Constant.IMGPATH + data.getImg(),
							friend_detail_img, options, new SimpleImageLoadingListener() {});

					friend_detail_title.setText(isEmpty(data.getTitle()));
					// The detail and want-kid views are blanked because the kid view below carries
					// both the has-child and the wants-child lines.
					friend_detail_detail.setText("");
					friend_detail_summary.setText(isEmpty(data.getSummary()));
					friend_detail_sourte.setText(isEmpty2(data.getIdentity()));
					// The unit is joined before isEmpty runs, so the string checked is never empty
					// or "0" and the placeholder never shows here. An age of 25 displays as 年龄:25
					// 岁.
					friend_detail_age.setText("年龄:" +isEmpty(data.getAge()+" 岁"));
					friend_detail_area.setText("区域:"+isEmpty(data.getAddress()));
					// Here the unit is added after isEmpty, so a height of "0" shows as 身高:未填写 cm.
					friend_detail_height.setText("身高:"+isEmpty(data.getHeight()) +" cm");
					friend_detail_house.setText("住房:"+isEmpty(data.getHousing()));
					friend_detail_constellation.setText("星座:"+isEmpty(data.getConstellation()));
					friend_detail_zodiac.setText("属相:"+isEmpty(data.getZodiac()));
					friend_detail_job.setText("工作:"+isEmpty(data.getJob()));
					friend_detail_money.setText("薪金:￥"+isEmpty(data.getMoney()));
					// Only the exact string "1" counts as married. Any other value, null included,
					// shows 未婚. The other flag fields below follow the same rule.
					friend_detail_maray.setText("婚姻:" +("1".equals(data.getMarriage())?"已婚":"未婚"));
					// Two facts share this one view, separated by a blank line.
					friend_detail_kid.setText("小孩:" +("1".equals(data.getChild())?"有":"无")+"\n\n"
							                          +"是否想要小孩:"+("1".equals(data.getIsWant())?"想要":"不想要"));
					friend_detail_wantkid.setText("");
					friend_detail_lovetype.setText("恋爱类型:"+isEmpty(data.getType()));
					friend_detail_want_age.setText("年龄:"+isEmpty(data.getWant().getAge())+"岁");
					friend_detail_want_area.setText("所在地区:" +isEmpty(data.getWant().getCity()));
					friend_detail_want_height.setText("身高:" + isEmpty(data.getWant().getHeight())+"cm");
					friend_detail_want_eaducate.setText("学历:" + isEmpty(data.getWant().getEducation()));
					friend_detail_want_marry.setText("婚姻状态:" +("1".equals(data.getWant().getMarriage())?"已婚":"未婚"));
					friend_detail_want_child.setText("有无子女:" +("1".equals(data.getWant().getChild())?"有":"无"));
					friend_detail_want_house.setText("住房:" +isEmpty(data.getWant().getHousing()));
					friend_detail_want_salary.setText("收入:￥" +isEmpty(data.getWant().getMoney()));
					friend_detail_phone.setText("联系方式:" + isEmpty(data.getContact()));
					userId_ = isEmpty(data.getUserId());
					friend_id = isEmpty(data.getId());
					Logg.v("userId_:"+userId_);
					
				} catch (Exception e) {
					e.printStackTrace();
					Logg.v("40、婚恋交友详情 e:"+e.toString());
				}
				dialog.cancel();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dialog.cancel();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
	/**
	 * Treats null, "" and "0" alike as not filled in. "0" returns 未填写, while "170" is returned as
	 * is.
	 */
	private String isEmpty(String str) {
		return (TextUtils.isEmpty(str) || "0".equals(str)) ? "未填写" : str;
	}
	/**
	 * Maps "1" to personally published. Every other value, null included, is shown as published
	 * through a matchmaker.
	 */
	private String isEmpty2(String str) {
		return "1".equals(str) ? "个人发布" : "婚介发布";
	}
	/**
	 * Profile id taken from the intent's "id" extra in onCreate. It is used both as the request
	 * parameter and in the share link. If the extra is absent, getStringExtra leaves it null.
	 */
	String id = "";
	
	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared title is read from the view at tap time. Before the reply has filled
				// it, the share carries the layout's text.
				ShareUtils.showShare(Friend_Detail.this, "章丘通", friend_detail_title.getText().toString(), "http://www.city-portal.example/zqweb.do?act=hljyShare&hljyId="+id);
			}
		});
		return true;
	}
}
