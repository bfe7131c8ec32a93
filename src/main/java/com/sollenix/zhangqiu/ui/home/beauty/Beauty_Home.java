/*
 * Builds the beauty home screen: an image pager fragment backed by imageList, plus five category
 * tiles. One "preBeauty" request fills the pager from "dataList". It also gives four of the tiles
 * their category ids from the "type" array, stored as view tags, and each of those tiles opens
 * Beauty_List with its tag as the id. The news tile does not depend on the response and opens
 * NewsList with a fixed id and title.
 */
package com.sollenix.zhangqiu.ui.home.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Beauty_Home extends MyActivity {
	List<ImageBean> imageList=new ArrayList<ImageBean>();
	/**
	 * The fragment is built with imageList itself. onSuccess refills that same list in place and
	 * then notifies the fragment's adapter, rather than handing over a new list.
	 */
	ImageViewPagerFragment imageViewPagerFragment=new ImageViewPagerFragment(imageList);
	LinearLayout beauty_news;
	LinearLayout beauty_fashion;
	LinearLayout beauty_body;
	LinearLayout beauty_street;
	LinearLayout beauty_nail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_home);
		setActionBarTitle(getResources().getString(R.string.title_beauty));
		// Added in onCreate so the pager is attached before the response arrives.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();
		beauty_news=(LinearLayout) findViewById(R.id.beauty_news);
		beauty_fashion=(LinearLayout) findViewById(R.id.beauty_fashion);
		beauty_body=(LinearLayout) findViewById(R.id.beauty_body);
		beauty_street=(LinearLayout) findViewById(R.id.beauty_street);
		beauty_nail=(LinearLayout) findViewById(R.id.beauty_nail);
		
		// Tags start as empty strings so a tile tapped before the response still passes a non-null
		// id; getTag().toString() would throw on a null tag.
		beauty_fashion.setTag("");
		beauty_body.setTag("");
		beauty_nail.setTag("");
		beauty_street.setTag("");
		RequestParams params=new RequestParams();
		params.add("act", "preBeauty");
		Arad.http.post(Constant.URL,params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if(Constant.Log){Log.d("TAG", response.toString());}
				try{
					// A missing or malformed "dataList" throws here and skips both the pager
					// refresh and every tag assignment below.
					String jsonArray=response.getString("dataList");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					// Clear followed by addAll keeps the list instance that the fragment was
					// constructed with.
					imageList.clear();
					imageList.addAll(
							JsonUtil.node2pojo(nodeArray, new TypeReference<ArrayList<ImageBean>>(){}));
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
					// Tiles map to "type" entries by position: 0 fashion, 1 body, 2 nail, 3
					// street. With fewer entries, getJSONObject throws and the catch swallows it,
					// so tiles after the last present entry keep their empty tag. For example, two
					// entries set fashion and body only.
					JSONArray jsonArray2=response.getJSONArray("type");
					beauty_fashion.setTag(jsonArray2.getJSONObject(0).getString("id"));
					beauty_body.setTag(jsonArray2.getJSONObject(1).getString("id"));
					beauty_nail.setTag(jsonArray2.getJSONObject(2).getString("id"));
					beauty_street.setTag(jsonArray2.getJSONObject(3).getString("id"));
				}catch(Exception e ){
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
		beauty_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Beauty_Home.this, NewsList.class);
				// A fixed id is passed as the news category, and the title extra names the list
				// screen.
				in.putExtra("id", "402881984231dd740142321950980069");
				in.putExtra("title","丽人资讯");
				Beauty_Home.this.startActivity(in);
				
			}
		});
		beauty_body.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is read at click time, so the tile sends whatever id the response left
				// on it.
				Intent in=new Intent(Beauty_Home.this, Beauty_List.class);
				in.putExtra("id",beauty_body.getTag().toString());
				Beauty_Home.this.startActivity(in);
			}
		});
		beauty_fashion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Beauty_Home.this, Beauty_List.class);
				in.putExtra("id",beauty_fashion.getTag().toString());
				Beauty_Home.this.startActivity(in);
			}
		});
		beauty_nail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Beauty_Home.this, Beauty_List.class);
				in.putExtra("id",beauty_nail.getTag().toString());
				Beauty_Home.this.startActivity(in);
			}
		});
		beauty_street.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Beauty_Home.this, Beauty_List.class);
				in.putExtra("id",beauty_street.getTag().toString());
				Beauty_Home.this.startActivity(in);
			}
		});
	}
}
