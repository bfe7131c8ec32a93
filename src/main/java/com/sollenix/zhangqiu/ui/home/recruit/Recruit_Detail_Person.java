/*
 * Shows one resume, looked up by the "id" extra of the launching intent, and lets the viewer dial
 * the applicant. onCreate binds the views, hides the work-location view and attaches a grid
 * adapter. It then posts a "resumeDetails" request. The success callback parses the "resume" value
 * into the resume field and fills the views. Last, it wires the call button, which reads
 * resume.getMobile() when tapped.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Resume;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Recruit_Detail_Person extends MyActivity {

	private TextView recruit_detail_title;
	private TextView recruit_detail_time;
	private TextView recruit_detail_price;
	private TextView recruit_detail_company;
	private TextView recruit_detail_site;
	private TextView recruit_detail_required;
	/**
	 * A plain TextView here, holding the applicant's self-evaluation text.
	 */
	private TextView recruit_detail_discript;
	private GridView recruit_detail_condition;

	private TextView recruit_tel;

	private Button recruit_tel_btn;
	// 简历id
	private String id = "";

	/**
	 * Silences lint's view-type check on the findViewById casts below.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_detail_person);
		setActionBarTitle("简历详情");
		
		try {
			id = this.getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		recruit_tel = (TextView) this.findViewById(R.id.recruit_tel);
		recruit_detail_title = (TextView) this.findViewById(R.id.recruit_detail_title);
		recruit_detail_time = (TextView) this.findViewById(R.id.recruit_detail_time);
		recruit_detail_price = (TextView) this.findViewById(R.id.recruit_detail_price);
		recruit_detail_company = (TextView) this.findViewById(R.id.recruit_detail_company);
		recruit_detail_site = (TextView) this.findViewById(R.id.recruit_detail_site);
		recruit_detail_required = (TextView) this.findViewById(R.id.recruit_detail_required);
		recruit_detail_discript = (TextView) this.findViewById(R.id.recruit_detail_discript);
		recruit_tel_btn = (Button) findViewById(R.id.recruit_tel_btn);
		recruit_detail_discript.setBackgroundColor(Color.TRANSPARENT);
		recruit_detail_condition = (GridView) this.findViewById(R.id.recruit_detail_condition);
	 
		//工作地点的值隐藏
		recruit_detail_site.setVisibility(View.GONE);
		
		List<HashMap<String, String>> propertyItemlist = new ArrayList<HashMap<String, String>>();
		// Grid cells bind each map's "mImageView" and "mTextView" values to the matching view ids.
		final SimpleAdapter pAdaper = new SimpleAdapter(this, propertyItemlist, R.layout.grid_adapter_texticon,
				new String[] { "mImageView", "mTextView" }, new int[] { R.id.mImageView, R.id.mTextView });
		recruit_detail_condition.setAdapter(pAdaper);

		// 得到简历详情
		RequestParams params = new RequestParams();
		// The id sent is the resume id taken from the intent.
		params.add("act", "resumeDetails");
		params.add("id", id);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {

				try {
					// The "resume" value is read as a JSON string, then mapped by Jackson onto
					// Resume. It is stored in the field so the call button can use it later.
					String jsonArray = response.getString("resume");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					
					 resume = JsonUtil.node2pojo(nodeArray, new TypeReference<Resume>() {			 
					 });
					
					
					// The posting layout is reused: the title shows the applicant's name, and the
					// company line shows the desired job.
					recruit_detail_title.setText(resume.getName());
					recruit_detail_time.setText("发布时间:"+resume.getCreatetime());
					recruit_detail_price.setText("薪资："+resume.getSalary());
					recruit_detail_company.setText("期望工作:"+resume.getJob());
					recruit_detail_site.setText("工作地点："+resume.getDistrictName());
					// Sex, education and years of experience share one TextView, separated by
					// blank lines.
					recruit_detail_required.setText(
							"性别："+resume.getSex()+"\n\n"+
							"学历："+resume.getEducational()+"\n\n"+
							"工作年限："+resume.getExperience()
							);
					recruit_detail_discript.setText(resume.getEvaluation());
					recruit_tel.setText(resume.getMobile());
					// Wired only after a successful parse; ACTION_DIAL fills in the mobile number
					// without placing the call.
					recruit_tel_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+resume.getMobile()));  
							startActivity(intent);
						}
					});
					
					
				} catch (Exception e) {
					// Views set before the failure keep their new values, and later ones stay as
					// laid out.
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		
	}

	/**
	 * Null until the reply is parsed; read by the call listener at tap time.
	 */
	private Resume resume;
}
