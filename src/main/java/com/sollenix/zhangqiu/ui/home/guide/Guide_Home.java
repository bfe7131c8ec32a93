/*
 * Shows a nine-tile grid of guide sections and opens a screen for whichever tile is tapped, while
 * a background "preLife" post fills five string fields from its reply. Tiles are built by pairing
 * an icon list and a title list by index into maps that a SimpleAdapter binds to the grid cell
 * layout. A tile's grid position then selects the target in the click switch, so the icon list,
 * the title list and the switch cases must keep the same order. Bus, train and coach all open
 * TrafficActivity, told apart by a "type" extra of "0", "1" or "2". Activities and sights share
 * Landscape_List, told apart by a type of "1" or "2" and a title.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 生活指南
 * 
 */
public class Guide_Home extends MyActivity {
	GridView gridview;
	/**
	 * These five start empty and are set from the preLife reply's keys of the same names. A
	 * missing key throws inside the read, so the fields before it take new values and the rest
	 * stay as they were.
	 */
	String route = "";
	String phone = "";
	String local = "";
	String train = "";
	String distance = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_home);
		setActionBarTitle(this.getResources().getString(R.string.title_guide));
		gridview = (GridView) findViewById(R.id.gridview);

		List<HashMap<String, Object>> mItemlist = new ArrayList<HashMap<String, Object>>();

		// Entry k here must be the icon for entry k of titleList below, since the loop pairs them
		// by index.
		List<Integer> iconList = new ArrayList<Integer>() {
		};
		iconList.add(R.drawable.guide_bus);
		iconList.add(R.drawable.guide_tel);
		iconList.add(R.drawable.guide_wiki);
		iconList.add(R.drawable.guide_city);
		iconList.add(R.drawable.guide_housekeep);
		iconList.add(R.drawable.guide_train);
		iconList.add(R.drawable.guide_car);
		iconList.add(R.drawable.guide_tour);
		iconList.add(R.drawable.guide_lose);

		List<String> titleList = new ArrayList<String>();
		titleList.add("公交路线");
		titleList.add("常用电话");
		titleList.add("本地百科");
		titleList.add("同城活动");
		titleList.add("家政服务");
		titleList.add("火车信息");
		titleList.add("长途汽车");
		titleList.add("章丘景点");
		titleList.add("失物招领");

		// i runs from 1 to 9 and reads index i - 1, so both lists need at least nine entries; for
		// i = 6 the map holds guide_train and 火车信息.
		for (int i = 1; i <= 9; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mImageView", iconList.get(i - 1));
			map.put("mTextView", titleList.get(i - 1));
			mItemlist.add(map);
		}
		// The from-keys and to-ids pair in order: the drawable id under "mImageView" is shown in
		// R.id.mImageView, and the title under "mTextView" in R.id.mTextView.
		SimpleAdapter mAdaper = new SimpleAdapter(Guide_Home.this, mItemlist,
				R.layout.grid_adapter, new String[] { "mImageView", "mTextView" },
				new int[] { R.id.mImageView, R.id.mTextView });

		gridview.setAdapter(mAdaper);
		// The tiles open their screens whether or not preLife answers; none of them needs its
		// values.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("TAG", "打开第" + position + "个栏目");
				Intent intent = new Intent();
				
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// position is zero-based, so case 0 is the first tile added above.
				switch (position) {
				case 0:// 公交路线
					Intent route = new Intent(Guide_Home.this, TrafficActivity.class);
					route.putExtra("type", "0");
					startActivity(route);
					break;
				case 1: // 常用电话
					Intent phone = new Intent(Guide_Home.this, TelActivity.class);
					startActivity(phone);
					break;
				case 2: // 本地百科
					Intent local = new Intent(Guide_Home.this, LocBaiKeActivity.class);
					startActivity(local);
					break;
				case 3: // 同城活动
					Intent activity = new Intent(Guide_Home.this, Landscape_List.class);
					activity.putExtra("type", "1");
					activity.putExtra("title", "同城活动");
					startActivity(activity);
					break;
				case 4: // 家政服务
					Intent nanny = new Intent(Guide_Home.this, Nanny_List.class);
					startActivity(nanny);
					break;
				case 5: // 火车信息
					Intent train = new Intent(Guide_Home.this, TrafficActivity.class);
					train.putExtra("type", "1");
					startActivity(train);
					break;
				case 6: // 长途汽车
					Intent car = new Intent(Guide_Home.this, TrafficActivity.class);
					car.putExtra("type", "2");
					startActivity(car);
					break;
				case 7: // 章丘景点
					Intent landscape = new Intent(Guide_Home.this, Landscape_List.class);
					landscape.putExtra("type", "2");
					landscape.putExtra("title", "章丘景点");
					startActivity(landscape);
					break;
				case 8: // 失物招领
					Intent found = new Intent(Guide_Home.this, Found_List.class);
					startActivity(found);
					break;
				}

			}
		});

		RequestParams params = new RequestParams();
		params.add("act", "preLife");
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.d("TAG", response.toString());
				try {
					route = response.getString("route");
					phone = response.getString("phone");
					local = response.getString("local");
					train = response.getString("train");
					distance = response.getString("distance");
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}
}
