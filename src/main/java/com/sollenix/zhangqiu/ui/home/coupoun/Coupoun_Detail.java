/*
 * Shows one group-buy combo, looked up by the "id" extra, and the buttons that act on it. onCreate
 * reads the ids, binds the views and posts a comboDetails request. The async success callback
 * parses the "combo" object into coupon and "dataList" into imageBeans, then fills the views and
 * attaches the handlers that need that data. The buy and evaluation buttons are wired right away
 * in onCreate and send the user to Login when no username is set. The action bar favourite and
 * share buttons use id, and share also uses the title from the response.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.adapter.CommentAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.utils.ShareUtils;
import com.sollenix.zhangqiu.view.ScalableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Coupoun_Detail extends MyActivity{

	ImageView coupoun_detail_img;
	TextView coupoun_detail_money;
	TextView coupoun_detail_title;
	TextView coupoun_detail_sale;
	TextView coupoun_detail_original;
	WebView coupoun_detail_discript;//html格式
	TextView coupoun_detail_notice;
	TextView coupoun_detail_address;
	TextView coupoun_detail_telephone;
	Button detail_dail;
	LinearLayout coupoun_pj;

	/**
	 * Filled from the response's dataList; read later by the image click handler to build the
	 * pager's URL list.
	 */
	List<ImageBean> imageBeans;

	Button coupoun_detail_bigbutton;
	Button coupoun_detail_smallbutton;
	Button coupoun_detail_comment;
	Button coupoun_detail_evaluation;

	private ArrayList<String> imageUrls;
	private ScalableListView lv;
	private String title;
	/**
	 * Null until the success callback assigns it; the dial, comment, buy and evaluation handlers
	 * all read this field when clicked.
	 */
	Preferential coupon;
	/**
	 * The "" defaults are overwritten by getStringExtra, which returns null when the launching
	 * intent lacks that extra.
	 */
	String id="";
	String pid="";
	private CommentAdapter commentAdapter;
	private DisplayImageOptions options;
	private String cdd;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupoun_detail);
		setActionBarTitle("团购详情");
		
		// One placeholder drawable covers loading, empty URI and failure; images are cached in
		// memory and on disk, and a corner radius of 0 draws them with square corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_big).showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		try {
			id=getIntent().getStringExtra("id");
			pid=getIntent().getStringExtra("pid");
		} catch (Exception e) {
			e.printStackTrace();
		}


		coupoun_pj=(LinearLayout)findViewById(R.id.coupoun_pj);
		coupoun_detail_money=(TextView)findViewById(R.id.coupoun_detail_money);
		coupoun_detail_title=(TextView)findViewById(R.id.coupoun_detail_title);
		coupoun_detail_original=(TextView)findViewById(R.id.coupoun_detail_original);
		coupoun_detail_sale=(TextView)findViewById(R.id.coupoun_detail_sale);
		coupoun_detail_discript=(WebView)findViewById(R.id.coupoun_detail_discript);
		coupoun_detail_telephone=(TextView)findViewById(R.id.coupoun_detail_telephone);
		coupoun_detail_address=(TextView)findViewById(R.id.coupoun_detail_address);
		coupoun_detail_notice=(TextView)findViewById(R.id.coupoun_detail_notice);

		detail_dail=(Button) findViewById(R.id.detail_dail);
		lv=(ScalableListView)findViewById(R.id.coupoun_detail_lv);

		coupoun_detail_comment=(Button) findViewById(R.id.coupoun_detail_comment);
		coupoun_detail_evaluation=(Button) findViewById(R.id.coupoun_detail_evaluation);
		coupoun_detail_img=(ImageView) findViewById(R.id.coupoun_detail_img);
		// The post is asynchronous, so onCreate returns before any of these views are filled;
		// everything inside onSuccess runs later on the callback.
		RequestParams params0=new RequestParams();
		params0.add("act", "comboDetails");
		params0.add("id", this.id);
		Logg.v("12、团购详情:"+Constant.URL +"?"+params0.toString());
		Arad.http.post(Constant.URL, params0,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Logg.v("12、团购详情:"+response.toString());
				// Any exception (missing key, malformed JSON) jumps to the catch. Every view after
				// the failing step is then left unset.
				try {
					List<Preferential> datas = new ArrayList<Preferential>();
					// Despite the variable name, "combo" holds a single JSON object, which
					// fastjson maps onto Preferential.
					String jsonArray = response.getString("combo");
					Preferential data=JSON.parseObject(jsonArray, Preferential.class);
					Logg.v("data:\n"+data.getImg());
					coupon=data;
					// The comment section is made visible only when the list has at least one
					// entry; otherwise it stays as the layout defines it.
					if (coupon.getCommentList().size()>0) {
						coupoun_pj.setVisibility(LinearLayout.VISIBLE);
					}
					
					commentAdapter=new CommentAdapter(Coupoun_Detail.this, coupon.getCommentList());
					lv.setAdapter(commentAdapter);
					String img_jsonArray = response.getString("dataList");
					imageBeans=JSON.parseArray(img_jsonArray, ImageBean.class);
					// Only the first image is shown here, and none when dataList is empty.
					if(imageBeans.size()>0)
						ImageLoader.getInstance().displayImage(Constant.IMGPATH+imageBeans.get(0).getImg(), coupoun_detail_img, options, new SimpleImageLoadingListener(){});
					coupoun_detail_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The list is rebuilt on each click from the raw img values, which are
							// not prefixed with Constant.IMGPATH the way the thumbnail URL is.
							imageUrls=new ArrayList<String>();
							for(Iterator<ImageBean> iterator = imageBeans.iterator(); iterator.hasNext();) {
								ImageBean imageBean = iterator.next();
								imageUrls.add(imageBean.getImg());
							}
							Intent mIntent = new Intent(Coupoun_Detail.this,Coupoun_ImageDialog.class);  
							mIntent.putStringArrayListExtra("url", imageUrls);
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
							startActivity(mIntent); 
						}
					});  
					coupoun_detail_money.setText("￥"+data.getCurrentPrice());
					title=data.getTitle();
					coupoun_detail_title.setText(title);
					coupoun_detail_sale.setText("已售："+data.getSales());
					coupoun_detail_original.setText("￥"+data.getOriginalPrice());
					// setFlags replaces the paint's flag set with just strike-through, so the
					// original price is drawn crossed out.
					coupoun_detail_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
					coupoun_detail_telephone.setText("商家电话："+data.getTel());
					coupoun_detail_address.setText("商家地址："+data.getAddress());
					// details is a relative path loaded as a page under Constant.IMGPATH, not an
					// HTML string.
					coupoun_detail_discript.loadUrl(Constant.IMGPATH+data.getDetails());
					// know is HTML markup, rendered as styled text rather than shown as raw tags.
					coupoun_detail_notice.setText(Html.fromHtml(data.getKnow()));
					detail_dail.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which needs the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+coupon.getTel()));
							startActivity(intent);
						}
					});
					coupoun_detail_comment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Coupoun_Detail.this, Coupoun_CommentList.class);
							intent.putExtra("commentlist", coupon.getCommentList());
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The parent handler runs after the views are filled, whether or not parsing
				// threw.
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				// Failure only delegates to the parent handler, so the views keep their layout
				// contents.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
		coupoun_detail_smallbutton=(Button) findViewById(R.id.coupoun_detail_smallbutton);
		coupoun_detail_smallbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppHolder.getInstance();
				// TextUtils.isEmpty treats both null and "" as logged out; Login opens and return
				// skips the purchase screen.
				if (TextUtils.isEmpty(AppHolder.getUser().getUsername())) {
					Intent logIntent = new Intent(Coupoun_Detail.this, Login.class);
					Coupoun_Detail.this.startActivity(logIntent);
					return;
				}
				Intent intent = new Intent(Coupoun_Detail.this, Coupoun_Buy.class);
				// Passes coupon as it stands at click time, which is the object parsed in
				// onSuccess once the response has arrived.
				intent.putExtra("coupoun", coupon);
				startActivity(intent);
			}
		});
		coupoun_detail_evaluation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppHolder.getInstance();
				if (TextUtils.isEmpty(AppHolder.getUser().getUsername())) {
					Intent logIntent = new Intent(Coupoun_Detail.this, Login.class);
					Coupoun_Detail.this.startActivity(logIntent);
					return;
				}
				Intent intent = new Intent(Coupoun_Detail.this, Coupoun_Comment.class);
				intent.putExtra("coupoun", coupon);
				// Forwards the pid received in the launching intent unchanged.
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
		});

	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		// Favourite icon; a tap passes the combo id and the literal "1" to UnitTools.fav.
		rightButton.setImageResource(R.drawable.icon_fav);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnitTools.fav(Coupoun_Detail.this, id, "1");
			}
		});
		return true;
	}
	@Override
	protected boolean setActionBarRightButton2(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// title comes from the response, so before it arrives the "" + title concatenation
				// produces the text "null".
				ShareUtils.showShare(Coupoun_Detail.this, "章丘通", ""+title, "http://www.coupon-share.example/zqweb.do?act=comboShare&comboId="+id);
			}
		});
		return true;
	}
}
