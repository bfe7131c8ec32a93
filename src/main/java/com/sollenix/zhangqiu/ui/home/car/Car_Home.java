/*
 * Builds the car-information home screen: an image pager filled by one preCar request, and a
 * nine-item grid of car services. onCreate adds the pager fragment, then posts act=preCar behind a
 * cancelable progress dialog. The success handler refills imageList with the decoded dataList
 * images, notifies the pager's adapter, and appends each id from the type array to typelist. The
 * grid is built locally from matched icon and title lists. Its click listener turns a position
 * into an activity launch, using typelist ids for positions 1 to 7.
 */
package com.sollenix.zhangqiu.ui.home.car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Car_Home extends MyActivity {

	/**
	 * Handed to the pager fragment's constructor; the preCar handler clears and refills this same
	 * list object rather than replacing it, then asks the fragment's adapter to redraw.
	 */
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	
	
	/**
	 * Shown before the preCar post and cancelled in the success handler's finally block, so it
	 * closes whether or not parsing the response throws.
	 */
	ProgressDialog dialog;
	ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(
			imageList);
	/**
	 * Filled only from the "type" array of the preCar response, in server order. Grid items 1 to 7
	 * read typelist[position - 1]; a tap on one whose entry has not arrived does nothing.
	 */
	List<String> typelist = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_home);
		setActionBarTitle("汽车信息");
		// The pager fragment goes in first; its images come later, when the preCar response
		// refills imageList.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();
		
		
		final RequestParams requestParams = new RequestParams();
		requestParams.add("act", "preCar");
		dialog = new ProgressDialog(Car_Home.this);
		dialog.setMessage("请等待...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try{
					// dataList arrives as a JSON string of image objects, decoded with Jackson
					// into ImageBean entries. If the key is missing, getString throws and nothing
					// below runs, so typelist stays empty and grid items 1 to 7 do nothing.
					String imageArray = response.getString("dataList");
					JsonNode imageNode = JsonUtil.json2node(imageArray);
					imageList.clear();
					imageList.addAll(JsonUtil.node2pojo(imageNode,new TypeReference<ArrayList<ImageBean>>() {
					}));
					imageViewPagerFragment.getImageViewPagerAdapter()
							.notifyDataSetChanged();
					 // Each type entry contributes only its id, appended in order, so the first id
					 // goes with grid position 1 (本地4S店信息) and the seventh with position 7.
					 JSONArray typeList = response.getJSONArray("type");
					 for(int i=0;i<typeList.length();i++){
						 typelist.add(typeList.getJSONObject(i).getString("id"));
					 }
				}catch(Exception e){
					e.printStackTrace();
				}finally{
						dialog.cancel();
				}
			}
		});
		// Grid cells come from two parallel lists: entry k of iconList pairs with entry k of
		// titleList, and the click switch below assumes this nine-item order.
		GridView gridview =(GridView)findViewById(R.id.gridview);               
		List<Map<String,Object>> mItemlist = new ArrayList<Map<String,Object>>();
//		图标
		List<Integer> iconList = new ArrayList<Integer>(){};
		iconList.add(R.drawable.car_news);
		iconList.add(R.drawable.car_4s);
		iconList.add(R.drawable.car_buy);
		iconList.add(R.drawable.car_school);
		iconList.add(R.drawable.car_beauty);
		iconList.add(R.drawable.car_rental);
		iconList.add(R.drawable.car_insurance);
		iconList.add(R.drawable.car_check);
		iconList.add(R.drawable.car_more);
		//标题
		List<String> titleList = new ArrayList<String>();
		titleList.add("汽车资讯");
		titleList.add("本地4S店信息");
		titleList.add("二手车交易平台");
		titleList.add("驾校信息");
		titleList.add("汽车美容装具");
		titleList.add("自驾与预约租车");
		titleList.add("汽车保险");
		titleList.add("年检上户");
		titleList.add("更多");
		// The loop runs i from 1 to 9 and reads index i-1, so either list holding fewer than nine
		// entries would throw IndexOutOfBoundsException here.
		for(int i=1;i<=9;i++)                                          //初始化数据，共9个项目
		{
		Map<String,Object> mMap = new HashMap<String, Object>();
		mMap.put("mImageView", iconList.get(i-1));                             
		mMap.put("mTextView", titleList.get(i-1));                                
		mItemlist.add(mMap);
		}
		// SimpleAdapter binds map key mImageView to the ImageView and mTextView to the TextView in
		// grid_adapter; the Integer stored under mImageView is a drawable resource id.
		SimpleAdapter mAdaper = new SimpleAdapter(this, mItemlist, R.layout.grid_adapter, new String[]{"mImageView", "mTextView"}, new int[]{R.id.mImageView, R.id.mTextView});           
		gridview.setAdapter(mAdaper);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// Positions 1 to 7 read typelist[position - 1], so they need a size of at least
				// position. For example, with 3 ids loaded, a tap on position 5 returns here,
				// while position 3 opens typelist.get(2). Positions 0 and 8 need no id and are
				// never stopped here.
				if (position < 8 && position > typelist.size())
					return;
				switch(position){
				// Position 0 opens the news list with a fixed category id and title instead of a
				// server-supplied one.
				case 0:
					intent = new Intent(Car_Home.this , NewsList.class);
					intent.putExtra("id", "402881984231dd740142321950980071");
					intent.putExtra("title", "汽车资讯");
					startActivity(intent);
					break;
				case 1:
					intent = new Intent(Car_Home.this , Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				// Only this item passes model 2, which Car_List reads to decide whether to show
				// its edit button.
				case 2:
					intent = new Intent(Car_Home.this , Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					intent.putExtra("model", 2);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(Car_Home.this ,Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(Car_Home.this , Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				case 5:
					intent = new Intent(Car_Home.this , Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				// The insurance item opens Car_List_Button instead of Car_List, with the same id
				// extra.
				case 6:
					intent = new Intent(Car_Home.this , Car_List_Button.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				case 7:
					intent = new Intent(Car_Home.this , Car_List.class);
					intent.putExtra("id", typelist.get(position-1));
					startActivity(intent);
					break;
				// The last item launches nothing; it only shows a toast.
				case 8:
					intent = new Intent(Car_Home.this , Car_List.class);
					MessageUtils.showShortToast(Car_Home.this, "敬请期待");
					break;
				}
			}
		});
	}
}
