/*
 * Shows one partner shop's details. The shop id arrives as the "id" intent extra and is posted
 * with act=partnerDetails. The "partner" object of the JSON reply is mapped to a Partner, which
 * fills the text views and the description WebView. The dial and map buttons get their listeners
 * only inside the success callback, so they do nothing until the details have loaded; both read
 * the shared data field. The share button in the action bar uses the shop name shown on screen and
 * the same id.
 */
package com.sollenix.zhangqiu.ui.home.shop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetail extends MyActivity {
	TextView shop_detail_person,shop_detail_telephone,shop_detail_name,shop_detail_creattime,shop_detail_site,shop_detail_phone;
	WebView shop_detail_detail;
	Button shop_detail_dail,shop_detail_map;
	Partner data;
	/**
	 * Sent as the request id and reused in the share link; getStringExtra returns null when the
	 * extra is absent, and that null replaces this empty default.
	 */
	String id = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		shop_detail_person = (TextView) findViewById(R.id.shop_detail_person);
		shop_detail_telephone = (TextView) findViewById(R.id.shop_detail_telephone);
		shop_detail_dail = (Button) findViewById(R.id.shop_detail_dail);
		shop_detail_map = (Button) findViewById(R.id.shop_detail_map);
		shop_detail_name = (TextView) findViewById(R.id.shop_detail_name);
		shop_detail_creattime = (TextView) findViewById(R.id.shop_detail_creattime);
		shop_detail_site = (TextView) findViewById(R.id.shop_detail_site);
		shop_detail_phone = (TextView) findViewById(R.id.shop_detail_phone);
		shop_detail_detail = (WebView) findViewById(R.id.shop_detail_detail);

		RequestParams params = new RequestParams();
		params.add("act", "partnerDetails");
		params.add("id", id);
		// Runs asynchronously, so onCreate returns with the views showing their layout defaults
		// until onSuccess fills them.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log) {
					Log.v("KJY", "本地商家详情:" + response.toString());
				}
				try {
					String jsonArray;

					// The partner value is read back as a string and parsed again by Jackson, so
					// it must be a JSON object that maps onto Partner.
					jsonArray = response.getString("partner");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<Partner>() {
							});
					shop_detail_person.setText(data.getContacts());
					shop_detail_telephone.setText("联系电话："+data.getTel());
					shop_detail_dail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call at once instead of opening the dialer,
							// so the app needs the phone call permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + data.getTel()));
							startActivity(intent);
						}
					});
					shop_detail_name.setText(data.getTitle());
					shop_detail_creattime.setText("发布时间："+data.getCreatetime());
					shop_detail_site.setText("地址："+data.getAddress());
					shop_detail_phone.setText("电话："+data.getTel());
					// The description holds a path appended to the IMGPATH base, so the WebView
					// loads a page rather than showing inline text.
					shop_detail_detail.loadUrl(Constant.IMGPATH
							+ data.getDescription());
					shop_detail_detail.setBackgroundColor(Color.TRANSPARENT);
					shop_detail_map.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ShopDetail.this, MapDetail.class);
							intent.putExtra("mapx", data.getMapx());
							intent.putExtra("mapy", data.getMapy());
							startActivity(intent);
						}
					});
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					// Any failure here is only logged; views set before the failing step keep
					// their values and the rest stay at their layout defaults.
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});

	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is whatever the name view shows at the moment of the tap, so sharing
				// before the details arrive sends the layout's default text.
				ShareUtils.showShare(ShopDetail.this, "章丘通", shop_detail_name.getText().toString(), "http://www.shopguide.example/zqweb.do?act=businessDetailShare&patnerId="+id);
			}
		});
		return true;
	}
}
