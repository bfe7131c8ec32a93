/*
 * A form for posting a rental listing, which House_List opens for models 5 and 6 with the list's
 * type id as "id". onCreate labels the fields and fills the unit choices. It then asks the server
 * with act=preHouse for area names and ids and for welfare items. The area, unit, description and
 * image fields each start a screen with a request code (1001 to 1004), and onActivityResult writes
 * each answer back into the matching field or variable. Commit posts everything as act=addHouse
 * and closes the screen when the reply's "succeed" is "000".
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CheckGrid;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.sollenix.zhangqiu.ui.widget.SelectorNoLable;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class House_PlaceRent_Edit extends MyActivity {

	TextView text_title;
	Selector house_rent_street, house_rent_description, house_rent_type;
	Editor house_rent_property, house_rent_section, house_rent_title,
			house_rent_contract, house_rent_telephone;
	EditText text_edit, house_property_washroom, house_property_meetroom;
	Editor_with_unit house_rent_acreage;
	SelectorNoLable house_rent_unit;
	ImageView house_rent_image;
	Button commit, cancel;
	/**
	 * Image path returned by ImageUploadActivity; it is shown with Constant.IMGPATH in front but
	 * sent in the commit as returned.
	 */
	String img = "";
	String id = "";
	String userId = "";
	/**
	 * Unit choices; the picked index comes back under request code 1002.
	 */
	ArrayList<String> unit = new ArrayList<String>();
	String sexupid = "";
	private DisplayImageOptions options;

	/**
	 * area holds names and areaid holds ids in the same order, so one picked index reads both.
	 */
	ArrayList<String> area = new ArrayList<String>();
	ArrayList<String> areaid = new ArrayList<String>();
	/**
	 * Area id sent as "districtId"; it stays empty unless an area is picked.
	 */
	String areaupid = "";
	/**
	 * Each welfare item from preHouse, with its name and id.
	 */
	ArrayList<CheckGrid> include = new ArrayList<CheckGrid>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_place_rent_edit);
		setActionBarTitle("发布租房信息");

		// The same placeholder image shows while loading, for an empty uri and on failure; a
		// radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logg.v("House_Rent_Edit—id：" + id);
		// The user id is read once here and sent as "userId" with the commit.
		userId = AppHolder.getInstance().getUser().getId();
		text_title = (TextView) findViewById(R.id.text_title);
		house_rent_image = (ImageView) findViewById(R.id.house_rent_image);
		house_rent_property = (Editor) findViewById(R.id.house_rent_property);
		house_rent_section = (Editor) findViewById(R.id.house_rent_section);
		house_rent_unit = (SelectorNoLable) findViewById(R.id.house_rent_unit);
		house_rent_type = (Selector) findViewById(R.id.house_rent_type);
		house_rent_title = (Editor) findViewById(R.id.house_rent_title);
		house_rent_contract = (Editor) findViewById(R.id.house_rent_contract);
		house_rent_telephone = (Editor) findViewById(R.id.house_rent_telephone);
		house_rent_acreage = (Editor_with_unit) findViewById(R.id.house_rent_acreage);
		house_rent_street = (Selector) findViewById(R.id.house_rent_street);
		house_rent_description = (Selector) findViewById(R.id.house_rent_description);
		text_edit = (EditText) findViewById(R.id.text_edit);
		commit = (Button) findViewById(R.id.commit);
		cancel = (Button) findViewById(R.id.cancel);

		text_title.setText("租金");
		house_rent_street.setLabel("区域");
		house_rent_property.setLabel("楼盘");
		house_rent_section.setLabel("地段");
		house_rent_acreage.setLabel("面积");
		house_rent_type.setLabel("类型");
		house_rent_title.setLabel("标题");
		house_rent_description.setLabel("描述");
		house_rent_contract.setLabel("联系人");
		house_rent_telephone.setLabel("手机号");
		house_rent_telephone.setNumber();
		house_rent_acreage.setNumber();
		house_rent_property.setHint("2-30字");
		house_rent_section.setHint("2-12字");
		house_rent_title.setHint("8-28字");
		house_rent_description.setHint("10字以上");
		house_rent_contract.setHint("至少2字");
		house_rent_acreage.setUnit("平米");
		// The default shown matches unit.get(0), so the unit is set even if the picker is never
		// used.
		house_rent_unit.setValue("元/天");
		unit.add("元/天");
		unit.add("万元/天");
		unit.add("元/平/天");

		RequestParams params = new RequestParams();
		params.add("act", "preHouse");

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {

					// Both area lists are filled in step from the same JSON object, which keeps
					// their indexes matched.
					JSONArray areaarray = response.getJSONArray("area");
					for (int i = 0; i < areaarray.length(); i++) {
						area.add(areaarray.getJSONObject(i).getString("name"));
						areaid.add(areaarray.getJSONObject(i).getString("id"));
					}

					JSONArray welfarearray = response.getJSONArray("welfare");
					for (int i = 0; i < welfarearray.length(); i++) {
						CheckGrid one = new CheckGrid(welfarearray
								.getJSONObject(i).getString("name"));
						one.setId(welfarearray.getJSONObject(i).getString("id"));
						include.add(one);
					}

					// The unit and area selectors are only set up once this reply arrives; 1002
					// and 1001 are the codes handled in onActivityResult.
					house_rent_unit.setSelectors(unit, 1002);

					house_rent_street.setSelectors(area, 1001);

				} catch (Exception e) {
					// A missing "area" or "welfare" array jumps here and skips the selector setup
					// below it.
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

		house_rent_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(House_PlaceRent_Edit.this,
						ImageUploadActivity.class);
				// The chosen image comes back under code 1004 with its path in "path".
				startActivityForResult(intent, 1004);
			}
		});

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The form values are sent as they are, with no check in this method against the
				// length hints.
				RequestParams requestParams = new RequestParams();

				requestParams.add("act", "addHouse");
				requestParams.add("id", id);
				requestParams.add("title", house_rent_title.getValue());
				requestParams.add("description",
						house_rent_description.getValue());

				requestParams.add("contacts", house_rent_contract.getValue());
				requestParams.add("mobile", house_rent_telephone.getValue());
				// This form always posts identity "personal".
				requestParams.add("identity", "personal");
				requestParams.add("districtId", areaupid);
				// The area name and the 地段 are joined with no separator.
				requestParams.add("area", house_rent_street.getValue()
						+ house_rent_section.getValue());
				requestParams.add("square", house_rent_acreage.getValue());
				requestParams.add("rent", text_edit.getText().toString());
				requestParams.add("unit", house_rent_unit.getValue());
				requestParams.add("name", house_rent_property.getValue());
				requestParams.add("img", img);
				requestParams.add("userId", userId);

				Log.v("KJY", "49、添加房产-requestParams:" + Constant.URL + "?"
						+ requestParams.toString());
				Arad.http.post(Constant.URL, requestParams,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {

									Logg.v(" 49、添加房产:"
											+ response.getString("succeed"));
									// Only "succeed" equal to "000" counts as success and closes
									// the screen; any other value shows a retry toast and keeps
									// the form.
									if (response.getString("succeed").equals(
											"000")) {
										MessageUtils.showShortToast(
												House_PlaceRent_Edit.this, "提交成功");
										House_PlaceRent_Edit.this.finish();
									} else {
										MessageUtils.showShortToast(
												House_PlaceRent_Edit.this,
												"提交失败请重试！");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				House_PlaceRent_Edit.this.finish();
			}
		});

		// The description detail screen returns its text under code 1003 in "content".
		house_rent_description.setDetail(1003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// no result data when the picker was left without a choice
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1001:
			// A missing "selected" extra means index 0, the first area; the name and id come from
			// the same index.
			house_rent_street.setValue(area.get(data.getIntExtra("selected", 0)));
			areaupid = areaid.get(data.getIntExtra("selected", 0));
			break;
		case 1002:
			// Same default: a missing index picks the first unit, "元/天".
			house_rent_unit.setValue(unit.get(data.getIntExtra("selected", 0)));
			break;
		case 1003:
			house_rent_description.setValue(data.getStringExtra("content"));
			break;
		// 图片上传
		case 1004:
			// img is replaced by the latest upload, and the preview loads from Constant.IMGPATH
			// plus that path.
			img = data.getStringExtra("path");
			ImageLoader.getInstance().displayImage(
					Constant.IMGPATH + img,
					house_rent_image, options,
					new SimpleImageLoadingListener() {
					});
			Log.v("KJY", "houseimg:" + Constant.IMGPATH + data);
			break;
		}
	}

}
