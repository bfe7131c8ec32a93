/*
 * Shows one used-car listing. onCreate reads the listing id from the launching intent and binds
 * the views. It then posts an autocarDetails request, and the success handler parses the autocar
 * JSON into an Autocar and fills the text views, web view, image and dial button. Until that
 * response arrives the views keep their layout content, and a failed or unparsable response leaves
 * them that way. The action bar adds a favourite button and a share button, both keyed by the same
 * id.
 */
package com.sollenix.zhangqiu.ui.home.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

public class Car_Detail extends MyActivity {
	private WebView car_detail_content;
	private Button car_detail_dail;
	private ImageView car_detail_img;
	private TextView car_detail_person, car_detail_telephone, car_detail_title,
			car_detail_time, car_detail_descript, car_detail_price;
	private RelativeLayout call;
	/**
	 * Set only by the detail response and read later by the dial button's listener, which is
	 * attached in the same handler after this is set.
	 */
	private Autocar autocar;
	private DisplayImageOptions options;
	/**
	 * The empty default is overwritten by the intent extra, which is null when the extra is
	 * absent.
	 */
	private String id = "";

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			id = this.getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setContentView(R.layout.car_detail);
		setActionBarTitle("汽车详情");
		
		
		// The same placeholder covers loading, an empty URI and a failed load. Images are cached
		// in memory and on disk, and a corner radius of 0 keeps the corners square.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img_big)
		.showImageForEmptyUri(R.drawable.default_img_big)
		.showImageOnFail(R.drawable.default_img_big)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		this.car_detail_img = (ImageView) this.findViewById(R.id.car_detail_img);
		this.car_detail_person = (TextView) this.findViewById(R.id.car_detail_person);
		this.car_detail_telephone = (TextView) this.findViewById(R.id.car_detail_telephone);
		this.car_detail_title = (TextView) this.findViewById(R.id.car_detail_title);
		this.car_detail_time = (TextView) this.findViewById(R.id.car_detail_time);
		this.car_detail_descript = (TextView) this.findViewById(R.id.car_detail_descript);
		this.car_detail_price = (TextView) this.findViewById(R.id.car_detail_price);
		this.car_detail_dail = (Button) this.findViewById(R.id.shop_detail_dail);
		this.car_detail_content = (WebView) this.findViewById(R.id.car_detail_content);
		this.call = (RelativeLayout) this.findViewById(R.id.bottom);
		this.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The number text is empty until the detail response fills it, so a tap before
				// then does nothing. ACTION_DIAL opens the dialer with the number prefilled but
				// does not place the call.
				if (!TextUtils.isEmpty(car_detail_telephone.getText()
						.toString())) {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:"
									+ car_detail_telephone.getText().toString()));
					startActivity(intent);
				}
			}
		});
		RequestParams params = new RequestParams();
		params.add("act", "autocarDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logg.v("56、汽车详情:" + response.toString());

				try {
					// The autocar value is a JSON string that is parsed into a tree and then bound
					// to Autocar. A missing key or bad JSON lands in the catch below and leaves
					// every view unfilled.
					String jsonArray = response.getString("autocar");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					autocar = JsonUtil.node2pojo(nodeArray, new TypeReference<Autocar>() {});
					car_detail_person.setText(autocar.getContacts());
					car_detail_telephone.setText(autocar.getMobile());
					car_detail_title.setText(autocar.getTitle());
					car_detail_time.setText("发布时间:"
							+ autocar.getCreatetime());
					// Content is parsed as HTML, so its tags become styled text instead of literal
					// characters.
					car_detail_descript.setText(Html.fromHtml(autocar
							.getContent()));
					// The price view shows a fixed heading, not a value from the listing.
					car_detail_price.setText("相关信息");
					// The description is treated as a path, appended to the image base URL and
					// loaded as a page.
					car_detail_content.loadUrl(Constant.IMGPATH
							+ autocar.getDescription());
					ImageLoader.getInstance().displayImage(Constant.IMGPATH
							+ autocar.getImg(), car_detail_img, options,
							new SimpleImageLoadingListener() {

							});

					car_detail_dail.setText(autocar.getMobile());
					// The button has no listener until this point, so tapping it before a
					// successful response does nothing.
					car_detail_dail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UnitTools.dail(autocar.getMobile(),
									Car_Detail.this);
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Failure only defers to the base handler and leaves the screen unfilled.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		// Tapping passes this listing's id and the fixed code "4" to UnitTools.fav.
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnitTools.fav(Car_Detail.this, id, "4");
			}
		});
		return true;
	}

	@Override
	protected boolean setActionBarRightButton2(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is read from the view at tap time, so sharing before the response
				// arrives uses the layout text. The link carries the listing id as carId.
				ShareUtils.showShare(Car_Detail.this, "章丘通", car_detail_title.getText().toString(), "http://www.share.example/zqweb.do?act=carShare&carId="+id);
			}
		});
		 return true;	
	}
}
