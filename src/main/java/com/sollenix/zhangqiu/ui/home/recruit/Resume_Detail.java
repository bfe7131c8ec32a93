/*
 * Loads one posting by the id extra and fills the detail screen with its title, time, salary,
 * company, address, requirement line, welfare grid and description page. onCreate binds the views,
 * attaches an empty welfare grid and posts an employDetail request. The success callback parses
 * the detail object into an Employ, writes each field, then attaches the dial listener. The
 * action-bar button passes the same id with "3" to UnitTools.fav, and the send button only shows a
 * toast.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Employ;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Resume_Detail extends MyActivity {

	private TextView recruit_detail_title;
	private TextView recruit_detail_time;
	private TextView recruit_detail_price;
	private TextView recruit_detail_company;
	private TextView recruit_detail_site;
	private TextView recruit_detail_required;
	private Button recruit_detail_send;
	private Button recruit_dail;
	private WebView recruit_detail_discript;
	private GridView recruit_detail_condition;
	/**
	 * Set only after a successful parse and null until then.
	 */
	private Employ employ; 
	/**
	 * Sent with the detail request and with the UnitTools.fav call. It is null when the intent has
	 * no id extra.
	 */
	private String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_detail);
		setActionBarTitle("简历详情");
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		recruit_detail_send = (Button) findViewById(R.id.recruit_detail_send);
		recruit_detail_title = (TextView) findViewById(R.id.recruit_detail_title);
		recruit_detail_time = (TextView) findViewById(R.id.recruit_detail_time);
		recruit_detail_price = (TextView) findViewById(R.id.recruit_detail_price);
		recruit_detail_company = (TextView) findViewById(R.id.recruit_detail_company);
		recruit_detail_site = (TextView) findViewById(R.id.recruit_detail_site);
		recruit_detail_required = (TextView) findViewById(R.id.recruit_detail_required);
		recruit_detail_discript = (WebView) findViewById(R.id.recruit_detail_discript);
		recruit_dail = (Button) findViewById(R.id.recruit_dail);
		recruit_detail_discript.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		recruit_detail_condition = (GridView) findViewById(R.id.recruit_detail_condition);
		// The list is final so the response callback can fill it. The grid adapter is attached now
		// and refreshed after the items are added.
		final List<HashMap<String, String>> propertyItemlist = new ArrayList<HashMap<String, String>>();
		final SimpleAdapter pAdaper = new SimpleAdapter(this, propertyItemlist, R.layout.grid_adapter_texticon,
				new String[] { "mImageView", "mTextView" }, new int[] { R.id.mImageView, R.id.mTextView });
		recruit_detail_condition.setAdapter(pAdaper);
		recruit_detail_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageUtils.showShortToast(Resume_Detail.this, "投递个人简历");
			}
		});
		final RequestParams params = new RequestParams();
		params.add("act", "employDetail");
		params.add("id", id);
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			    if (Constant.Log) {
                    Log.d("TAG", response.toString());
                }
				try {
					// The detail field is JSON text for one posting, which Jackson maps to an
					// Employ.
					String jsonArray = response.getString("detail");
					JsonNode arrayNode = JsonUtil.json2node(jsonArray);
					final Employ data = JsonUtil.node2pojo(arrayNode, new TypeReference<Employ>() {
					});
					employ = data;
					// If a parse step or getter throws, the catch stops filling at that point.
					// Fields already set stay, and later ones, including the dial listener, are
					// not applied.
					recruit_detail_title.setText(employ.getTitle());
					recruit_detail_time.setText("发布时间" + employ.getTime());
					recruit_detail_price.setText(employ.getSalary());
					recruit_detail_company.setText("公司名称:" + employ.getCompany());
					recruit_detail_site.setText("工作地点" + employ.getAddress());
					// Joins the head count, education and years of experience, separated by "|",
					// between the fixed labels.
					recruit_detail_required.setText("招" + employ.getTotal() + "人" + "|" + employ.getEducational() + "|" + employ.getExperience()
							+ "年工作经验");
					// Each welfare string becomes one grid cell whose image value is empty.
					for (int i = 0; i < data.getWelfare().size(); i++) {
						HashMap<String, String> one = new HashMap<String, String>();
						one.put("mImageView", "");
						one.put("mTextView", data.getWelfare().get(i));
						propertyItemlist.add(one);
					}
					pAdaper.notifyDataSetChanged();
					// The description is shown by loading Constant.IMGPATH joined with the
					// posting's require value as a URL.
					recruit_detail_discript.loadUrl(Constant.IMGPATH+employ.getRequire());

					// The dial button has no listener until this response is parsed, so tapping it
					// earlier does nothing.
					recruit_dail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call to the posting's tel value directly
							// rather than opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getTel()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});	
	}
	
	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_edit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Uses the id from the intent rather than the parsed employ, so this call does not
			    // depend on the detail request having finished.
			    UnitTools.fav(Resume_Detail.this,id,"3");
			}
		});
		return true;
	}
}
