/*
 * Lets a user create or edit a dating profile holding their own details and the partner they want,
 * and posts it to Constant.URL. onCreate builds the views; when the launching Intent carries a
 * non-empty "friend_id", the form switches to update mode and getFriendDetail loads the saved
 * profile into the fields. Radio selections are not read at submit time: onCheckedChanged copies
 * each yes/no or sex choice into a string field, and commit sends those fields along with the
 * trimmed text fields. Tapping the image opens ImageUploadActivity, and onActivityResult keeps the
 * returned path for the next commit.
 */
package com.sollenix.zhangqiu.ui.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Dating;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves as the click listener for the image and both buttons, and as the checked-change listener
 * for all six radio groups.
 */
public class FriendAddActivty extends MyActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private ImageView friendImg;
	private EditText friend_name, friend_education, friend_age, friend_city,
			friend_address, friend_height, friend_live, friend_constellation,
			friend_animal, friend_job, friend_money, friend_intro,
			friend_tel, friend_education2, friend_age2, friend_city2,
			friend_height2, friend_live2, friend_money2;
	private Button commitBtn;
	private RadioGroup marryGroup, hadChildGroup, getChildGroup, friend_toGroup,
			marryGroup2, hadChildGroup2;
	/**
	 * Image path relative to Constant.IMGPATH, sent as "img". It is set from the loaded profile or
	 * from an upload result, and stays null until one of those happens.
	 */
	private String imgpath = null;
	private RadioButton friend_marry_yes, friend_marry_no, friend_hadchild_yes,
			friend_hadchild_no, friend_getchild_yes, friend_getchild_no,
			friend_boy, friend_girle, friend_marry_yes2, friend_marry_no2,
			friend_hadchild_yes2, friend_hadchild_no2;
	/**
	 * Choice fields hold "1" for yes and "0" for no, mirroring the radio buttons. The initial
	 * values are what commit sends for any group the user never changes.
	 */
	private String Marriage = "0"; // 自己的婚否
	private String iswant = "1"; // 是否想要孩子
	private String child = "0"; // 是否已有孩子
	/**
	 * "0" stands for friend_boy and "1" for friend_girle. It is sent as "sex", and getFriendDetail
	 * maps a loaded sex back to the buttons with the same codes.
	 */
	private String friendto = "0"; // 交友对象
	private String Marriage2 = "0"; // 对方的婚否
	private String child2 = "0"; // 对方自己是否有孩子

	/**
	 * Filled from AppHolder's user in initView. An empty id makes the commit button open Login
	 * instead of submitting.
	 */
	private String userId = "";
	private final String COMMIT_TYPE = "1"; // 身份类型：婚恋交友
	/**
	 * Action name for the commit request. onCreate replaces it with "updateDating" when a profile
	 * id is passed in.
	 */
	private String act="addDating";// add新增；update修改；
	/**
	 * Id of the profile being edited. Null or empty means a new profile; when set, commit also
	 * sends it as "id".
	 */
	private String friend_id;
	private Dating data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add);
		setActionBarTitle("编辑交友信息");

		// initView must run before the Intent check because getFriendDetail writes into these
		// views. The radio listeners must also already be attached, so that its setChecked calls
		// update the choice fields.
		initView();

		try {
			Intent intent = getIntent();
			friend_id = intent.getStringExtra("friend_id");
			Logg.v("friend_id:" + friend_id);
			if (!TextUtils.isEmpty(friend_id)) {
				commitBtn.setText("修改");
				act="updateDating";
				getFriendDetail();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * 40、婚恋交友详情
	 */
	private String jsonArray="";
	/**
	 * Fetches the profile with act "datingDetails" and fills the form. The "details" value is kept
	 * as a string in jsonArray and parsed into a Dating with Jackson. Any exception while filling,
	 * for example a missing want object, is logged, and every field not reached yet keeps its
	 * current value.
	 */
	private void getFriendDetail() {
		RequestParams params = new RequestParams();
		params.add("act", "datingDetails");
		params.add("id", friend_id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Logg.v("40、婚恋交友详情:" + response.toString());
				try {
					jsonArray = response.getString("details");
					JsonNode node = JsonUtil.json2node(jsonArray);
					 data = JsonUtil.node2pojo(node, new TypeReference<Dating>() {
					});
					// The image is loaded asynchronously by ImageLoader, so the form goes on
					// filling while it downloads.
					ImageLoader.getInstance().displayImage(
							Constant.IMGPATH + data.getImg(), friendImg,
							options, null);
					
					// Text fields go through isEmpty, which clears the "未填写" placeholder that
					// getFriendText sends for blank text. As a result, an unfilled field reloads
					// blank instead of showing the placeholder.
					friend_name.setText(isEmpty(data.getTitle()));
					// 教育
					friend_education.setText(isEmpty(data.getEducation()));
					friend_city.setText(isEmpty(data.getCity()));
					// 地址
					friend_address.setText(isEmpty(data.getAddress()));
					// 房子
					friend_live.setText(isEmpty(data.getHousing()));
					// 星座
					friend_constellation.setText(isEmpty(data.getConstellation()));
					// 属相
					friend_animal.setText(isEmpty(data.getZodiac()));
					// 职业
					friend_job.setText(isEmpty(data.getJob()));
					// 自我介绍
					friend_intro.setText(isEmpty(data.getSummary()));

					// -------------对象要求---------------------
					// 对象学历
					friend_education2.setText(isEmpty(data.getWant()
							.getEducation()));
					// 对象家乡
					friend_city2.setText(isEmpty(data.getWant().getCity()));
					// 对象房子
					friend_live2.setText(isEmpty(data.getWant().getHousing()));
					// 对象收入
					friend_money2.setText(isEmpty2(data.getWant().getMoney()));
					// Numeric fields and the contact go through isEmpty2, which keeps "0". Because
					// getFriendTextNum sends "0" for a blank entry, a blank age saved earlier
					// reloads as "0".
					friend_height2.setText(isEmpty2(data.getWant().getHeight()));
					friend_age2.setText(isEmpty2(data.getWant().getAge()));
					friend_tel.setText(isEmpty2(data.getContact()));
					
					friend_money.setText(isEmpty2(data.getMoney()));
					friend_height.setText(isEmpty2(data.getHeight()));
					friend_age.setText(isEmpty2(data.getAge()));
					
					// Keeps the stored path so that an update resends the same image unless a new
					// one is uploaded.
					imgpath=data.getImg();
					
					// Checking a button fires its group's listener, which sets Marriage or the
					// matching choice field, so the loaded values are what commit will send. Any
					// value other than "1" selects the "no" button.
					if("1".equals(data.getMarriage())){
						friend_marry_yes.setChecked(true);
					}else{
						friend_marry_no.setChecked(true);
					}
					if("1".equals(data.getChild())){
						friend_hadchild_yes.setChecked(true);
					}else{
						friend_hadchild_no.setChecked(true);
					}
					
					Logg.v("data.getSex():"+data.getSex());
					// Sex "0" checks friend_boy and any other value checks friend_girle, matching
					// the codes onCheckedChanged gives friendto.
					if("0".equals(data.getSex())){
						friend_boy.setChecked(true);
					}else{
						friend_girle.setChecked(true);
					}
					
					if("1".equals(data.getWant().getMarriage())){
						friend_marry_yes2.setChecked(true);
					}else{
						friend_marry_no2.setChecked(true);
					}
					
					if("1".equals(data.getWant().getChild())){
						friend_hadchild_yes2.setChecked(true);
					}else{
						friend_hadchild_no2.setChecked(true);
					}	
					
					if("1".equals(data.getIsWant())){
						friend_getchild_yes.setChecked(true);
					}else{
						friend_getchild_no.setChecked(true);
					}
					
					
				} catch (Exception e) {

					e.printStackTrace();
					Logg.v("40、婚恋交友详情 e:" + e.toString());
				}
				// Runs after the try block, so the base handler is called even when filling the
				// form failed.
				super.onSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * Returns "" for null, empty or "未填写", and otherwise returns the string unchanged; for
	 * example, "未填写" gives "".
	 */
	private String isEmpty(String str){
		if(TextUtils.isEmpty(str)||"未填写".equals(str)){
			return "";
		}else{
			return str;
		}
	}
	/**
	 * Like isEmpty, except only null or empty becomes "", so "0" and "未填写" pass through unchanged.
	 */
	private String isEmpty2(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}else{
			return str;
		}
	}
	/**
	 * Binds every view, reads the logged-in user's id, and registers this activity as listener for
	 * the image, both buttons and all six radio groups.
	 */
	private void initView() {
		friend_name = (EditText) findViewById(R.id.friend_name);
		friend_education = (EditText) findViewById(R.id.friend_education);
		friend_age = (EditText) findViewById(R.id.friend_age);
		friend_city = (EditText) findViewById(R.id.friend_city);

		friend_address = (EditText) findViewById(R.id.friend_address);
		friend_height = (EditText) findViewById(R.id.friend_height);
		friend_live = (EditText) findViewById(R.id.friend_live);
		friend_constellation = (EditText) findViewById(R.id.friend_constellation);

		friend_animal = (EditText) findViewById(R.id.friend_animal);
		friend_job = (EditText) findViewById(R.id.friend_job);
		friend_money = (EditText) findViewById(R.id.friend_money);
		friend_intro = (EditText) findViewById(R.id.friend_intro);
		friend_tel = (EditText) findViewById(R.id.friend_tel);
		friend_education2 = (EditText) findViewById(R.id.friend_education2);
		friend_age2 = (EditText) findViewById(R.id.friend_age2);
		friend_city2 = (EditText) findViewById(R.id.friend_city2);

		friend_height2 = (EditText) findViewById(R.id.friend_height2);
		friend_live2 = (EditText) findViewById(R.id.friend_live2);
		friend_money2 = (EditText) findViewById(R.id.friend_money2);
		AppHolder appHolder = AppHolder.getInstance();
		userId = appHolder.getUser().getId();
		
		Logg.v("userId:"+userId);
		
		friendImg = (ImageView) findViewById(R.id.friend_image);
		friendImg.setOnClickListener(this);
		marryGroup = (RadioGroup) findViewById(R.id.friend_marry);
		hadChildGroup = (RadioGroup) findViewById(R.id.friend_hadchild);
		getChildGroup = (RadioGroup) findViewById(R.id.friend_getchild);
		friend_toGroup = (RadioGroup) findViewById(R.id.friend_to);
		marryGroup.setOnCheckedChangeListener(FriendAddActivty.this);
		hadChildGroup.setOnCheckedChangeListener(FriendAddActivty.this);
		getChildGroup.setOnCheckedChangeListener(FriendAddActivty.this);
		friend_toGroup.setOnCheckedChangeListener(FriendAddActivty.this);

		marryGroup2 = (RadioGroup) findViewById(R.id.friend_marry2);
		hadChildGroup2 = (RadioGroup) findViewById(R.id.friend_hadchild2);
		marryGroup2.setOnCheckedChangeListener(FriendAddActivty.this);
		hadChildGroup2.setOnCheckedChangeListener(FriendAddActivty.this);
		commitBtn = (Button) findViewById(R.id.friendadd_commit);
		commitBtn.setOnClickListener(this);
		findViewById(R.id.friendadd_cancle).setOnClickListener(this);
		friend_marry_yes = (RadioButton) findViewById(R.id.friend_marry_yes);
		friend_marry_no = (RadioButton) findViewById(R.id.friend_marry_no);
		friend_hadchild_yes = (RadioButton) findViewById(R.id.friend_hadchild_yes);
		friend_hadchild_no = (RadioButton) findViewById(R.id.friend_hadchild_no);
		friend_getchild_yes = (RadioButton) findViewById(R.id.friend_getchild_yes);
		friend_getchild_no = (RadioButton) findViewById(R.id.friend_getchild_no);
		friend_boy = (RadioButton) findViewById(R.id.friend_boy);
		friend_girle = (RadioButton) findViewById(R.id.friend_girle);
		friend_marry_yes2 = (RadioButton) findViewById(R.id.friend_marry_yes2);
		friend_marry_no2 = (RadioButton) findViewById(R.id.friend_marry_no2);
		friend_hadchild_yes2 = (RadioButton) findViewById(R.id.friend_hadchild_yes2);
		friend_hadchild_no2 = (RadioButton) findViewById(R.id.friend_hadchild_no2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_image:
			Intent intent = new Intent(this, ImageUploadActivity.class);
			// Request code 1004 is not checked in onActivityResult.
			startActivityForResult(intent, 1004);
			break;
		case R.id.friendadd_commit:
			// Name, own age and wanted age are required, and whitespace-only input counts as blank
			// because of trim. Every other field may be left blank; commit fills it with "未填写" or
			// "0".
			if ((friend_age.getText().toString().trim().equals(""))
					|| (friend_name.getText().toString().trim().equals(""))
					|| (friend_age2.getText().toString().trim().equals(""))) {
				MessageUtils.showShortToast(FriendAddActivty.this, "请按要求填写！");

			} else {
				if (userId.equals("")) {
					Intent i = new Intent(this, Login.class);
					startActivity(i);
				} else {
					commit();
				}
			}

			break;
		// Closes the form without sending anything.
		case R.id.friendadd_cancle:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns the trimmed text, or "未填写" when it is blank. Used for the free-text fields.
	 */
	private String getFriendText(EditText friend) {
		return friend.getText().toString().trim().equals("") ? "未填写" : friend
				.getText().toString().trim();
	}

	/**
	 * Returns the trimmed text, or "0" when it is blank; for example, " 175 " gives "175" and "  "
	 * gives "0". Used for the numeric fields and the contact.
	 */
	private String getFriendTextNum(EditText friend) {
		return friend.getText().toString().trim().equals("") ? "0" : friend
				.getText().toString().trim();
	}

	/**
	 * Builds one POST with act, userId, the optional id, the person's own fields, and the wanted
	 * partner's fields under names ending in "W". Only a JSON "succeed" value of "000" counts as
	 * success: it shows a toast and closes the activity. Any other value shows a failure toast and
	 * keeps the form open with its input.
	 */
	private void commit() {

		RequestParams requestParams = new RequestParams();
		requestParams.add("act", act);
		requestParams.add("userId", userId);

		// Only edits carry the record id.
		if (!TextUtils.isEmpty(friend_id)) {
			requestParams.add("id", friend_id);
		}
		
		// 姓名
		requestParams.add("title", getFriendText(friend_name));
		// 年龄
		requestParams.add("age", getFriendTextNum(friend_age));
		// 交友对象
		requestParams.add("sex", friendto);
		// 地址
		requestParams.add("address", getFriendText(friend_address));
		// 学历
		requestParams.add("education",
				getFriendText(friend_education));
		// 身高
		requestParams.add("height", getFriendTextNum(friend_height));
		// 住房
		requestParams.add("housing", getFriendText(friend_live));
		// 星座
		requestParams.add("constellation",
				getFriendText(friend_constellation));
		// 属相
		requestParams.add("zodiac", getFriendText(friend_animal));
		// 职业
		requestParams.add("job", getFriendText(friend_job));
		// 收入
		requestParams.add("money", getFriendTextNum(friend_money));
		// 地区
		requestParams.add("cityName", getFriendText(friend_city));
		// 是否想要孩子
		requestParams.add("isWant", iswant);
		// 婚况
		requestParams.add("marriage", Marriage);
		// 联系方式
		requestParams.add("contact", getFriendTextNum(friend_tel));
		// 是否已有孩子
		requestParams.add("child", child);
		// 图片
		requestParams.add("img", imgpath);
		// 身份类型
		requestParams.add("identityType", COMMIT_TYPE);
		// 自我介绍
		requestParams.add("summary", getFriendText(friend_intro));
		// ----------------对象要求----------------
		// 年龄
		requestParams.add("ageW", getFriendTextNum(friend_age2));
		// 身高
		requestParams.add("heightW",
				getFriendTextNum(friend_height2));
		// 学历
		requestParams.add("educationW",
				getFriendText(friend_education2));
		// 住房
		requestParams.add("housingW", getFriendText(friend_live2));
		// 孩子
		requestParams.add("childW", child2);
		// 婚况
		requestParams.add("marriageW", Marriage2);
		// 收入
		requestParams.add("moneyW", getFriendTextNum(friend_money2));
		// 地区
		requestParams.add("cityNameW", getFriendText(friend_city2));

		// Logs the full URL with the query string built from the parameters, including the contact
		// and user id.
		Logg.v(" 79、添加婚恋交友-80、修改婚恋交友-requestParams:"+Constant.URL+"?" + requestParams.toString());
		Arad.http.post(Constant.URL, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Logg.v(" 79、添加婚恋交友-80、修改婚恋交友-succeed："
									+ response.getString("succeed"));
							// The success toast differs by mode; after an edit, it asks the user
							// to refresh.
							if ("000".equals(response.getString("succeed"))) {
								if (!TextUtils.isEmpty(friend_id)) {
									MessageUtils.showShortToast(
											FriendAddActivty.this,
											"修改成功，请刷新数据！");
								} else {
									MessageUtils.showShortToast(
											FriendAddActivty.this, "提交成功");
								}
								FriendAddActivty.this.finish();
							} else {
								MessageUtils.showShortToast(
										FriendAddActivty.this, "操作失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Whatever Intent comes back is read for "path", which replaces imgpath. Only a non-empty path
	 * is shown in the image view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未返回结果（如取消上传）时不处理
		if (data == null) {
			// A null Intent, for example when the upload screen is left without a result, keeps
			// the current image path.
			return;
		}
		// 图片上传成功后
		imgpath = data.getStringExtra("path");

		if (imgpath != null && !imgpath.equals("")) {
			dialog.show();
			ImageLoader.getInstance().displayImage(Constant.IMGPATH + imgpath,
					friendImg, FriendAddActivty.this.options,
					new SimpleImageLoadingListener() {
					});
			dialog.cancel();
		}
	}

	/**
	 * First switches on the group, then on the checked button, and stores "1" or "0" in that
	 * group's field. The groups whose ids end in "2" hold the partner requirements. A button id
	 * that no case matches leaves the field unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.friend_marry:
			switch (checkedId) {
			case R.id.friend_marry_yes:
				Marriage = "1";
				break;
			case R.id.friend_marry_no:
				Marriage = "0";
				break;
			}
			break;
		case R.id.friend_hadchild:
			switch (checkedId) {
			case R.id.friend_hadchild_yes:
				child = "1";
				break;
			case R.id.friend_hadchild_no:
				child = "0";

				break;
			}
			break;
		case R.id.friend_getchild:
			switch (checkedId) {
			case R.id.friend_getchild_yes:
				iswant = "1";
				break;
			case R.id.friend_getchild_no:
				iswant = "0";
				break;
			}
			break;
		// Sets the sex code that commit sends as "sex".
		case R.id.friend_to:
			switch (checkedId) {
			case R.id.friend_boy:
				friendto = "0";
				break;
			case R.id.friend_girle:
				friendto = "1";
				break;
			}
			break;
		case R.id.friend_marry2:
			switch (checkedId) {
			case R.id.friend_marry_yes2:
				Marriage2 = "1";
				break;
			case R.id.friend_marry_no2:
				Marriage2 = "0";
				break;
			}
			break;
		// Whether the wanted partner already has children, sent as "childW".
		case R.id.friend_hadchild2:
			switch (checkedId) {
			case R.id.friend_hadchild_yes2:
				child2 = "1";
				break;
			case R.id.friend_hadchild_no2:
				child2 = "0";
				break;
			}
			break;

		default:
			break;
		}
	}
}
