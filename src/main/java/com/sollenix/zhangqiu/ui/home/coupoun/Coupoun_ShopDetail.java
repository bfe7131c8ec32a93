/*
 * Shows one shop's details and its discount combos, using the "id" extra from the starting intent.
 * A single "teamDetails" request returns a "team" object, which fastjson parses into a
 * Preferential. The reply handler fills the text and image views, the comment list and one
 * inflated row per combo. It also attaches the call, map and comment-list click handlers, so these
 * buttons do nothing until a reply has been parsed. The favourite button in the action bar sends
 * the same id with type "1".
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.adapter.CommentAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.shop.MapDetail;
import com.sollenix.zhangqiu.utils.StringUtils;
import com.sollenix.zhangqiu.view.ScalableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 *	团购商家详情 
 */
public class Coupoun_ShopDetail extends MyActivity {
	LinearLayout lin_coupouns;
	LayoutInflater myLayoutInflater;
	LinearLayout coupoun_ms,coupoun_pj;
	Preferential coupon;
	Button coupoun_detail_comment,coupoun_detail_evaluation,detail_dail;
	private ScalableListView lv;
	private CommentAdapter commentAdapter;
	RelativeLayout bottom;
	
	ImageView image;
	TextView coupoun_detail_title,coupoun_detail_telephone,coupoun_detail_address,coupoun_otherservice;
	private String cdd;
	private String title;
	private DisplayImageOptions options;
	String id = "";
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_shop_detail);
		setActionBarTitle("商家详情");
		
		// Shows the default image while loading, for an empty URI and on failure. It caches in
		// memory and on disk, and a rounding radius of 0 leaves square corners.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img_big)
		.showImageForEmptyUri(R.drawable.default_img_big) 
		.showImageOnFail(R.drawable.default_img_big) 
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		try{
			 // When the extra is absent, getStringExtra gives null, and that null replaces the ""
			 // default.
			 id = getIntent().getStringExtra("id");
		}catch(Exception e){
			e.printStackTrace();
		}
		Logg.v("1、shop id:"+id);
		myLayoutInflater = LayoutInflater.from(Coupoun_ShopDetail.this);
		coupoun_pj = (LinearLayout)findViewById(R.id.coupoun_pj);
		bottom = (RelativeLayout)findViewById(R.id.bottom);
		lin_coupouns = (LinearLayout)findViewById(R.id.lin_coupouns);
		coupoun_ms = (LinearLayout)findViewById(R.id.coupoun_ms);
		image = (ImageView)findViewById(R.id.image);
		coupoun_detail_title = (TextView)findViewById(R.id.coupoun_detail_title);
		coupoun_detail_telephone = (TextView)findViewById(R.id.coupoun_detail_telephone);
		coupoun_detail_address = (TextView)findViewById(R.id.coupoun_detail_address);
		coupoun_otherservice = (TextView)findViewById(R.id.coupoun_otherservice);
		detail_dail = (Button)findViewById(R.id.detail_dail);
		lv = (ScalableListView)findViewById(R.id.coupoun_detail_lv);
		coupoun_detail_comment= (Button)findViewById(R.id.coupoun_detail_comment);
		coupoun_detail_evaluation= (Button)findViewById(R.id.coupoun_detail_evaluation);
		
		RequestParams params = new RequestParams();
		params.add("act", "teamDetails");
		params.add("id", id);
		Logg.v("12、商家详情:"+Constant.URL+"?"+params.toString());
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Logg.v("12、商家详情:"+response.toString());
				try{
					String str2 = response.getString("team");
					Preferential team = JSON.parseObject(str2, Preferential.class);
					coupon = team;
					// The comment section is made visible only when at least one comment came
					// back. Otherwise it keeps the visibility the layout gives it.
					if(coupon.getCommentList().size()>0)
						coupoun_pj.setVisibility(View.VISIBLE);
					commentAdapter = new CommentAdapter(Coupoun_ShopDetail.this,coupon.getCommentList());
					lv.setAdapter(commentAdapter);
					ImageLoader.getInstance().displayImage(Constant.IMGPATH+team.getImg(), image, options, new SimpleImageLoadingListener() {
					});
					title = team.getTitle();
					coupoun_detail_title.setText(title);
					coupoun_detail_telephone.setText("商家电话："+team.getPhone());
					coupoun_detail_address.setText("商家地址："+team.getAddress());
					if(StringUtils.isEmpty(team.getOthers()))
						coupoun_otherservice.setText("无");
					else
						coupoun_otherservice.setText(team.getOthers());
					// Clears rows left from an earlier reply before adding this reply's combos.
					lin_coupouns.removeAllViews();
					if(team.getComboList()!=null&&team.getComboList().size()>0){
						for(int i=0;i<team.getComboList().size();i++){
							final View myView = myLayoutInflater.inflate(R.layout.coupoun_list_item_citem, null);
							ImageView coupoun_list_img = (ImageView) myView.findViewById(R.id.coupoun_list_img);
							TextView coupoun_list_title = (TextView)myView.findViewById(R.id.coupoun_list_title);
							TextView coupoun_list_price = (TextView)myView.findViewById(R.id.coupoun_list_price);
							TextView coupoun_list_original = (TextView)myView.findViewById(R.id.coupoun_list_original);
							TextView coupoun_list_sale = (TextView)myView.findViewById(R.id.coupoun_list_sale);
							ImageLoader.getInstance().displayImage(Constant.IMGPATH+team.getComboList().get(i).getImg(), coupoun_list_img, options, new SimpleImageLoadingListener() {
							});
							coupoun_list_title.setText(team.getComboList().get(i).getTitle());
							coupoun_list_price.setText("￥"+team.getComboList().get(i).getCurrentPrice());
							coupoun_list_original.setText("￥"+team.getComboList().get(i).getOriginalPrice());
							// Draws the original price struck through, next to the current price.
							coupoun_list_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							coupoun_list_sale.setText("已售"+team.getComboList().get(i).getSales());
							// The row's position is stored as its tag and read back on click. For
							// example, the third row carries tag 2, so its click opens
							// Coupoun_Detail with the id of combo index 2 from the last parsed
							// team.
							myView.setTag(i);
							myView.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View v) {
									int temp = Integer.parseInt(myView.getTag()+"");
									Intent intent = new Intent(Coupoun_ShopDetail.this,Coupoun_Detail.class);
									intent.putExtra("id", coupon.getComboList().get(temp).getId());
									startActivity(intent);
								}
							});
							lin_coupouns.addView(myView);
						}
					}else{
						// With no combos, the whole combo section is hidden.
						coupoun_ms.setVisibility(View.GONE);
					}
							
					detail_dail.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly with the shop's phone number
							// instead of only opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+coupon.getPhone()));
							startActivity(intent);
						}
					});
					
					bottom.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Coupoun_ShopDetail.this,MapDetail.class);
							// The coordinates come from the raw "team" JSON rather than the parsed
							// bean, and optString gives "" for a missing key.
							intent.putExtra("mapx", response.optJSONObject("team").optString("mapx"));
							intent.putExtra("mapy", response.optJSONObject("team").optString("mapy"));
							startActivity(intent);
						}
					});
					
					coupoun_detail_comment.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Coupoun_ShopDetail.this,Coupoun_CommentList.class);
							// The full comment list travels in the intent under "commentlist" for
							// Coupoun_CommentList to show.
							intent.putExtra("commentlist", coupon.getCommentList());
							startActivity(intent);
						}
					});
				}catch(Exception e){
					// A parse error stops the steps that follow it, so views and handlers set
					// after the failing step stay as they were.
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			};
			
			// On failure only the base handler runs, so the page keeps its layout defaults and no
			// buttons are wired.
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		
		
	
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnitTools.fav(Coupoun_ShopDetail.this, id, "1");
			}
		});
		
		return true;
	}
}
