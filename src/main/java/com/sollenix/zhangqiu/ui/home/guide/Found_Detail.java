/*
 * Read-only view of one lost-and-found entry. It takes the entry id and a type code from the
 * intent, posts lostDetails, and on success shows the image and fills the texts. Type "1" labels
 * the title, time and place as a found item; any other value labels them as lost. The summary view
 * combines the entry's note, contact person, phone and a reminder that claimants must show
 * identification.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Lost;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

/**失物招领详情页面*/

public class Found_Detail extends MyActivity {
	ImageView find_detail_img;
	TextView find_detail_title, find_detail_picktime, find_detail_pickaddress,
			find_detail_drawtime, find_detail_summary;// 标题,拾取时间,拾取地点,领取时间,概要
	private DisplayImageOptions options;
	/**
	 * These defaults remain only if reading the extras throws. A missing extra makes
	 * getStringExtra return null instead.
	 */
	String id="",type="1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_detail);
		setActionBarTitle("失物详情");

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		try {
			id = getIntent().getStringExtra("id");
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
		}
		find_detail_img = (ImageView) findViewById(R.id.find_detail_img);
		find_detail_title = (TextView) findViewById(R.id.find_detail_title);
		find_detail_picktime = (TextView) findViewById(R.id.find_detail_picktime);
		find_detail_pickaddress = (TextView) findViewById(R.id.find_detail_pickaddress);
		find_detail_drawtime = (TextView) findViewById(R.id.find_detail_drawtime);
		find_detail_summary = (TextView) findViewById(R.id.find_detail_summary);

		// 失物招领 详情
		RequestParams params = new RequestParams();
		params.add("act", "lostDetails");// 请求参数类型
		// Same action as the edit form's prefill, so both screens read the same details object.
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("42、失物招领详情:" + response.toString());
				try {
					String jsonArray = response.getString("details");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
							
					// The details value is read as text and mapped into a Lost bean. Any parse
					// error lands in the catch and leaves every text view empty.
					Lost data = JsonUtil.node2pojo(nodeArray, new TypeReference<Lost>() {
					});
					ImageLoader.getInstance().displayImage(
							Constant.IMGPATH + data.getImg(), find_detail_img,
							options, new SimpleImageLoadingListener() {

							});
					// If a missing extra left type null, this call throws into the catch after the
					// image load has begun, so only the picture appears.
					if (type.equals("1")) {
						find_detail_title.setText("拾取物品:" + data.getTitle());
						find_detail_picktime.setText("拾取时间:"
								+ data.getPickTime());
						find_detail_pickaddress.setText("拾取地点:"
								+ data.getPickAddress());
					} else {
						find_detail_title.setText("丢失物品:" + data.getTitle());
						find_detail_picktime.setText("丢失时间:"
								+ data.getPickTime());
						find_detail_pickaddress.setText("丢失地点:"
								+ data.getPickAddress());
					}
					// Example: a note "keys", contact "Li" and phone "123" give four lines: the
					// note after its label, the contact, the phone, and the fixed identification
					// reminder.
					find_detail_summary.setText("注:" + data.getSummary()
							+ "\n联系人：" + data.getLinkMan()
							+ "\n联系电话：" + data.getLinkPhone()
							+ "\n(认领者须出示身份证或其他有效证件)");

				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onSuccess(statusCode, headers, response);
			}
		});

	}

}
