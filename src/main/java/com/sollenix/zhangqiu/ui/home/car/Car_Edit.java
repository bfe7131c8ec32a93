/*
 * A form for posting a used-car listing. When the intent's tag extra is "1", onCreate first
 * requests the listing named by the id extra, and the response handler prefills the form. In every
 * case the commit button collects the field values plus imgpath and posts them with the addCar
 * action. The screen closes only when the reply's succeed field is "000". Two child screens report
 * back through onActivityResult: request 1003 returns configuration text for the descript
 * selector, and 1004 returns an uploaded image path that replaces imgpath and refreshes the
 * preview.
 */
package com.sollenix.zhangqiu.ui.home.car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.DateTimePickDialogUtil;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

public class Car_Edit extends MyActivity{

	Button commit, cancel, timeBtn;
	Editor car_edit_title, car_edit_brand, car_edit_color, car_edit_contract,
			car_edit_telephone, car_edit_type;

	Editor_with_unit car_edit_distance, car_edit_price;
	EditText car_edit_regtime;
	private ImageView car_image;
	Selector car_edit_descript;
	ArrayList<String> type = new ArrayList<String>();
	ArrayList<String> typeid = new ArrayList<String>();
	String typeupid = "";
	ArrayList<String> date = new ArrayList<String>();
	ArrayList<String> dateid = new ArrayList<String>();
	String dateupid = "";
	Date now = new Date();
	/**
	 * The listing to prefill, taken from the intent, and sent as the id of the detail request.
	 */
	private String id = "";
	/**
	 * Only the value "1" triggers prefilling. Any other value, or null, leaves the form blank.
	 */
	private String tag = "";
	private ProgressDialog dialog;
	/**
	 * Relative image path sent as img on commit. It starts as null and is set either by the
	 * prefill response or by the upload screen, and it is joined to Constant.IMGPATH to show the
	 * preview.
	 */
	private String imgpath = null;
	private Autocar autocar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("添加二手车");
		this.setContentView(R.layout.car_edit);
		try {
			id = this.getIntent().getStringExtra("id");
			tag = this.getIntent().getStringExtra("tag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("1".equals(tag)) {
			// The request runs asynchronously. Its handler writes into the form fields, so it
			// relies on the references assigned below already being set when the response is
			// handled.
			getCarDetal();
		} 
		this.car_image = (ImageView) this.findViewById(R.id.car_image);
		car_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Car_Edit.this,
						ImageUploadActivity.class);
				// Request code 1004 routes the returned path to the image branch of
				// onActivityResult.
				startActivityForResult(intent, 1004);
			}
		});
		car_edit_title = (Editor) this.findViewById(R.id.car_edit_title);
		car_edit_brand = (Editor) this.findViewById(R.id.car_edit_brand);
		car_edit_color = (Editor) this.findViewById(R.id.car_edit_color);
		car_edit_contract = (Editor) this.findViewById(R.id.car_edit_contract);
		car_edit_telephone = (Editor) this
				.findViewById(R.id.car_edit_telephone);
		car_edit_type = (Editor) this.findViewById(R.id.car_edit_type);
		car_edit_regtime = (EditText) this.findViewById(R.id.car_edit_regtime);
		timeBtn = (Button) this.findViewById(R.id.car_time_choose);
		timeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Car_Edit.this, "");
				// The picker writes its chosen value straight into car_edit_regtime, and commit
				// later sends that value as cartellino.
				dateTimePicKDialog.dateTimePicKDialog(car_edit_regtime);
			}
		});
		car_edit_descript = (Selector) this
				.findViewById(R.id.car_edit_descript);
		// 1003 is the code onActivityResult handles by setting this selector's value from the
		// content extra.
		car_edit_descript.setDetail(1003);
		car_edit_distance = (Editor_with_unit) this
				.findViewById(R.id.car_edit_distance);
		car_edit_price = (Editor_with_unit) this
				.findViewById(R.id.car_edit_price);
		commit = (Button) this.findViewById(R.id.commit);
		cancel = (Button) this.findViewById(R.id.cancel);
		car_edit_title.setLabel("标题");
		car_edit_brand.setLabel("品牌");
		car_edit_color.setLabel("车辆颜色");
		car_edit_contract.setLabel("联系人");
		car_edit_telephone.setLabel("手机号");
		car_edit_type.setLabel("类别");
		car_edit_descript.setLabel("配置详情");
		car_edit_distance.setLabel("行驶里程");
		car_edit_distance.setUnit("万公里");
		car_edit_price.setLabel("转让价格");
		car_edit_title.setHint("车辆标题");

		car_edit_price.setUnit("元");
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every value is read as it stands at tap time, and the server's reply decides
				// whether the listing is accepted.
				RequestParams params = new RequestParams();
				params.add("act", "addCar");
				params.add("userId", AppHolder.getUser().getId());
				params.add("title", car_edit_title.getValue());
				params.add("brand", car_edit_brand.getValue());
				params.add("color", car_edit_color.getValue());
				params.add("mobile", car_edit_telephone.getValue());
				params.add("cartellino", car_edit_regtime.getText().toString().trim());
				params.add("mileage", car_edit_distance.getValue());
				params.add("description", car_edit_descript.getValue());
				params.add("price", car_edit_price.getValue());
				params.add("contacts", car_edit_contract.getValue());
				params.add("type", "402881984231dd740142321950980060");
				// Still null unless an image was prefilled or uploaded.
				params.add("img", imgpath);
				Logg.v("74、添加二手车:\n" + Constant.URL + "?" + params.toString());
				Arad.http.post(Constant.URL, params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								Logg.v("74、添加二手车:" + response.toString());
								try {
									// Any value other than "000" keeps the form open with its data
									// for correction. A reply with no succeed key falls to the
									// catch, and no toast is shown.
									if ("000".equals(response.getString("succeed"))) {
										MessageUtils.showShortToast(
												Car_Edit.this, "提交成功");
										Car_Edit.this.finish();
									} else {
										MessageUtils.showShortToast(
												Car_Edit.this, "提交失败，按要求填写");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								super.onSuccess(statusCode, headers, response);
							}
						});
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fetches the same autocarDetails record the detail screen shows and copies its fields into
	 * the form. Because imgpath is taken from the record, the existing image is resubmitted on
	 * commit unless a new one is uploaded. The registration field is filled from the record's
	 * creation time.
	 */
	private void getCarDetal() {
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
					String jsonArray = response.getString("autocar");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					autocar = JsonUtil.node2pojo(nodeArray,
							new TypeReference<Autocar>() {
							});

					car_edit_title.setValue(autocar.getTitle());
					car_edit_color.setValue(autocar.getColor());
					car_edit_telephone.setValue(autocar.getMobile());
					car_edit_regtime.setText(autocar.getCreatetime());
					car_edit_descript.setValue(autocar.getContent());
					// Concatenating with an empty string turns whatever getPrice returns into text
					// for the editor.
					car_edit_price.setValue(autocar.getPrice() + "");
					car_edit_contract.setValue(autocar.getContacts());
					imgpath = autocar.getImg();
					ImageLoader.getInstance().displayImage(Constant.IMGPATH
							+ imgpath, car_image, options, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Failure only defers to the base handler, so the form stays empty for manual
				// entry.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1003:
			this.car_edit_descript.setValue(data.getStringExtra("content"));
			break;
		case 1004:
			// The path is stored before the check, so a result without a path clears any earlier
			// imgpath. Only a non-empty path refreshes the preview.
			imgpath = data.getStringExtra("path");
			if (imgpath != null && !imgpath.equals("")) {
				dialog = new ProgressDialog(this);
				dialog.setMessage("请等待");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				dialog.show();
				ImageLoader.getInstance().displayImage(Constant.IMGPATH+imgpath,car_image, options,
						new SimpleImageLoadingListener() {

						});
				// displayImage only starts an asynchronous load, so the dialog is cancelled as
				// soon as that load is queued, not when the image finishes loading.
				dialog.cancel();
			}

			break;
		default:
			break;
		}
	}
	

}
