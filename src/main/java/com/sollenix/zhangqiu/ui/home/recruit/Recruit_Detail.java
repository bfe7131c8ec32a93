/*
 * Shows one job posting, looked up by the "id" extra of the launching intent, and lets the user
 * submit a resume, dial the contact number, favourite the posting and share it. onCreate binds the
 * views, attaches an empty welfare grid and wires the submit button. It then posts an
 * "employDetail" request. The success callback parses the reply into the employ field, fills the
 * views, fills the grid and only then wires the dial button, which reads employ when tapped. The
 * id and userId fields are shared by the submit, favourite and share actions.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Recruit_Detail extends MyActivity {
	private Button recruit_detail_send;
	private TextView recruit_detail_tel;
	private TextView recruit_detail_title;
	private TextView recruit_detail_time;
	private TextView recruit_detail_price;
	private TextView recruit_detail_company;
	private TextView recruit_detail_site;
	private TextView recruit_detail_required;
	private WebView recruit_detail_discript;
	private Button recruit_dail;
	private GridView recruit_detail_condition;
	/**
	 * Starts empty, and onCreate overwrites it from the intent's "id" extra before any request is
	 * built.
	 */
	private String id = "";
	private String userId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_detail);
		setActionBarTitle("招聘详情");
		try {
			id = this.getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read once at creation; every resume submission from this screen sends this value.
		userId = AppHolder.getInstance().getUser().getId();
		
		recruit_detail_send = (Button) findViewById(R.id.recruit_detail_send);
		recruit_detail_tel = (TextView) this.findViewById(R.id.recruit_detail_tel);
		recruit_detail_title = (TextView) this.findViewById(R.id.recruit_detail_title);
		recruit_detail_time = (TextView) this.findViewById(R.id.recruit_detail_time);
		recruit_detail_price = (TextView) this.findViewById(R.id.recruit_detail_price);
		recruit_detail_company = (TextView) this.findViewById(R.id.recruit_detail_company);
		recruit_detail_site = (TextView) this.findViewById(R.id.recruit_detail_site);
		recruit_detail_required = (TextView) this.findViewById(R.id.recruit_detail_required);
		recruit_detail_discript = (WebView) this.findViewById(R.id.recruit_detail_discript);
		recruit_dail = (Button) this.findViewById(R.id.recruit_dail);
		// Transparent so the layout background shows behind the loaded description page.
		recruit_detail_discript.setBackgroundColor(Color.TRANSPARENT);
		recruit_detail_condition = (GridView) this.findViewById(R.id.recruit_detail_condition); 

		// Final so the async callback can append to it; the adapter wraps this same list, so rows
		// added later appear after notifyDataSetChanged. Each map's "mImageView" value goes to
		// R.id.mImageView and its "mTextView" value to R.id.mTextView.
		final List<HashMap<String, String>> propertyItemlist = new ArrayList<HashMap<String, String>>();
		final SimpleAdapter pAdaper = new SimpleAdapter(this, propertyItemlist, R.layout.grid_adapter_texticon,
				new String[] { "mImageView", "mTextView" }, new int[] { R.id.mImageView, R.id.mTextView });
		recruit_detail_condition.setAdapter(pAdaper);

		recruit_detail_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.add("act", "putResume");
				params.add("id", id);
				params.add("userId", userId);
				Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

						super.onSuccess(statusCode, headers, response);

						try {
							// Only the code "000" counts as delivered; any other value shows the
							// failure toast. A reply without "succeed" throws, and the empty catch
							// shows no toast.
							if (response.getString("succeed").equals("000")) {
								MessageUtils.showShortToast(Recruit_Detail.this, "投递成功");
							} else {
								MessageUtils.showShortToast(Recruit_Detail.this, "投递失败");
							}
						} catch (Exception e) {
						}
					}

					// Network or HTTP failures are passed to the superclass only, so the user sees
					// no message.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
			}

		});
		 //得到招聘详情
		RequestParams params = new RequestParams();
		 params.add("act", "employDetail");
		 params.add("id", id);

		// Logs the parameters in query-string form for debugging, although the request itself is
		// sent as a POST.
		Logg.v("52、招聘详情-params:" + Constant.URL + "?" + params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

		 	public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {

				try {
					// The "detail" value is read as a JSON string, then mapped by Jackson onto
					// Employ. It is kept in the field so the dial listener can reach it after this
					// callback returns.
					String jsonArray = response.getString("detail");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					employ = JsonUtil.node2pojo(nodeArray, new TypeReference<Employ>() {			 
					 });
				
					recruit_detail_title.setText(employ.getTitle());
					recruit_detail_time.setText("发布时间"+employ.getCreatetime());
					recruit_detail_price.setText(employ.getSalary());
					recruit_detail_company.setText("公司名称:"+employ.getCompany());
					// Location and email share one TextView, separated by a blank line.
					recruit_detail_site.setText("工作地点:"+employ.getDistrictName()+"\n\n"+"电子邮箱:"+employ.getEmail());
					recruit_detail_required.setText("招聘人数："+employ.getTotal()+"人\n\n"+
					"学历要求："+employ.getEducational()+"\n\n"+
					"工作经验："+employ.getExperience()+"\n");
					
					// Each welfare entry becomes one grid cell with an empty image value, e.g. two
					// entries give two cells.
					for (int i = 0; i < employ.getWelfare().size(); i++) {						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mImageView", "");
						map.put("mTextView", employ.getWelfare().get(i));
						propertyItemlist.add(map);
					}
					pAdaper.notifyDataSetChanged();
					// The description is not inline text: the posting's "require" value is
					// appended to Constant.IMGPATH and loaded as a page.
					recruit_detail_discript.loadUrl(Constant.IMGPATH+employ.getRequire());
					recruit_detail_tel.setText(employ.getTel());
					// Wired only after a successful parse, so the dial button gets no listener
					// from this class until the details arrive. ACTION_DIAL opens the dialer with
					// the number filled in but does not place the call.
					recruit_dail.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+employ.getTel()));  
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					// Views set before the failing step keep their new text, and the rest stay as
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
	 * Null until the detail reply is parsed; the dial listener reads it at tap time.
	 */
	private Employ employ;

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UnitTools.fav(Recruit_Detail.this,id,"3");
			}
		});
		return true;
	}
	@Override
	protected boolean setActionBarRightButton2(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Shares the title as it reads at tap time, so before the details load it is the
				// layout's text, plus a link built from the posting id.
				ShareUtils.showShare(Recruit_Detail.this, "章丘通",recruit_detail_title.getText().toString(), "http://www.recruitcity.example/zqweb.do?act=employShare&employId="+id);
			}
		});
				return true;
	}

}
