/*
 * Builds the partner home screen: a banner pager and a grid of top-level categories, both filled
 * from one act=category request, plus a search box. Tapping a category opens ShopList with that
 * category's id. Tapping search posts act=partnerSearch with the entered title and hands the raw
 * partnerList JSON string to ShopSearchList, which parses it itself. The banner fragment is built
 * around imageList and the grid adapter around mItemlist, so the callbacks refresh the screen by
 * changing those lists in place and notifying the adapters.
 */
package com.sollenix.zhangqiu.ui.home.shop;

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
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.widget.Searchor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHome extends MyActivity {
	ImageViewPagerFragment imageViewPagerFragment;
	SimpleAdapter mAdaper;
	Searchor recruit_list_search;
	/**
	 * Raw list of HashMaps with the keys mTextView (shown name) and id (category id); the
	 * SimpleAdapter binds only mTextView.
	 */
	List mItemlist = new ArrayList();
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	/**
	 * Search text; it is empty for the first category request and is set from the search box
	 * before each partnerSearch request.
	 */
	String title ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);
		setActionBarTitle(getResources().getString(R.string.title_partner));
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The fragment keeps this imageList reference, which getData later clears and refills, so
		// the field must not be replaced by a new list.
		imageViewPagerFragment = new ImageViewPagerFragment(
				imageList);
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();
		recruit_list_search = (Searchor)findViewById(R.id.shop_categy_search);
		GridView gridview=(GridView) findViewById(R.id.gridview);
		mAdaper = new SimpleAdapter(ShopHome.this, mItemlist, R.layout.grid_adapter_withoutimage, new String[] {
				"mTextView"}, new int[] { R.id.mTextView});

		gridview.setAdapter(mAdaper);
	
		getData();
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopHome.this,ShopList.class);
				// The position indexes mItemlist directly, one map per grid cell.
				HashMap map = (HashMap) mItemlist.get(position);
				intent.putExtra("id", map.get("id").toString());
				if(Constant.Log){					
					Log.d("TAG", map.get("id").toString());
				}
				startActivity(intent);
			}
				});
		
		recruit_list_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					title = recruit_list_search.getValue();
					// Each tap sends a new request, and every successful reply opens another
					// ShopSearchList, even when the returned partnerList is an empty array.
					getDataSearch();

			}
		});

	}
	public void getDataSearch() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("act",
				"partnerSearch");
		requestParams.add("title", title);
		Arad.http.post(Constant.URL, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							Logg.v("11、shopshop:" + response.toString());
							String partnerList;
							

							partnerList = response.getString("partnerList");
							
							Intent mIntent = new Intent(ShopHome.this,
									ShopSearchList.class);
							// Passed as the unparsed JSON string, so no Partner objects need to be
							// put into the Intent.
							mIntent.putExtra("partnerList", partnerList);							
							startActivity(mIntent);

						} catch (JSONException e) {
							e.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Called once from onCreate; category rows are appended to mItemlist without clearing, while
	 * the image list is cleared and refilled.
	 */
	public void getData(){
		
		
		RequestParams requestParams = new RequestParams();
		requestParams.add("act",
				"category");
		requestParams.add("title", title);
		Arad.http.post(Constant.URL, requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if(Constant.Log){								
								Log.d("TAG", response.toString());
							}
							String imageArray;
							imageArray = response.getString("dataList");
							JsonNode imageNode = JsonUtil
									.json2node(imageArray);
							imageList.clear();
							imageList.addAll(JsonUtil.node2pojo(imageNode,
									new TypeReference<ArrayList<ImageBean>>() {
									}));
							// Notifying the pager's adapter makes it redraw from the refilled
							// imageList.
							imageViewPagerFragment
									.getImageViewPagerAdapter()
									.notifyDataSetChanged();
							JSONArray dataList = response.getJSONArray("maxList");
							// Each maxList entry becomes one grid cell; a missing name or id
							// throws JSONException and ends the loop, keeping the cells added so
							// far.
							for (int i = 0; i < dataList.length(); i++) {
								HashMap map = new HashMap();

								map.put("mTextView", dataList.getJSONObject(i)
										.getString("name"));
								map.put("id", dataList.getJSONObject(i)
										.getString("id"));
								mItemlist.add(map);
								mAdaper.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}  catch (JsonProcessingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		
	}
	
}
