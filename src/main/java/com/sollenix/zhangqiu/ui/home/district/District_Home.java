/*
 * Landing screen for the district section, with an image pager filled by a "preCommunity" request.
 * Two tiles each open District_List with a different "state" value. The pager fragment is built
 * around imageList, so the success handler refills that list in place and notifies the fragment's
 * adapter instead of passing new data. The image request is sent once from onCreate.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_Home extends MyActivity {

	List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * The fragment keeps this same list, so the list must be refilled, not reassigned.
	 */
	ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(imageList);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.district_home);
		setActionBarTitle(getResources().getString(R.string.title_district));
		FrameLayout distict_city = (FrameLayout) findViewById(R.id.distict_city);
		FrameLayout distict_country = (FrameLayout) findViewById(R.id.distict_country);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();

		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "preCommunity");
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					if (Constant.Log)
						Log.d("TAG", response.toString());
					String imageArray = response.getString("imgList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					// If json2node fails it throws before this clear, and the old images stay. If
					// node2pojo fails it throws after the clear, and the pager is left empty.
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
					}));
					imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		distict_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(District_Home.this, District_List.class);
				// "1" and "2" are passed as strings and sent unchanged as the state parameter of
				// District_List's request.
				intent.putExtra("state", "1");
				startActivity(intent);
			}
		});

		distict_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(District_Home.this, District_List.class);
				intent.putExtra("state", "2");
				startActivity(intent);
			}
		});
	}

}
