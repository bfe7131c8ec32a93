/*
 * Shows a form for creating or editing a job seeker's resume and posts it to Constant.URL. In
 * onCreate it wires the widgets and posts "preResume", which fills parallel name/id lists for
 * education, experience and salary. If the intent's "id" extra is non-empty, getData fetches
 * "resumeDetails" and prefills the form. Selector, text and image screens report back through
 * onActivityResult under request codes 1001–1005 and 1008. Each choice writes the shown label to
 * its widget and the matching id to an *upid field; getData writes the same fields. Submit reads
 * them and posts "addResume" when id is empty or "updateResume" otherwise, finishing the screen
 * when "succeed" is "000".
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Resume;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.DateTimePickDialogUtil;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

/**
 * 找工作—招工部分—编辑简历页面
 */
public class Recruit_Edit extends MyActivity
{
	private Button recruit_commit ;
	private Button found_lose_time_choose ;


	/**
	 * Free-text fields; their getValue() results are sent as-is on submit.
	 */
	private Editor recruit_name, recruit_telephone, //个人信息
			recruit_birthtime, recruit_position;
	/**
	 * These widgets only show the chosen label; the id that is actually sent for each one lives in
	 * the matching *upid field.
	 */
	private Selector recruit_sex, recruit_degree, //性别和学历
			recruit_wantmoney, recruit_evaluation,
			recruit_exprience;

	private ImageView image ;//头像
	/**
	 * Server-relative image path: it is appended to Constant.IMGPATH for display and sent as
	 * "img". An empty string means no image.
	 */
	private String imgpath = "";//上传图像路径
	private DisplayImageOptions options;

	/**
	 * Salary: rentprice[i] is the label shown and rentpriceid[i] is the id sent, so both lists
	 * must stay the same length and order. rentpriceupid holds the chosen id and is sent as
	 * "salary".
	 */
	ArrayList<String> rentprice = new ArrayList<String>();//期望薪资
	ArrayList<String> rentpriceid = new ArrayList<String>();
	String rentpriceupid = "";
	/**
	 * Education lists and chosen id, filled and kept aligned the same way as the salary lists;
	 * sent as "educational".
	 */
	ArrayList<String> degree = new ArrayList<String>();//最高学历
	ArrayList<String> degreeid = new ArrayList<String>();
	String degreeupid = "";
	/**
	 * Work-experience lists and chosen id, aligned by index; sent as "experience".
	 */
	ArrayList<String> exprience = new ArrayList<String>();//工作经验
	ArrayList<String> exprienceid = new ArrayList<String>();
	String exprienceupid = "";
	/**
	 * Sex lists are filled locally in onCreate rather than from the server; sexupid is sent as
	 * "sex".
	 */
	ArrayList<String> sex = new ArrayList<String>();//性别
	ArrayList<String> sexid = new ArrayList<String>();
	String sexupid = "";


	String userId = "" ;

