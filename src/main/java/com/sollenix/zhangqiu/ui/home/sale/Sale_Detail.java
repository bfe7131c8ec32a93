/*
 * Shows one discount offer. onCreate takes the offer id from the launching intent and posts a
 * favourableDetails request with it. The success callback parses the favourable JSON into a
 * Preferential and fills the price, title, phone, address, image and WebView from it. The same id
 * field is reused by the two action bar buttons to favourite the offer and to build share text.
 */
package com.sollenix.zhangqiu.ui.home.sale;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

public class Sale_Detail extends MyActivity {
	WebView sale_detail_content;
	ImageView sale_detail_img1;
	TextView sale_detail_price, sale_detail_originprice, sale_detail_title,
			sale_detail_tel, sale_detail_site;
	Preferential data;
	String id;
	/**
	 * Display options for the single offer image, built once in onCreate before the request is
	 * sent.
	 */
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_detail);
		setActionBarTitle(getResources().getString(R.string.title_sale));
		// The same default image covers loading, an empty URI and a failed load. Images are cached
		// in memory and on disk, and a corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		try {
			// An exception while reading the extra leaves id empty. A missing extra makes
			// getStringExtra return null, and that null is what reaches the request and the
			// buttons.
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			id = "";
		}

		sale_detail_img1 = (ImageView) findViewById(R.id.sale_detail_img1);
		sale_detail_price = (TextView) findViewById(R.id.sale_detail_price);
		sale_detail_originprice = (TextView) findViewById(R.id.sale_detail_originprice);
		sale_detail_title = (TextView) findViewById(R.id.sale_detail_title);
		sale_detail_content = (WebView) findViewById(R.id.sale_detail_content);

		sale_detail_tel = (TextView) findViewById(R.id.sale_detail_tel);
		sale_detail_site = (TextView) findViewById(R.id.sale_detail_site);

		// A transparent WebView background lets the layout behind it show through the loaded
		// description page.
		sale_detail_content.setBackgroundColor(Color.TRANSPARENT);

		RequestParams params = new RequestParams();
		params.add("act", "favourableDetails");
		params.add("id", id);

		// The post is asynchronous, so every view stays at its layout default until this callback
		// runs.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log)
					Log.d("TAG", response.toString());
				try {
					String jsonArray = response
							.getString("favourable");

					// The favourable value is read as a string and re-parsed with Jackson into a
					// single Preferential object.
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<Preferential>() {
							});
					// Appending an empty string turns the current price into text with no unit.
					// The original price on the next line gets the yuan suffix instead.
					sale_detail_price.setText(data.getCurrentPrice() + "");
					sale_detail_originprice.setText(data.getOriginalPrice()
							+ "元");
					// setFlags replaces every flag on this paint with strike-through alone, which
					// marks the original price as crossed out.
					sale_detail_originprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);

					sale_detail_title.setText(data.getTitle());
					// The description is treated as a path on the image host and loaded as a page,
					// not rendered as HTML text.
					sale_detail_content.loadUrl(Constant.IMGPATH+data.getDescription());

					sale_detail_tel.setText("电话:" + data.getPhone());
					sale_detail_site.setText("地址:" + data.getAddress());

					ImageLoader
							.getInstance()
							.displayImage(Constant.IMGPATH+data.getImg(),
									sale_detail_img1, options,
									new SimpleImageLoadingListener() {
									});
					if (Constant.Log)
						Log.d("TAG", data.getImg());

				} catch (Exception e) {
					// Any exception, such as a missing favourable key, stops filling at that step
					// and leaves the later views unset. Only a stack trace records it.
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
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current offer id and the literal "1" to the shared favourite helper.
				UnitTools.fav(Sale_Detail.this, id, "1");
			}
		});
		return true;
	}
	@Override
	protected boolean setActionBarRightButton2(ImageView rightButton2) {
		rightButton2.setImageResource(R.drawable.icon_share);
		rightButton2.setVisibility(View.VISIBLE);
		rightButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share text is the displayed title followed by a detail page link that ends with
				// this offer's id, so it reflects whatever title the request has filled in.
				UnitTools.share(Sale_Detail.this, sale_detail_title.getText()
						.toString()
						+ "http://www.sample-portal.example/live/web.do?act=preferDetail&id="+id);
			}
		});
		return true;
	}
	
}
