/*
 * Shows one house listing. onCreate binds the views, adds an image pager fragment, reads the
 * listing id from the launching intent, and posts an act=houseDetail request for it. The response
 * handler fills a House object and an image list from the "detail" object. It then writes the text
 * fields, the dial button, the description WebView and two text grids. The image list and both
 * grid lists are created before the request and filled in place, each followed by a
 * notifyDataSetChanged call. The two action bar overrides add a favourite button and a share
 * button, both using the same id.
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.House;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.sollenix.zhangqiu.view.MyGridView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class House_Detail extends MyActivity {
	/**
	 * Starts empty but is overwritten in onCreate by the intent extra, which is null when the
	 * extra is absent; the favourite and share buttons also read this value.
	 */
	String id = "";
	private String model;
	private ImageViewPagerFragment imageViewPagerFragment;
	private List<HashMap<String, String>> propertyItemlist;// 房子属性
	private List<HashMap<String, String>> additionItemlist;// 房子配置
	private MyGridView house_detail_gridview_property, house_detail_gridview_addition;
	private List<ImageBean> imageList;
	TextView house_detail_overview, house_detail_facility,house_detail_address,house_detail_area,
	house_detail_title, house_detail_time, house_detail_price,house_detail_unit;
	WebView house_detail_discript;
	TextView detail_person, detail_contract;
	Button detail_dail;
	MapView mMapView;
	House data;
	/**
	 * Label prefix for the current attribute entry, set by index inside the response loop.
	 */
	private String start;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail);
		// The inherited progress dialog stays up until the request ends, since both onSuccess and
		// onFailure cancel it.
		dialog.show();
		setActionBarTitle("房屋详情");
		// The fragment is built around this list object, so the response handler refills it with
		// clear and addAll instead of assigning a new list.
		imageList = new ArrayList<ImageBean>();
		imageViewPagerFragment = new ImageViewPagerFragment(imageList);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();

		house_detail_overview = (TextView) findViewById(R.id.house_detail_overview);
		house_detail_facility = (TextView) findViewById(R.id.house_detail_facility);
		detail_person = (TextView) findViewById(R.id.detail_person);
		detail_contract = (TextView) findViewById(R.id.detail_contract);
		detail_dail = (Button) findViewById(R.id.detail_dail);
		house_detail_title = (TextView) findViewById(R.id.house_detail_title);
		house_detail_time = (TextView) findViewById(R.id.house_detail_time);
		house_detail_price = (TextView) findViewById(R.id.house_detail_price);
		house_detail_unit = (TextView) findViewById(R.id.house_detail_unit);
		house_detail_area = (TextView) findViewById(R.id.house_detail_area);
		house_detail_address = (TextView) findViewById(R.id.house_detail_address);
		house_detail_discript = (WebView) findViewById(R.id.house_detail_discript);
		house_detail_gridview_property = (MyGridView) findViewById(R.id.house_detail_gridview_property);
		house_detail_gridview_addition = (MyGridView) findViewById(R.id.house_detail_gridview_addition);
		propertyItemlist = new ArrayList<HashMap<String, String>>();
		additionItemlist = new ArrayList<HashMap<String, String>>();
		// The adapter keeps a reference to propertyItemlist, and the response handler adds maps to
		// that list before calling notifyDataSetChanged. Each map's "mTextView" value goes to
		// R.id.mTextView and its "mImageView" value goes to R.id.mImageView.
		final SimpleAdapter pAdaper = new SimpleAdapter(this, propertyItemlist, R.layout.grid_adapter_textonly,
				new String[] { "mImageView", "mTextView" }, new int[] { R.id.mImageView, R.id.mTextView });
		house_detail_gridview_property.setAdapter(pAdaper);

		final SimpleAdapter aAdaper = new SimpleAdapter(this, additionItemlist, R.layout.grid_adapter_texticon,
				new String[] { "mImageView", "mTextView" }, new int[] { R.id.mImageView, R.id.mTextView });
		house_detail_gridview_addition.setAdapter(aAdaper);
		
		// A missing extra leaves id and model null rather than throwing, and the request below is
		// still sent with that id.
		try {
			id = getIntent().getStringExtra("id");
			model = getIntent().getStringExtra("model");
			Logg.v("House_Detail-id:"+getIntent().getStringExtra("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.add("act", "houseDetail");
		params.add("id", id);
		Logg.v("50、房子详情:"+Constant.URL+"?"+params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// "detail" is turned back into a string and parsed with Jackson into a House;
					// the image list is then read from detail.dataList the same way.
					String str = response.getString("detail");
					JsonNode node = JsonUtil.json2node(str);
					data = JsonUtil.node2pojo(node, new TypeReference<House>() {});
					
					String str1=response.getJSONObject("detail").getString("dataList");
					JsonNode node1=JsonUtil.json2node(str1);
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(node1, new TypeReference<ArrayList<ImageBean>>(){}));
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
					detail_person.setText(data.getContacts());
					detail_contract.setText(data.getMobile());
					// The listener reads data at click time, so it dials the mobile number of the
					// House parsed in this response.
					detail_dail.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							UnitTools.dail(data.getMobile(), House_Detail.this);
						}
					});
					house_detail_title.setText(data.getTitle());
					house_detail_time.setText(data.getCreatetime());
					// Rent and unit are joined by three spaces, for example rent 800 and unit 元/月
					// give "800   元/月".
					house_detail_price.setText(data.getRent()+"   "+data.getUnit());
					house_detail_area.setText("小区："+data.getName());
					house_detail_address.setText("地址："+data.getArea());
					// The description field is treated as a path appended to Constant.IMGPATH and
					// loaded as a URL, not as inline HTML.
					house_detail_discript.loadUrl(Constant.IMGPATH+data.getDescription());
					 house_detail_discript.setBackgroundColor(Color.TRANSPARENT);
					// Attribute entries are positional, with indexes 0 to 5 choosing the label
					// prefix, and an entry equal to the two-character string '' is skipped.
					// Example: ["2室1厅", "''", "南"] yields "户型：2室1厅" and "卧室朝向：南", with index 1
					// left out.
					if (data.getAttribute().size() > 0) {
						house_detail_overview.setVisibility(View.VISIBLE);
						for (int i = 0; i < data.getAttribute().size(); i++) {
							if(!"''".equals(data.getAttribute().get(i))){
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("mImageView", "");
								switch (i) {
								case 0:
									start = "户型：";
									break;
								case 1:
									start = "装修情况：";
									break;
								case 2:
									start = "卧室朝向：";
									break;
								case 3:
									start = "限男限女：";
									break;
								case 4:
									start = "商住两用：";
									break;
								case 5:
									start = "楼层：";
									break;
								}
								map.put("mTextView",start+ data.getAttribute().get(i));
								propertyItemlist.add(map);	
							}
											}
						pAdaper.notifyDataSetChanged();// 则更新grida中的内容
					}

					// Welfare entries are added as they are, with no prefix and no '' filter.
					if (data.getWelfare().size() > 0) {
						house_detail_facility.setVisibility(View.VISIBLE);
						for (int i = 0; i < data.getWelfare().size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("mImageView", "");
							map.put("mTextView", data.getWelfare().get(i));
							additionItemlist.add(map);
						}
						aAdaper.notifyDataSetChanged();// 则更新grida中的内容
					}

				} catch (Exception e) {
					// Any parse or view error, such as a missing key or a null list, stops the
					// rest of the view filling here. The dialog is still cancelled below because
					// the cancel call sits outside the try.
					e.printStackTrace();
				}
				dialog.cancel();
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
				dialog.cancel();
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		// Tapping it passes the listing id and the constant "2" to UnitTools.fav.
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnitTools.fav(House_Detail.this, id, "2");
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
				 // The share text is read from the title view at click time, so before the detail
				 // response arrives it is whatever the layout shows; the link embeds the current
				 // id.
				 ShareUtils.showShare(House_Detail.this, "章丘通", house_detail_title.getText().toString(), 
						 "http://www.sharehost.example/web.do?act=houseShare&houseId="+id);
			}
		});
		return true;
	}

}