	/**
	 * Empty means add mode, non-empty means edit mode. It is set from the intent at the end of
	 * onCreate and read when submit is clicked.
	 */
	private String id = "" ;//简历ID -判断修改还是添加
	private Resume resume ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_edit);
		setActionBarTitle("编辑简历");

		// One options object is reused for every avatar display: the same placeholder covers
		// loading, an empty URI and failure, and the displayer is given a corner radius of 0.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_img_big) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_img_big) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0))// 是否图裁剪为圆一角
				.build();

		// A missing or empty userId makes the submit button open Login instead of posting.
		userId = AppHolder.getUser().getId();

		image = (ImageView) findViewById(R.id.image);
		// Opens the image upload screen; its result comes back under request code 1008 with a
		// "path" extra.
		image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent tent = new Intent(Recruit_Edit.this, ImageUploadActivity.class);
				startActivityForResult(tent, 1008);
			}
		});

		recruit_name = (Editor) findViewById(R.id.recruit_name);
		recruit_sex = (Selector) findViewById(R.id.recruit_sex);
		recruit_telephone = (Editor) findViewById(R.id.recruit_telephone);
		recruit_birthtime = (Editor) findViewById(R.id.recruit_birthtime);
		found_lose_time_choose = (Button) findViewById(R.id.found_lose_time_choose);
		// Hands the birthday Editor's edit view to the date-time dialog helper, so the picked date
		// is written into the field that getValue() reads on submit.
		found_lose_time_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = 
						new DateTimePickDialogUtil(Recruit_Edit.this, "");
				dateTimePicKDialog.dateTimePicKDialog(recruit_birthtime.getEdit());
			}
		});

		recruit_degree = (Selector) findViewById(R.id.recruit_degree);
		recruit_exprience = (Selector) findViewById(R.id.recruit_exprience);
		recruit_wantmoney = (Selector) findViewById(R.id.recruit_wantmoney);
		recruit_position = (Editor) findViewById(R.id.recruit_position);
		recruit_evaluation = (Selector)findViewById(R.id.recruit_evaluation);
		recruit_commit = (Button) findViewById(R.id.recruit_commit);

		recruit_name.setLabel("姓名");
		recruit_sex.setLabel("性别");
		recruit_telephone.setLabel("手机号码");
		recruit_degree.setLabel("最高学历");
		recruit_exprience.setLabel("工作经验");
		recruit_wantmoney.setLabel("期望薪金");
		recruit_position.setLabel("期望职位");
		recruit_evaluation.setLabel("自我评价");
		recruit_birthtime.setLabel("出生年月");

		recruit_telephone.setHint("请输入手机号");
		recruit_degree.setHint("请选择您的最高学历");
		recruit_exprience.setHint("请选择您的工作经验");
		recruit_wantmoney.setHint("请选择你期望的薪资");
		recruit_position.setHint("请选择你期望的职位");
		recruit_evaluation.setHint("请填写您的自我评价");

	    // Fixed pairs by index: "男" sends "1" and "女" sends "0". Code 1005 returns an index into
	    // both lists.
	    sex.add("男");
	    sex.add("女");
	    sexid.add("1");
	    sexid.add("0");

	    recruit_exprience.setSelectors(exprience, 1002);
		//自我评价输入
	    recruit_evaluation.setDetail(1004);
		// The "preResume" response holds the arrays "educational", "experience" and "salary", each
		// made of {name, id} objects. Names and ids are appended in the same loop, so index i
		// lines up in both lists.
		RequestParams params = new RequestParams();
		params.add("act", "preResume");
		Arad.http.post(Constant.URL,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) 
			{
				// A missing key or bad entry throws and skips the rest of this block, including
				// all four setSelectors calls. Entries already appended stay in the lists.
				try
				{
					JSONArray educationalArray = response.getJSONArray("educational");
					for(int j = 0;j < educationalArray.length();j++){
						degree.add(educationalArray.getJSONObject(j).getString("name"));
						degreeid.add(educationalArray.getJSONObject(j).getString("id"));
					}

					JSONArray experienceArray = response.getJSONArray("experience");
					for(int j = 0;j < experienceArray.length();j++){
						exprience.add(experienceArray.getJSONObject(j).getString("name"));
						exprienceid.add(experienceArray.getJSONObject(j).getString("id"));
					}

					JSONArray salaryArray = response.getJSONArray("salary");
					for(int j = 0;j < salaryArray.length();j++){
						rentprice.add(salaryArray.getJSONObject(j).getString("name"));
						rentpriceid.add(salaryArray.getJSONObject(j).getString("id"));
					}

					// These request codes route each selector's result to its own case in
					// onActivityResult.
					recruit_degree.setSelectors(degree, 1001);
					recruit_exprience.setSelectors(exprience, 1002);
					recruit_wantmoney.setSelectors(rentprice, 1003);
					recruit_sex.setSelectors(sex, 1005);
				}catch(Exception e){e.printStackTrace();}
				super.onSuccess(statusCode, headers, response);
			}
		});

		// Leaves the screen without posting anything.
		findViewById(R.id.recruit_cancle).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Recruit_Edit.this.finish();
			}
		});
		recruit_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is posted until a user is logged in, which may have happened since onCreate.
				userId = AppHolder.getUser().getId();
				if(userId == null || userId.equals(""))
				{
					Intent tent = new Intent(Recruit_Edit.this, Login.class);
					startActivity(tent);
				}else{
					if(!"".equals(id)){
						updateData();
					}else {
						// The add request sends the same fields as updateData but without "id". A
						// selector that was never chosen sends "" as its id.
						RequestParams params = new RequestParams();
						params.add("act", "addResume");
						params.add("userId", userId);
						params.add("name", recruit_name.getValue());
						params.add("sex", sexupid);
						params.add("birthday", recruit_birthtime.getValue());
						params.add("educational", degreeupid);
						params.add("experience", exprienceupid);
						params.add("mobile", recruit_telephone.getValue());
						params.add("evaluation", recruit_evaluation.getValue());
						params.add("salary", rentpriceupid);
						params.add("job", recruit_position.getValue());
						params.add("img", imgpath);

						Logg.v("66、添加简历-params:"+params.toString());

						Arad.http.post(Constant.URL, params,new JsonHttpResponseHandler(){

							@Override
							public void onSuccess(int statusCode, Header[] headers,
												  JSONObject response) {
								Logg.v("66、添加简历:"+response.toString());

								try
								{
									// "000" means success: the screen closes. Any other value
									// shows a failure toast and keeps the form for a retry. A
									// missing "succeed" key throws and is only logged, with no
									// toast.
									if(response.getString("succeed").equals("000")){
										MessageUtils.showShortToast(Recruit_Edit.this, "提交成功，请刷新！");
										Recruit_Edit.this.finish();
									}else{
										MessageUtils.showShortToast(Recruit_Edit.this, "提交失败请重试！");
									}
								}catch(Exception ex){ex.printStackTrace();}


								super.onSuccess(statusCode, headers, response);
							}

						});

					}
				}

			}
		});

		//如果是修改
		try {
			// Because the click handlers read id when clicked, setting it after they are
			// registered still takes effect. A missing extra becomes "", which means add mode.
			this.id = this.getIntent().getStringExtra("id");
			if (id == null) {
				id = "";
			}
			if(!id.equals("")){
				recruit_commit.setText("修改");
				// Runs alongside the preResume request. It writes the widget values and ids, while
				// preResume writes the option lists.
				getData();
			}
		}catch (Exception e){
			e.printStackTrace();
		}




	}

	//修改数据
	private void updateData(){
		// Sends the add fields plus "id". Selectors the user didn't touch keep the ids that
		// getData loaded, so their old values are posted again unchanged.
		RequestParams params = new RequestParams();
		params.add("act", "updateResume");
		params.add("userId", userId);
		params.add("id", id);
		params.add("name", recruit_name.getValue());
		params.add("sex", sexupid);
		params.add("birthday", recruit_birthtime.getValue());
		params.add("educational", degreeupid);
		params.add("experience", exprienceupid);
		params.add("mobile", recruit_telephone.getValue());
		params.add("evaluation", recruit_evaluation.getValue());
		params.add("salary", rentpriceupid);
		params.add("job", recruit_position.getValue());
		params.add("img", imgpath);

		// Puts each name=value pair on its own log line.
		Logg.v("82、修改简历-params:"+params.toString().replaceAll("&","\n"));

		Arad.http.post(Constant.URL, params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				Logg.v("82、修改简历:"+response.toString());

				try
				{
					// Success is judged the same way as in the add request: only "000" closes the
					// screen.
					if(response.getString("succeed").equals("000")){
						MessageUtils.showShortToast(Recruit_Edit.this, "修改成功,请刷新！");
						Recruit_Edit.this.finish();
					}else{
						MessageUtils.showShortToast(Recruit_Edit.this, "修改失败请重试！");
					}
				}catch(Exception ex){ex.printStackTrace();}


				super.onSuccess(statusCode, headers, response);
			}

		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A page left without a choice brings no data.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Each selector case reads one "selected" index for both lists, so label and id come from
		// the same position. For example, selected=1 under 1005 gives "女" and sexupid "0". A
		// missing extra defaults to index 0.
		switch(requestCode) {
			case 1001: {//返回学历
				recruit_degree.setValue(degree.get(data.getIntExtra("selected", 0)));
				degreeupid = degreeid.get(data.getIntExtra("selected", 0));
				break;
			}
			case 1002: {//返回工作经验
				recruit_exprience.setValue(exprience.get(data.getIntExtra("selected", 0)));
				exprienceupid = exprienceid.get(data.getIntExtra("selected", 0));
				break;
			}
			case 1003: {//返回期望薪资
				recruit_wantmoney.setValue(rentprice.get(data.getIntExtra("selected", 0)));
				rentpriceupid = rentpriceid.get(data.getIntExtra("selected", 0));
				break;
			}
			case 1005: {//返回性别
				recruit_sex.setValue(sex.get(data.getIntExtra("selected", 0)));
				sexupid = sexid.get(data.getIntExtra("selected", 0));
				break;
			}
			// Self-evaluation text comes back as a "content" string, not as an index.
			case 1004: {//返回自我评价
				recruit_evaluation.setValue(data.getStringExtra("content"));
				break;
			}
			// If an image is already set (loaded or picked before) and the upload screen returns
			// an empty path, the old imgpath is kept and shown again. Otherwise the returned path
			// replaces imgpath, and if that path is empty the view is left alone.
			case 1008: {//成功获取图片
				//如果是修改简历，且图片未更换
				if(!imgpath.equals("") && "".equals(data.getStringExtra("path")))
				{
					ImageLoader.getInstance().displayImage(Constant.IMGPATH + imgpath, image, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

					});
				}else {
					imgpath = data.getStringExtra("path");
					if (!imgpath.equals("")) {
						ImageLoader.getInstance().displayImage(Constant.IMGPATH + imgpath, image, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

							}

						});
					}
				}
				break;
			}
			default: {
				break;
			}
		}
	}



	//获取简历数据
	public void getData() {

		// Uses a separate HttpUtils client instead of Arad.http. The parameters are added as
		// query-string parameters on a POST.
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("act", "resumeDetails");
		params.addQueryStringParameter("id", id);


		http.send(HttpRequest.HttpMethod.POST,
				Constant.URL,
				params,
				new RequestCallBack<String>() {

					// A failure is only logged; the form keeps its hints and stays usable.
					@Override
					public void onFailure(HttpException error,
										  String msg) {
						Logg.v("arg0.getMessage():"+error.getMessage()+"\n"+
								"arg0.getExceptionCode()："+error.getExceptionCode());
						Logg.e("HttpException:", error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Logg.v("67、简历详情:"+responseInfo.result);


						try {

							// "resume" is read as a string and then parsed by Jackson into a
							// Resume bean.
							JSONObject object = new JSONObject(responseInfo.result);
							String jsonArray = object.getString("resume");
							JsonNode nodeArray = JsonUtil.json2node(jsonArray);

							resume = JsonUtil.node2pojo(nodeArray,new TypeReference<Resume>(){});


							// Each label is set together with its id, so a resume submitted
							// unchanged sends the same ids it was loaded with.
							recruit_name.setValue(resume.getName());
							recruit_sex.setValue(resume.getSex());
							sexupid = resume.getSexId();
							recruit_birthtime.setValue(resume.getBirthday());
							recruit_degree.setValue(resume.getEducational());
							degreeupid = resume.getEducationalId();
							recruit_exprience.setValue(resume.getExperience());
							exprienceupid = resume.getExperienceId();
							recruit_telephone.setValue(resume.getMobile());
							recruit_evaluation.setValue(resume.getEvaluation());
							recruit_wantmoney.setValue(resume.getSalary());
							rentpriceupid = resume.getSalaryId();
							recruit_position.setValue(resume.getJob());
							// A later image pick that brings no new path keeps this image, as
							// handled in the 1008 branch.
							imgpath = resume.getImg();
							//加载头像
							if (!imgpath.equals("")) {
								ImageLoader.getInstance().displayImage(Constant.IMGPATH+imgpath,
										image, options, new SimpleImageLoadingListener(){
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
											{
											}});
							}
						}catch (Exception e){
							e.printStackTrace();
						}

					}

				});
	}


}
