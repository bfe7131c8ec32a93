/*
 * Shows one beauty listing. onCreate reads the listing id from the launching intent, binds the
 * views, then posts a "beautyDetails" request. Its success callback parses the "beauty" field into
 * a Market, fills the text views, loads the description into the web view and arms the dial
 * button. The action bar's right button shares the listing, reading the title view and the id
 * field at click time. A share tapped before the response lands uses whatever the title view holds
 * then.
 */
package com.sollenix.zhangqiu.ui.home.beauty;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class  Beauty_Detail extends MyActivity {
	TextView beauty_detail_title;
	TextView beauty_detail_sourte;
	TextView beauty_detail_company;
	TextView beauty_detail_contract;
	TextView beauty_detail_area;
	WebView beauty_detail_content;
	/**
	 * Starts as an empty Market and is replaced by the parsed response; the dial listener reads
	 * this field at click time, not at the time the listener is set.
	 */
	Market market = new Market();
	String id = "";
	TextView detail_person;
	TextView detail_telephone;
	Button detail_dail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_detail);
		setActionBarTitle("丽人详情");
		try {
			// getStringExtra yields null when the extra is absent, which overwrites the initial
			// value and is then sent as the request's id.
			id = getIntent().getStringExtra("id");
		}catch (Exception e){e.printStackTrace();}
		beauty_detail_title=(TextView) findViewById(R.id.beauty_detail_title);
		beauty_detail_sourte=(TextView) findViewById(R.id.beauty_detail_sourte);
		beauty_detail_company=(TextView) findViewById(R.id.beauty_detail_company);
		beauty_detail_contract=(TextView) findViewById(R.id.beauty_detail_contract);
		beauty_detail_area=(TextView) findViewById(R.id.beauty_detail_area);
		beauty_detail_content=(WebView) findViewById(R.id.beauty_detail_content);
		// Transparent so the layout's background shows behind the loaded page.
		beauty_detail_content.setBackgroundColor(Color.TRANSPARENT);
		detail_person=(TextView) findViewById(R.id.detail_person);
		detail_telephone=(TextView) findViewById(R.id.detail_telephone);
		detail_dail=(Button) findViewById(R.id.detail_dail);
		RequestParams params=new RequestParams();
		params.add("act", "beautyDetails");
		params.add("id", id);
		Arad.http.post(Constant.URL,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(Constant.Log){Log.d("TAG", response.toString());}
				try{
					// The "beauty" field is read as a string and reparsed with Jackson into a
					// single Market. A missing field or a parse error jumps to the catch and skips
					// all the view updates below.
					String jsonArray=response.getString("beauty");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					Market data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<Market>() {});
					market=data;
					beauty_detail_title.setText(market.getTitle());
					beauty_detail_sourte.setText(market.getIdentity());
					beauty_detail_company.setText(market.getTitle());
					beauty_detail_contract.setText(market.getMobile());
					beauty_detail_area.setText(market.getDistrictName());
					// The description is appended to the IMGPATH base, so it is loaded as an
					// address on that server rather than rendered as markup text.
					beauty_detail_content.loadUrl(Constant.IMGPATH+market.getDescription());
					detail_person.setText(market.getContacts());
					detail_telephone.setText(market.getMobile());
					// Set only after a successful parse, so before then the button has no click
					// listener from this class.
					detail_dail.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which on Android requires the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + market.getMobile()));
							startActivity(intent);
						}
					});
				}catch(Exception e ){
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShareUtils.showShare(Beauty_Detail.this,
						"章丘通",
						beauty_detail_title.getText().toString(),
						"http://www.city.example/web.do?act=beautyShare&beautyId="+Beauty_Detail.this.id);
			}
		});
		return true;
	}
}
