/*
 * Shows a paged, filterable list of houses and opens the detail or an edit screen from it.
 * onCreate reads the title, typeId and model extras, builds three title-bar tabs (price, area,
 * source), and asks the server for the filter options with act=preHouse. It then loads the first
 * page through getData. Each popup selection, pull-to-refresh and load-more changes the shared
 * filter ids or currentPage and calls getData again. getData's reply appends to dataList, which
 * the adapter shares, and `request` makes sure only the newest reply is kept.
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.House;
import com.sollenix.zhangqiu.bean.TeamBar;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.HouseListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.SelectorPopUp;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class House_List extends MyActivity {

	PullDownView list;
	HouseListAdapter houseListAdapter;
	/**
	 * Backing list that houseListAdapter shows; getData appends to it, and refresh or a filter
	 * change clears it.
	 */
	List<House> dataList = new ArrayList<House>();
	TitleBarScrollView titlebar;
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
	/**
	 * Sent as "id" with each page request and passed on as "id" to the edit screens.
	 */
	String typeId = "";
	/**
	 * 1-based page number; onMore raises it, refresh and each filter change reset it to 1, and a
	 * failed load gives one back.
	 */
	int currentPage = 1;
	ArrayList<TeamBar> pricedata = new ArrayList<TeamBar>();
	ArrayList<TeamBar> shapedata = new ArrayList<TeamBar>();
	ArrayList<TeamBar> sourcedata = new ArrayList<TeamBar>();
	SelectorPopUp pricePopUp, shapePopUp, sourcePopUp;
	/**
	 * An empty priceId, shapeId or sourceId is sent as is; picking "全部" in the price or source
	 * popup sets it back to empty.
	 */
	String priceId = "";
	String shapeId = "";
	String sourceId = "";
	String title = "房源列表";
	/**
	 * Read from the "model" extra with default 0; it decides whether the edit button appears and
	 * which edit screen it opens.
	 */
	private int model;
	/** The newest page request. A reply to an older one (another page or filter) is dropped. */
	RequestParams request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_list);
		// The dialog stays up until a page reply that is still current, or a failure, cancels it.
		dialog.show();
		try {
			title = getIntent().getStringExtra("title");
			typeId = getIntent().getStringExtra("typeId");
			model = getIntent().getIntExtra("model", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logg.v("House_List—model：" + model);
		setActionBarTitle(title);

		// Tab ids "1", "2" and "3" map to the price, area and source popups in the click listener,
		// and to title slots 0, 1 and 2 in resetTitleNmae.
		titlebar = (TitleBarScrollView) findViewById(R.id.house_list_titlebar);
		TitleMap one = new TitleMap();
		one.setTitleName("金额");
		one.setTitleId("1");
		titlelist.add(one);
		TitleMap one1 = new TitleMap();
		one1.setTitleName("区域");
		one1.setTitleId("2");
		titlelist.add(one1);
		TitleMap one2 = new TitleMap();
		one2.setTitleName("来源");
		one2.setTitleId("3");
		titlelist.add(one2);
		titlebar.init(House_List.this, titlelist, false, true);

		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {

			@Override
			public void onTitleBarClick(String title, String id) {
				if (id.equals("1")) {
					pricePopUp.showPopupwindow(titlebar);
				} else if (id.equals("2")) {
					shapePopUp.showPopupwindow(titlebar);
				} else if (id.equals("3")) {
					sourcePopUp.showPopupwindow(titlebar);
				}

			}
		});

		// These empty popups only keep the tab clicks from hitting null before the preHouse reply
		// comes in; a tap before then shows an empty popup.
		pricePopUp = new SelectorPopUp(House_List.this, new String[] {},
				new String[][] {});
		shapePopUp = new SelectorPopUp(House_List.this, new String[] {},
				new String[][] {});
		sourcePopUp = new SelectorPopUp(House_List.this, new String[] {},
				new String[][] {});

		// The preHouse reply holds "rent", "area" and "identity" arrays of TeamBar, one for each
		// filter popup.
		RequestParams params = new RequestParams();
		params.add("act", "preHouse");
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					
					String rentArray = response.getString("rent");
					JsonNode nodeArray = JsonUtil.json2node(rentArray);
					pricedata = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<TeamBar>>() {
							});
					// A "全部" entry is put in front, so the array is one longer than pricedata;
					// with 3 rent entries, priceA has 4 items and item 2 maps to pricedata.get(1).
					String[] priceA = new String[pricedata.size() + 1];
					priceA[0] = "全部";
					for (int i = 0; i < pricedata.size(); i++) {
						priceA[i + 1] = pricedata.get(i).getName();
					}
					pricePopUp = new SelectorPopUp(House_List.this, priceA,
							null);
					// The listener must be attached after the popup is replaced, because the old
					// placeholder is thrown away; setShape and setSource follow the same rule.
					setPrice();
					
					String roomArray = response.getString("area");
					nodeArray = JsonUtil.json2node(roomArray);
					shapedata = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<TeamBar>>() {
							});
					// The area popup has no "全部" entry, so popup index i maps straight to
					// shapedata.get(i), and the area filter can't be cleared once it is set.
					String[] shapeB = new String[shapedata.size()];
					for (int i = 0; i < shapedata.size(); i++) {
						shapeB[i] = shapedata.get(i).getName();
					}
					shapePopUp = new SelectorPopUp(House_List.this, shapeB,
							null);
					setShape();
					
					String identityArray = response.getString("identity");
					nodeArray = JsonUtil.json2node(identityArray);
					sourcedata = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<TeamBar>>() {
							});
					String[] sourceC = new String[sourcedata.size() + 1];
					sourceC[0] = "全部";
					for (int i = 0; i < sourcedata.size(); i++) {
						sourceC[i + 1] = sourcedata.get(i).getName();
					}
					sourcePopUp = new SelectorPopUp(
							House_List.this, sourceC, null);
					setSource();
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});

		getData();

		list = (PullDownView) findViewById(R.id.house_list);

		houseListAdapter = new HouseListAdapter(House_List.this, dataList);
		list.getListView().setAdapter(houseListAdapter);

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh empties the list and starts again from page 1 with the current
				// filters.
				dataList.clear();
				houseListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();

			}

			@Override
			public void onMore() {
				// The page is raised before the request; onFailure lowers it again if the request
				// fails.
				currentPage++;
				getData();
			}
		});

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(House_List.this,
						House_Detail.class);
				// The position is shifted by one, so row 1 maps to dataList.get(0); "model" is
				// sent as a String, not an int.
				intent.putExtra("id", dataList.get(position - 1).getId());
				intent.putExtra("model", String.valueOf(model));
				startActivity(intent);

			}
		});
	}

	public void setPrice() {
		pricePopUp
				.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {
					@Override
					public void onSelected(String parentId,
							String selectedId, String selectedName) {

					}

					@Override
					public void onRigthClick(int leftPostion, int rightPostion) {

					}

					@Override
					public void onLeftClick(int leftPostion) {
						// Each filter change starts a fresh list at page 1, like a refresh.
						dataList.clear();
						houseListAdapter.notifyDataSetChanged();
						currentPage = 1;
						// Index 0 is "全部" and clears the filter; any other index n maps to
						// pricedata.get(n - 1).
						if (leftPostion == 0) {
							priceId = "";
							titlebar.resetTitleNmae(0, "全部");
						} else {
							priceId = pricedata.get(leftPostion - 1).getId();
							titlebar.resetTitleNmae(0, pricedata.get(leftPostion - 1).getName());
						}
						getData();
					}

					@Override
					public void dismiss() {

					}
				});
	}

	public void setShape() {
		shapePopUp
				.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {
					@Override
					public void onSelected(String parentId,
							String selectedId, String selectedName) {

					}

					@Override
					public void onRigthClick(int leftPostion, int rightPostion) {

					}

					@Override
					public void onLeftClick(int leftPostion) {
						dataList.clear();
						houseListAdapter.notifyDataSetChanged();
						currentPage = 1;
						// No offset here, because the area popup has no "全部" entry.
						shapeId = shapedata.get(leftPostion).getId();
						titlebar.resetTitleNmae(1, shapedata.get(leftPostion).getName());

						getData();
					}

					@Override
					public void dismiss() {

					}
				});
	}

	public void setSource() {
		sourcePopUp
				.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {
					@Override
					public void onSelected(String parentId,
							String selectedId, String selectedName) {
						
					}

					@Override
					public void onRigthClick(int leftPostion, int rightPostion) {
						
					}

					@Override
					public void onLeftClick(int leftPostion) {
						dataList.clear();
						houseListAdapter.notifyDataSetChanged();
						currentPage = 1;
						// Same mapping as the price popup: 0 clears the filter, n maps to
						// sourcedata.get(n - 1).
						if(leftPostion == 0){
							sourceId = "";
							titlebar.resetTitleNmae(2, "全部");
						}else{
						sourceId = sourcedata.get(leftPostion - 1).getId();
						titlebar.resetTitleNmae(2, sourcedata.get(leftPostion - 1).getName());
						}
						getData();

					}

					@Override
					public void dismiss() {
						
					}
				});
	}

	/**
	 * Posts act=house with the type id, page, page size and the three filter ids, then appends the
	 * returned "house" array to dataList.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "house");
		params.add("id", typeId);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		params.add("rent", priceId);
		params.add("room", shapeId);
		params.add("identity", sourceId);
		Logg.v("14、找房子列表:" + Constant.URL + "?" + params.toString());
		// Records this request as the newest, so that replies from earlier pages or filters can be
		// spotted.
		request = params;
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A reply whose params are not the newest request is ignored whole; it neither
				// touches the list nor cancels the dialog.
				if (params != request)
					return;
				try {
					// The footer is shown again, then hidden once the reply's currentPage equals
					// its totalPage, so load-more stops on the last page.
					list.setShowFooter();
					if (response.getInt("currentPage") == response
							.getInt("totalPage"))
						list.setHideFooter();
					String jsonArray = response.getString("house");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<House> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<House>>() {
							});
					// Rows are appended, so successive pages build up; refresh and filter changes
					// clear the list first.
					dataList.addAll(data);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					houseListAdapter.notifyDataSetChanged();
					list.notifyDidMore();

					list.RefreshComplete();

				}
				dialog.cancel();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Logg.e("14、找房子列表-onFailure:", throwable);
				dialog.cancel();
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failed load-more gives its page back, so the next one asks for it again.
				if (currentPage > 1)
					currentPage--;
				houseListAdapter.notifyDataSetChanged();
				list.notifyDidMore();
				list.RefreshComplete();
			}

		});

	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		boolean isCreated = false;
		// The edit button appears only for models 1, 2, 3, 5, 6 and 8. The return value reports
		// whether it was set up.
		if (model == 1 || model == 2 || model == 3 || model == 8 || model == 5 || model == 6) {
			rightButton.setImageResource(R.drawable.icon_edit);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = null;
					// A user without an id is sent to Login instead of an edit screen.
					if (AppHolder.getInstance().getUser().getId() != null) {
						// Models 1, 2, 3 and 8 open House_Rent_Edit with the id and the model as a
						// String; models 5 and 6 open House_PlaceRent_Edit with the id only.
						if (model == 1 || model == 2 || model == 3
								|| model == 8) {
							intent = new Intent(House_List.this,
									House_Rent_Edit.class);
							intent.putExtra("id", typeId);
							intent.putExtra("model", String.valueOf(model));

							Logg.v("House_List—model-2：" + model);
						} else {
							intent = new Intent(House_List.this,
									House_PlaceRent_Edit.class);
							intent.putExtra("id", typeId);
						}

						startActivity(intent);
					} else {
						intent = new Intent(House_List.this, Login.class);
						startActivity(intent);
					}
				}
			});
			isCreated = true;
		}
		return isCreated;
	}
}
