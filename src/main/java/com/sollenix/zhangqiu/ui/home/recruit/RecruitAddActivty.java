/*
 * Lets a logged-in user post a new job listing or edit an existing one, then sends the form to the
 * shared server endpoint. onCreate picks the mode from the intent: a non-empty id switches the
 * request act to updateEmploy and calls getRecruitData, which fills the form and the chosen option
 * ids from the employDetail reply. initView reads the user id and runs initRecruit, which loads
 * the option names and ids shown by the picker dialogs. Each picker writes an id into a field
 * (districtid, educationalid, experienceid, salaryid, welfareid). myOnClick checks those fields
 * and the required text boxes before commit posts everything.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CheckGrid;
import com.sollenix.zhangqiu.bean.Employ;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.adapter.RecruitMultiChoiceAdapter;
import com.sollenix.zhangqiu.ui.adapter.RecruitSpinnerAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 招聘发布添加 */
public class RecruitAddActivty extends MyActivity {

	@ViewInject(R.id.recruit_commit)
	private Button recruit_commit;// 提交

	@ViewInject(R.id.recruit_cancel)
	private Button recruit_cancel;

	@ViewInject(R.id.recruit_company_money)
	private TextView recruit_company_money; // 期望薪资

	@ViewInject(R.id.recruit_company_education)
	private TextView recruit_company_education; // 学历要求

	@ViewInject(R.id.recruit_company_experience)
	private TextView recruit_company_experience;// 工作经验

	@ViewInject(R.id.recruit_company_address)
	private TextView recruit_company_address;// 公司地址

	@ViewInject(R.id.recruit_company_num)
	private EditText recruit_company_num;// 招聘人数

	@ViewInject(R.id.recruit_company_name)
	private EditText recruit_company_name;// 公司名称

	@ViewInject(R.id.recruit_company_user)
	private EditText recruit_company_user;// 联系人

	@ViewInject(R.id.recruit_company_tel)
	private EditText recruit_company_tel;// 联系电话

	@ViewInject(R.id.recruit_company_post)
	private EditText recruit_company_post;// 职位

	@ViewInject(R.id.recruit_company_welfare)
	private TextView recruit_company_welfare;// 公司福利

	@ViewInject(R.id.recruit_company_email)
	private EditText recruit_company_email;// 公司邮箱

	@ViewInject(R.id.recruit_company_detailaddress)
	private EditText recruit_company_detailaddress;// 公司详细地址

	@ViewInject(R.id.recruit_company_description)
	private EditText recruit_company_description;// 职位要求

	/**
	 * Each name list is filled in the same loop as its id list in initRecruit, so index i of a
	 * name list and index i of its id list describe the same option; the pickers rely on this
	 * pairing.
	 */
	ArrayList<String> addresses;// 工作城市
	ArrayList<String> addressids;// 工作城市对应的id
	/**
	 * Selected ids start empty, and commit is reached only once all five are non-empty, either
	 * picked in a dialog or loaded from an existing listing.
	 */
	String districtid = "";// 工作城市ID

	ArrayList<String> educationals;// 学历
	ArrayList<String> educationalids;// 学历对应的Id
	String educationalid = "";// id

	ArrayList<String> experiences;// 工作经验
	ArrayList<String> experienceids;// 工作经验对应的ID
	String experienceid = "";// id

	ArrayList<String> salaries;// 期望薪资
	ArrayList<String> salaryids;// 期望薪资对应的ID
	ArrayList<CheckGrid> welfares;// 公司福利
	String welfareid = "";// 福利Id
	String salaryid = "";// 工资ID

