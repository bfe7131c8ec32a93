/*
 * Shows the housing home screen, a nine-tile category grid under an image pager. onCreate attaches
 * the pager fragment, posts act=preHouse, and builds the grid locally from fixed icon and title
 * lists. The response fills the pager's image list from "dataList" and the types list from the ids
 * in "type". A tile tap opens NewsList for tile 0, House_Want_List for tile 4, and House_List for
 * the rest. Every tile other than 0 passes types[position - 1] as the type id, so those tiles
 * depend on the response having arrived.
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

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
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房产分类列表、及焦点信息栏
 * 
 */

public class House_Home extends MyActivity {
	/**
	 * Created in onCreate and cancelled only in the finally block of onSuccess.
	 */
	ProgressDialog dialog;
	List titleList;
	/**
	 * Handed to the pager fragment when the fragment is constructed, so the response refills this
	 * same list in place.
	 */
	List<ImageBean> imageList=new ArrayList<ImageBean>();
	/**
	 * Filled from the response "type" array in server order. Tiles 1 to 8 read types[position -
	 * 1], so the server must return these in tile order, at least eight of them. Until the
	 * response arrives, the list is empty, and a tap on a tile whose entry is missing does nothing.
	 */
	List<String> types = new ArrayList<String>();
	ImageViewPagerFragment imageViewPagerFragment=new ImageViewPagerFragment(imageList);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_home);
		setActionBarTitle(getResources().getString(R.string.title_house));

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();
		
		RequestParams requestParams = new RequestParams();
		requestParams.add("act", "preHouse");
		// Cancelable, so the back key can dismiss it while the request is still running.
		dialog=new ProgressDialog(House_Home.this);
		dialog.setMessage("请等待");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		Arad.http.post(Constant.URL, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(Constant.Log)
								Log.d("TAG", response.toString());
							// Image entries come from the top-level dataList and are parsed with
							// Jackson into ImageBean objects.
							String str=response.getString("dataList");
							JsonNode node=JsonUtil.json2node(str);
							imageList.clear();
							imageList.addAll(JsonUtil.node2pojo(node, new TypeReference<ArrayList<ImageBean>>(){}));
							imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
							
							JSONArray types_json=response.getJSONArray("type");
							// Each element of "type" must be an object with an "id". A bad element
							// throws into the catch, which leaves the ids read so far in types.
							for(int i=0;i<types_json.length();i++){
								types.add(types_json.getJSONObject(i).getString("id"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{ 
							// Runs after success and after a parse error alike.
							dialog.cancel();
						}
					}

				});

		GridView gridview = (GridView) findViewById(R.id.gridview);
		List<HashMap<String, Object>> mItemlist = new ArrayList<HashMap<String, Object>>();
		List<Integer> iconList = new ArrayList<Integer>() {
		};
		iconList.add(R.drawable.house_home_1);
		iconList.add(R.drawable.house_home_2);
		iconList.add(R.drawable.house_home_3);
		iconList.add(R.drawable.house_home_4);
		iconList.add(R.drawable.house_home_5);
		iconList.add(R.drawable.house_home_6);
		iconList.add(R.drawable.house_home_7);
		iconList.add(R.drawable.house_home_8);
		iconList.add(R.drawable.house_home_9);

		titleList = new ArrayList<String>();
		titleList.add("楼盘信息");
		titleList.add("二手房");
		titleList.add("整租房");
		titleList.add("合租房");
		titleList.add("求租房");
		titleList.add("厂房");
		titleList.add("商铺出租");
		titleList.add("商铺出售");
		titleList.add("日租房");

		// Grid position p shows icon p + 1 and title index p, so iconList and titleList must keep
		// the same length and order as the tiles.
		for (int i = 1; i <= 9; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mImageView", iconList.get(i - 1));
			map.put("mTextView", titleList.get(i - 1));
			mItemlist.add(map);
		}
		SimpleAdapter mAdaper = new SimpleAdapter(this, mItemlist,
				R.layout.grid_adapter_withouttext, new String[] { "mImageView",
						"mTextView" }, new int[] { R.id.mImageView,
						R.id.mTextView });
		gridview.setAdapter(mAdaper);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns when the tile has no type id yet. A position equal to types.size() still
				// passes because position - 1 is then the last index: with three ids, tile 3 reads
				// types[2] and tile 4 returns. Tile 0 always passes and never reads types.
				if (position > types.size())
					return;
				if (position == 0) {
					Intent intent = new Intent(House_Home.this,
							NewsList.class);
					intent.putExtra("title", "楼盘信息");
					// Tile 0 ignores types and opens NewsList with a fixed category id.
					intent.putExtra("id", "402881984231dd740142321950980072");
					startActivity(intent);
				} else if(position==4) {
					Intent intent = new Intent(House_Home.this,
							House_Want_List.class);
					intent.putExtra("title", titleList.get(position).toString());
					intent.putExtra("typeId", types.get(position - 1));
					startActivity(intent);
				}else{
					Intent intent = new Intent(House_Home.this,
							House_List.class);
					intent.putExtra("title", titleList.get(position).toString());
					intent.putExtra("typeId", types.get(position - 1));
					// "model" is passed as an int, and only for tiles 1, 2, 3, 5, 6 and 8.
					if(position ==2 || position ==3 || position==1 || position==8 || position==5 || position==6) {
						 intent.putExtra("model", position);
					}
					startActivity(intent);
				}
			}
		});
	}
}
