/*
 * Form for posting a second-hand listing. On creation it posts act preSecondhand to fetch area and
 * type choices, storing names and ids in parallel lists that feed the two selectors. The
 * selectors, the description editor and the image picker report back through onActivityResult,
 * which turns a selected index into the matching id or stores the description text or uploaded
 * image path. Commit sends every field with act addMarket plus the current user's id, so the
 * chosen ids and img stay at their defaults if the user never picked them.
 */
package com.sollenix.zhangqiu.ui.home.second;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.Log;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.Selector;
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

public class Second_Edit extends MyActivity {
	Selector second_edit_type, second_edit_area, second_edit_descript;
	Editor second_edit_title, second_edit_telephone, second_edit_contract;
	Editor_with_unit second_edit_price;
	ImageView second_edit_image;
	String id = "";
	/**
	 * Parallel lists: entry i of area and entry i of areaid describe the same district, and
	 * onActivityResult relies on this to turn a selected position into an id.
	 */
	ArrayList<String> area = new ArrayList<String>();
	ArrayList<String> areaid = new ArrayList<String>();
	/**
	 * Id of the chosen area, sent as districtId; stays empty until a selection returns.
	 */
	String areaupid = "";
	/**
	 * Parallel to typeid in the same way as area and areaid; typeupid holds the chosen type's id.
	 */
	ArrayList<String> type = new ArrayList<String>();
	ArrayList<String> typeid = new ArrayList<String>();
	String typeupid = "";
	Button cancel, commit;
	/**
	 * Path returned by the upload screen; null until an image is picked, and sent as is on commit.
	 */
	String img;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_edit);
		setActionBarTitle("编辑二手信息");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		second_edit_image = (ImageView) findViewById(R.id.second_edit_image);
		second_edit_title = (Editor) findViewById(R.id.second_edit_title);
		second_edit_price = (Editor_with_unit) findViewById(R.id.second_edit_price);
		second_edit_contract = (Editor) findViewById(R.id.second_edit_contract);
		second_edit_telephone = (Editor) findViewById(R.id.second_edit_telephone);
		second_edit_type = (Selector) findViewById(R.id.second_edit_type);
		second_edit_descript = (Selector) findViewById(R.id.second_edit_descript);
		second_edit_area = (Selector) findViewById(R.id.second_edit_area);
		cancel = (Button) findViewById(R.id.cancel);
		commit = (Button) findViewById(R.id.commit);
		// The description selector gets request code 1003, which onActivityResult matches to read
		// the content extra.
		second_edit_descript.setDetail(1003);
		second_edit_title.setHint("商品型号等,至少8个字");
		second_edit_price.setHint("请输入价格");
		second_edit_price.setUnit("元");
		second_edit_contract.setHint("联系人");
		second_edit_type.setHint("分类");
		second_edit_descript.setHint("物品状态/亮点等至少10个字");
		second_edit_area.setHint("区域信息");
		second_edit_title.setLabel("标题");
		second_edit_price.setLabel("价格");
		second_edit_contract.setLabel("联系人");
		second_edit_type.setLabel("类型");
		second_edit_descript.setLabel("描述");
		second_edit_area.setLabel("区域");
		second_edit_telephone.setLabel("电话");

		RequestParams params = new RequestParams();
		params.add("act", "preSecondhand");
		// Only success is handled; if this request fails, the lists stay empty and neither
		// selector is ever given choices.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (Constant.Log)
					Log.d(response.toString());
				try {
					// getJSONArray throws when a key is missing; if area parses but type is
					// absent, the area list is filled yet setSelectors is skipped for both, since
					// those calls come after both loops.
					JSONArray areaarray = response.getJSONArray("area");
					for (int i = 0; i < areaarray.length(); i++) {
						area.add(areaarray.getJSONObject(i).getString("name"));
						areaid.add(areaarray.getJSONObject(i).getString("id"));
					}
					JSONArray typearray = response.getJSONArray("type");
					for (int i = 0; i < typearray.length(); i++) {
						type.add(typearray.getJSONObject(i).getString("name"));
						typeid.add(typearray.getJSONObject(i).getString("id"));
					}
					// Called only after both loops finish, so each selector receives the complete
					// list along with the request code that routes its result back.
					second_edit_area.setSelectors(area, 1001);
					second_edit_type.setSelectors(type, 1002);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

		second_edit_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Second_Edit.this,
						ImageUploadActivity.class);
				startActivityForResult(intent, 1004);
			}
		});

		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are read at the moment commit is tapped, so whatever each field holds
				// then is what is sent.
				RequestParams requestParams = new RequestParams();
				requestParams.add("act", "addMarket");
				requestParams.add("title", second_edit_title.getValue());
				requestParams.add("description",
						second_edit_descript.getValue());
				requestParams.add("price", second_edit_price.getValue());
				requestParams.add("districtId", areaupid);
				requestParams.add("contacts", second_edit_contract.getValue());
				requestParams.add("mobile", second_edit_telephone.getValue());
				requestParams.add("type", typeupid);
				requestParams.add("img", img);
				requestParams.add("userId", AppHolder.getUser().getId());
				Arad.http.post(Constant.URL, requestParams,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								// "000" is the success code. Only success closes the form;
								// otherwise it stays filled so the user can resubmit.
								try {
									android.util.Log.d("TAG", response.toString());
									if ("000".equals(response.getString("succeed"))) {
										MessageUtils.showShortToast(
												Second_Edit.this, "提交成功");
										finish();
									} else {
										MessageUtils.showShortToast(
												Second_Edit.this, "提交失败请重试！");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

		// Closes the form without sending anything.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 1001: area selector, 1002: type selector, 1003: description editor, 1004: image upload
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that closes without returning an Intent, such as on back, leaves every field as
		// it was; resultCode itself is not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1001:
			// A missing selected extra defaults to 0, choosing the first entry; for example,
			// selected 2 shows area.get(2) and stores areaid.get(2) as areaupid.
			second_edit_area.setValue(area.get(data.getIntExtra("selected", 0)));
			areaupid = areaid.get(data.getIntExtra("selected", 0));
			break;
		case 1002:
			second_edit_type.setValue(type.get(data.getIntExtra("selected", 0)));
			typeupid = typeid.get(data.getIntExtra("selected", 0));
			break;
		case 1003:
			second_edit_descript.setValue(data.getStringExtra("content"));
			break;
		case 1004:
			// The path is kept relative: IMGPATH is prefixed only for display, while commit sends
			// the bare path.
			img = data.getStringExtra("path");
			ImageLoader.getInstance().displayImage(
					Constant.IMGPATH + img,
					second_edit_image, options,
					new SimpleImageLoadingListener() {
					});
			break;
		}
	}
}