	/**
	 * Sent unchanged as the way parameter; in edit mode it is replaced by the stored listing's
	 * value.
	 */
	private String way = "0"; // 工作方式
	private Employ employ;
	/**
	 * An empty id means add mode; any other value means edit mode, and commit sends it back as the
	 * id parameter.
	 */
	private String id = ""; // 职位ID
	private String userId = ""; // 用户ID
	/**
	 * onCreate switches this to updateEmploy when an id arrives; commit sends whichever value is
	 * set.
	 */
	private String act = "addEmploy"; // 添加招聘——act

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_add);
		// Injection must run after setContentView so the annotated fields find their views; every
		// later method uses those fields.
		ViewUtils.inject(this);
		// Reading the extras is wrapped so that a failure keeps the defaults "0" and "", leaving
		// the screen in add mode.
		try {
			// 1、做编辑使用的，所以跳转到这里，是不同方式
			way = getIntent().getStringExtra("way");
			// 2、单个招聘详细的id，在修改时，获取详细招聘
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
		}
		// 如果不是通过点击添加跳转的，说明，id 是传递过来的，并且不为""，说明是修改传递过来的
		if (!"".equals(id)) {
			// In edit mode the button reads 修改 and the stored listing is fetched asynchronously,
			// so its reply may arrive before or after the option lists loaded through initView.
			act = "updateEmploy";
			recruit_commit.setText("修改");
			getRecruitData();
		}
		setActionBarTitle("招聘信息添加");

		initView();
	}

	/* 获取招聘详情 */
	private void getRecruitData() {
		// Posts act=employDetail with the listing id; the reply's detail field is read as text,
		// parsed into a JsonNode and then bound to Employ.
		RequestParams params = new RequestParams();
		params.add("act", "employDetail");
		params.add("id", id);
		Logg.v("52、招聘详情-url:" + Constant.URL + "?" + params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String jsonArray = response.getString("detail");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					employ = JsonUtil.node2pojo(nodeArray, new TypeReference<Employ>() {
					});
					// 1、设置公司名称
					recruit_company_name.setText(employ.getCompany());
					// 2、设置职位标题
					recruit_company_post.setText(employ.getTitle());
					// 3、设置薪水，有薪水ID，用于后续的提交数据
					salaryid = employ.getSalaryId();// 提交
					Logg.v("salaryid:" + salaryid);
					// Keeping the ids as well as the labels lets an unchanged form pass the checks
					// in myOnClick without reopening any picker.
					recruit_company_money.setText(employ.getSalary());// 显示
					// 4、设置学历，有学历id，用于后续的提交数据
					educationalid = employ.getEducationalId();
					Logg.v("educationalid:" + educationalid);
					recruit_company_education.setText(employ.getEducational());
					// 5、设置经验，有经验id，用于后续的提交数据
					experienceid = employ.getExperienceId();
					recruit_company_experience.setText(employ.getExperience());
					experienceid = employ.getExperienceId();
					Logg.v("experienceid:" + experienceid);
					// 6、设置联系人
					recruit_company_user.setText(employ.getContacts());
					// 7、设置联系人的电话
					recruit_company_tel.setText(employ.getTel());
					// 8、设置职位标题
					recruit_company_post.setText(employ.getTitle());
					// 9、设置职位描述
					recruit_company_description.setText(employ.getDescription());
					// 10、设置职位招聘的人数
					recruit_company_num.setText(employ.getTotal());
					// 11、福利显示拼接，不显示任何id
					StringBuffer welfareId = new StringBuffer();
					StringBuffer welfare = new StringBuffer();
					// Labels are joined with 、 and ids with @, and the trailing separator is then
					// cut off; for ids 3 and 7 the builder holds 3@7@ and welfareid becomes 3@7.
					for (int i = 0; i < employ.getWelfare().size(); i++) {
						welfare.append(employ.getWelfare().get(i) + "、");
					}
					// When the reply has no welfare ids, welfareid keeps its previous value.
					if (employ.getWelfareId() != null) {
						for (int i = 0; i < employ.getWelfareId().size(); i++) {
							welfareId.append(employ.getWelfareId().get(i) + "@");
						}
						// 得到每个id之间，用@相间隔
						welfareid = welfareId.substring(0, welfareId.length() - 1);
					}
					// 顿号分割
					recruit_company_welfare.setText(welfare.substring(0, welfare.length() - 1));
					recruit_company_address.setText(employ.getDistrictName());
					// 拿区域id
					districtid = employ.getDistrictId();
					Logg.v("districtid:" + districtid);
					// Taken from the stored listing so that an edit keeps its work type.
					way = employ.getWay();
					recruit_company_email.setText(employ.getEmail());
					recruit_company_detailaddress.setText(employ.getAddress());
				} catch (Exception e) {
					// A parse or mapping error is logged and stops filling at that point; fields
					// already set keep their values.
					e.printStackTrace();
					Logg.e("e:", e);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

		});

	}

	private void initView() {
		// 得到用户的唯一标示
		AppHolder.getInstance();
		// Reads the current user's id; an empty id later sends the user to Login instead of
		// posting.
		userId = AppHolder.getUser().getId();
		initRecruit();

	}

	/**
	 * 获取控件的值
	 */
	private String getValue(EditText editText) {
		// Returns trimmed text, so input made only of spaces counts as empty in the checks.
		return editText.getText().toString().trim();
	}

	/**
	 * 获取控件的值，为空时返回空字符串
	 */
	private String getDefaultValue(EditText editText) {
		// Gives the same trimmed text as getValue, with blank input giving ""; used for the
		// optional description and head count.
		return editText.getText().toString().trim().equals("") ? "" : editText.getText().toString().trim();
	}

	/**
	 * 预读招聘信息
	 */
	private void initRecruit() {
		// The lists are created before the request, so the dialogs always have a list to show,
		// which stays empty until the reply arrives.
		salaries = new ArrayList<String>();
		salaryids = new ArrayList<String>();
		educationals = new ArrayList<String>();
		educationalids = new ArrayList<String>();
		experiences = new ArrayList<String>();
		experienceids = new ArrayList<String>();
		addresses = new ArrayList<String>();
		addressids = new ArrayList<String>();
		welfares = new ArrayList<CheckGrid>();
		RequestParams params = new RequestParams();
		params.add("act", "preResume");
		Logg.v("65、预读简历:" + Constant.URL + "?" + params.toString());
		// The preResume reply carries educational, experience, salary, area and welfare arrays,
		// each made of objects with id and name.
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A missing key or bad entry ends parsing without notice, so the lists after
					// it stay empty and their dialogs offer no choices.
					JSONArray educational = response.getJSONArray("educational");
					for (int i = 0; i < educational.length(); i++) {
						educationals.add(educational.getJSONObject(i).getString("name"));
						educationalids.add(educational.getJSONObject(i).getString("id"));
					}
					JSONArray experience = response.getJSONArray("experience");
					for (int i = 0; i < experience.length(); i++) {
						experiences.add(experience.getJSONObject(i).getString("name"));
						experienceids.add(experience.getJSONObject(i).getString("id"));
					}
					JSONArray salary = response.getJSONArray("salary");
					for (int i = 0; i < salary.length(); i++) {
						salaries.add(salary.getJSONObject(i).getString("name"));
						salaryids.add(salary.getJSONObject(i).getString("id"));
					}
					JSONArray area = response.getJSONArray("area");
					for (int i = 0; i < area.length(); i++) {
						addresses.add(area.getJSONObject(i).getString("name"));
						addressids.add(area.getJSONObject(i).getString("id"));
					}

					// Welfare options become CheckGrid items, all unchecked, which the
					// multi-choice dialog then toggles.
					JSONArray welfare = response.getJSONArray("welfare");
					for (int i = 0; i < welfare.length(); i++) {
						welfares.add(new CheckGrid(welfare.getJSONObject(i).getString("id"),
								welfare.getJSONObject(i).getString("name"), false));
					}

				} catch (Exception e) {
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

	}

	/**
	 * 点击事件
	 */
	@OnClick({ R.id.recruit_company_welfare, R.id.recruit_company_address, R.id.recruit_company_education,
			R.id.recruit_company_experience, R.id.recruit_cancel, R.id.recruit_commit, R.id.recruit_company_money })
	private void myOnClick(View v) {
		// The tag passed to newDialog tells MyOnItemClickListener which id field and label to
		// update: 1 address, 2 education, 3 experience, 4 salary.
		switch (v.getId()) {
		case R.id.recruit_company_money:// 期望薪资
			newDialog("期望薪资", salaries, this, 4);
			break;
		case R.id.recruit_company_education:// 学历要求
			newDialog("学历要求", educationals, this, 2);
			break;
		case R.id.recruit_company_experience:// 工作经验
			newDialog("工作经验", experiences, this, 3);
			break;
		case R.id.recruit_company_welfare:// 公司福利
			newMultiDialog("公司福利", this);
			break;
		case R.id.recruit_company_address:// 公司地址
			newDialog("公司地址", addresses, this, 1);
			break;
		case R.id.recruit_cancel:
			finish();// 结束当前Activity
			break;
		case R.id.recruit_commit:
			// 检查用户ID，不存在说明未登录
			if (userId.equals("")) {
				// A user with no id is sent to Login and nothing is posted.
				Intent i = new Intent(this, Login.class);
				startActivity(i);
			} else {
				// Company, contact, phone, email and title must be filled and all five option ids
				// chosen; description, head count and detailed address may stay blank.
				if (!TextUtils.isEmpty(getValue(recruit_company_name))
						&& !TextUtils.isEmpty(getValue(recruit_company_user))
						&& !TextUtils.isEmpty(getValue(recruit_company_tel))
						&& !TextUtils.isEmpty(getValue(recruit_company_email)) 
						&& !TextUtils.isEmpty(getValue(recruit_company_post))
						&& !TextUtils.isEmpty(welfareid) &&
						!TextUtils.isEmpty(salaryid) && !TextUtils.isEmpty(experienceid)
						&& !TextUtils.isEmpty(educationalid) && !TextUtils.isEmpty(districtid)) {
					commit();
				} else {
					MessageUtils.showShortToast(this, "请按要求填写！");
				}
			}
			break;
		default:
			break;
		}
	}

	private void newMultiDialog(String title, Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() runs before setContentView so the custom layout replaces the content that the
		// AlertDialog builds when it is shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialogview);
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		ListView listView = (ListView) window.findViewById(R.id.dialog_lv);
		// The adapter is given the welfares list itself, so checked flags stay on its items after
		// the dialog closes and are carried into the next opening.
		final RecruitMultiChoiceAdapter multiChoiceAdapter = new RecruitMultiChoiceAdapter(welfares, context);
		listView.setAdapter(multiChoiceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's tag holds its adapter Holder; toggling its check view and copying the
				// state to the welfares item at the same position keeps the data in step with the
				// screen.
				RecruitMultiChoiceAdapter.Holder holder = (RecruitMultiChoiceAdapter.Holder) view.getTag();
				holder.name.toggle();
				if (holder.name.isChecked()) {
					welfares.get(position).setChecked(true);
				} else {
					welfares.get(position).setChecked(false);
				}
			}
		});
		((LinearLayout) window.findViewById(R.id.dialog_linear)).setVisibility(View.VISIBLE);
		// The button row is made visible only for this multi-choice dialog; OK reads the selected
		// ids and labels back from the adapter, while cancel leaves welfareid and the label as
		// they were.
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				welfareid = multiChoiceAdapter.getWelfareids();
				recruit_company_welfare.setText(multiChoiceAdapter.getWelfarey());
				dialog.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancle);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 弹出框
	 */
	private void newDialog(String title, final ArrayList<String> list, Context context, int tag) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialogview);
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
		ListView listView = (ListView) window.findViewById(R.id.dialog_lv);
		// Rows show the name list, so the position the listener receives indexes the matching id
		// list.
		listView.setAdapter(new RecruitSpinnerAdapter(list, context));
		listView.setOnItemClickListener(new MyOnItemClickListener(dialog, tag, list));
		dialog_title.setText(title);
	}

	/**
	 * One listener per single-choice dialog, holding the dialog so it can close after a pick and
	 * the tag that names the target field.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		private AlertDialog dialog;
		private int tag;
		private ArrayList<String> list;

		public MyOnItemClickListener(AlertDialog dialog, int tag, ArrayList<String> list) {
			this.dialog = dialog;
			this.tag = tag;
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Example: tapping position 2 in the education dialog sets educationalid to
			// educationalids.get(2) and the label to the list entry at 2.
			switch (tag) {
			case 1:// 地址
				districtid = addressids.get(position);
				recruit_company_address.setText(list.get(position));
				break;
			case 2:// 学历
				educationalid = educationalids.get(position);
				recruit_company_education.setText(list.get(position));
				break;
			case 3:// 工作经验
				experienceid = experienceids.get(position);
				recruit_company_experience.setText(list.get(position));
				break;
			case 4:// 期望薪资
				salaryid = salaryids.get(position);
				recruit_company_money.setText(list.get(position));
				break;
			default:

				break;
			}
			// The dialog closes for every tag, including unknown ones.
			dialog.cancel();
		}

	}

	/**
	 * 提交信息
	 */
	private void commit() {
		// Repeats the login check from myOnClick; without a user id nothing is posted.
		if (userId.equals("")) { // 未登录
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
		} else {
			RequestParams params = new RequestParams();
			params.add("act", act);
			params.add("userId", userId);
			// id is added only in edit mode, together with act=updateEmploy.
			if (!"".equals(id)) {
				params.add("id", id);// 如果是修改的id
			}
			params.add("company", getValue(recruit_company_name));// 公司名称
			// Option fields carry ids, not the labels shown on screen.
			params.add("salary", salaryid);// 期望薪资
			params.add("educational", educationalid);// 学历要求
			params.add("experience", experienceid);// 工作经验要求
			params.add("contacts", getValue(recruit_company_user));// 联系人
			params.add("tel", getValue(recruit_company_tel));// 联系电话
			params.add("title", getValue(recruit_company_post));// 职位名称
			params.add("require", getDefaultValue(recruit_company_description));// 工作描述
			params.add("total", getDefaultValue(recruit_company_num));// 招聘人数
			// welfareid holds the @-joined ids, taken either from the adapter or from the stored
			// listing.
			params.add("welfare", welfareid);// 公司福利
			params.add("districtId", districtid);// 公司地址
			params.add("way", way);// 工作类型
			params.add("email", getValue(recruit_company_email));// 邮箱
			params.add("address", getValue(recruit_company_detailaddress));// 详细地址

			Logg.v("51、添加-修改-招聘-params:" + Constant.URL + "?" + params.toString());
			// The second log line puts each parameter on its own line by replacing & with
			// newlines.
			Logg.v("51、添加-修改-招聘-params:" + Constant.URL + "?" + params.toString().replaceAll("&", "\n"));
			Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Logg.v("51、添加-修改-招聘:" + response.getString("succeed").toString());
						// A succeed value of 000 counts as success and closes the screen; any
						// other value leaves the form open for another try, with the message
						// chosen by add or edit mode.
						if (response.get("succeed").equals("000")) {
							if ("".equals(id)) {
								MessageUtils.showShortToast(RecruitAddActivty.this, "添加成功");
							} else {
								MessageUtils.showShortToast(RecruitAddActivty.this, "修改成功");
							}
							finish();
						} else {
							if ("".equals(id)) {
								MessageUtils.showShortToast(RecruitAddActivty.this, "添加失败，请重新提交！");
							} else {
								MessageUtils.showShortToast(RecruitAddActivty.this, "修改失败，请重新提交！");
							}
						}
					} catch (JSONException e) {
						// A reply without succeed throws JSONException, which is only printed, so
						// no toast is shown.
						e.printStackTrace();
					}
				}
			});
		}
	}

}
