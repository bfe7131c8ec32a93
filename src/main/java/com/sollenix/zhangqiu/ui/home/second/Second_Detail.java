/*
 * Shows one second-hand listing. The id passed in the launching Intent is posted with act
 * secondhandDetails to Constant.URL, and the reply's secondhand field is mapped to a Market that
 * fills the text views, the dial button, the web view and the image. All views are bound before
 * the request goes out, so the asynchronous success callback can write straight into the fields.
 * The share button uses the same id and the title text currently on screen, so sharing before the
 * reply arrives sends whatever title the layout starts with.
 */
package com.sollenix.zhangqiu.ui.home.second;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.Log;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.common.Constant;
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

public class Second_Detail extends MyActivity {
	ImageView second_detail_img;
	TextView second_detail_title, second_detail_time, second_detail_descript,
			second_detail_price,detail_person,detail_telephone;
	WebView second_detail_content;
	/**
	 * Null until the success callback parses the reply; the dial listener reads it, and that
	 * listener is attached only after data has been set.
	 */
	Market data;
	/**
	 * The empty default is replaced by getStringExtra, which returns null when the Intent carries
	 * no id extra.
	 */
	String id="";
	Button detail_dail;
	private DisplayImageOptions options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			id=getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.second_detail);
		setActionBarTitle("二手详情");
		// The same placeholder drawable covers loading, an empty URI and a failed load; a corner
		// radius of 0 keeps the image square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		second_detail_img = (ImageView) findViewById(R.id.second_detail_img);
		detail_person = (TextView) findViewById(R.id.detail_person);
		detail_telephone = (TextView) findViewById(R.id.detail_telephone);
		second_detail_title = (TextView) findViewById(R.id.second_detail_title);
		second_detail_time = (TextView) findViewById(R.id.second_detail_time);
		second_detail_descript = (TextView) findViewById(R.id.second_detail_descript);
		second_detail_price = (TextView) findViewById(R.id.second_detail_price);
		detail_dail = (Button) findViewById(R.id.detail_dail);
		second_detail_content = (WebView) findViewById(R.id.second_detail_content);
		second_detail_content.setBackgroundColor(Color.TRANSPARENT);
		RequestParams params = new RequestParams();
		params.add("act", "secondhandDetails");
		params.add("id", id);
		// Only the success path updates the screen, so on a failed request every view keeps its
		// layout defaults.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (Constant.Log)
					Log.d(response.toString());
				try {
					// The field is read as a string and parsed again with Jackson into a Market;
					// any missing key or parse error jumps to the catch, leaving the remaining
					// views unfilled.
					String jsonArray = response.getString("secondhand");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<Market>() {
							});
					detail_person.setText(data.getContacts());
					detail_telephone.setText(data.getMobile());
					detail_dail.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which Android allows only with the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+data.getMobile()));  
							startActivity(intent); 
						}
					});
					second_detail_title.setText(data.getTitle());
					second_detail_time.setText("发布时间:"
							+ data.getCreatetime());
					second_detail_descript.setText(data.getAddress());
					second_detail_price.setText(data.getPrice() + "元");
					// The description is used as a path under Constant.IMGPATH and loaded as a
					// page, not shown as text.
					second_detail_content.loadUrl(Constant.IMGPATH+data.getDescription());
					ImageLoader.getInstance()
							.displayImage(Constant.IMGPATH + data.getImg(),
									second_detail_img, options,
									new SimpleImageLoadingListener() {
									});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Nothing is shown to the user on failure; the superclass handler is the only
				// reaction.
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
				// The shared link carries the same id that was requested, so it points to the
				// record being viewed.
				ShareUtils.showShare(Second_Detail.this, "章丘通", second_detail_title.getText().toString(), "http://www.city-portal.example/zqweb.do?act=secondShare&secondId="+id);
			}
		});
		return true;
	}
}
