/*
 * Shows the signed-in user's favourites as a paged pull-to-refresh list. A tap opens the item's
 * detail screen, and a long press asks to delete it. getData posts for the page in currentPage and
 * appends the parsed items to dataList, the one list that the adapter and every handler share.
 * Refresh, pull-more and a finished delete all go back through getData: refresh and delete first
 * clear dataList and reset currentPage to 1, while pull-more only advances it. The footer is
 * hidden once the server reports the last page and shown again whenever loading restarts from page
 * 1.
 */
package com.sollenix.zhangqiu.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Fav;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.UserFavListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Detail;
import com.sollenix.zhangqiu.ui.home.district.District_Area;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.second.Second_Detail;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserManage_Fav extends MyActivity {
	TitleBarScrollView titlebar;
	PullDownView list;

	List<Fav> dataList = new ArrayList<Fav>();
	UserFavListAdapter userFavListAdapter = new UserFavListAdapter(UserManage_Fav.this, dataList);

	/**
	 * 1-based page number sent to the server. It is advanced by pull-more, reset by refresh and
	 * delete, and rolled back after a failed load.
	 */
	int currentPage = 1;
	/**
	 * Stays empty, so the title bar is initialised with no titles.
	 */
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);

		setActionBarTitle("我的收藏");
		titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		list = (PullDownView) findViewById(R.id.list_listview);

		// The first call runs before any listener is attached, and it is the call that binds the
		// adapter to the list.
		getData();

		// 不需要顶部滚动栏，将其隐藏
		titlebar.setVisibility(View.GONE);
		// 设置下拉刷新更多
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Clearing and notifying empties the rows at once, so old items do not mix with
				// the new page 1.
				dataList.clear();
				userFavListAdapter.notifyDataSetChanged();
				currentPage = 1;
				// Undoes the setHideFooter left by reaching the last page, so pulling for more
				// works again.
				list.setShowFooter();
				getData();
			}

			@Override
			public void onMore() {
				// The page advances before the request is sent, for example from 2 to 3. A failed
				// load steps it back.
				currentPage++;
				getData();
			}
		});

		titlebar.init(UserManage_Fav.this, titlelist, true, false);
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
			@Override
			public void onTitleBarClick(String title, String id) {
				// Clears the list and reloads currentPage as it stands, without resetting it to 1.
				dataList.clear();
				getData();
			}
		});

		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Items are looked up at position - 1 in dataList. The type string is parsed as an
				// integer, so a non-numeric type throws NumberFormatException.
				switch (Integer.parseInt(dataList.get(position - 1).getType())) {
				case 1:// 优惠券
					intent.setClass(UserManage_Fav.this, Coupoun_Detail.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				case 2:// 看房-房源
					intent.setClass(UserManage_Fav.this, House_Detail.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				case 3:// 求职-招聘
					intent.setClass(UserManage_Fav.this, Recruit_Detail.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				case 4:// 看车-车俩
					intent.setClass(UserManage_Fav.this, Car_Detail.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				case 5:// 二手市场
					intent.setClass(UserManage_Fav.this, Second_Detail.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;
				// Types 6 and 8 both open District_Area, and only 6 adds the tag "school". Types
				// not listed here, such as 7, open nothing.
				case 6:
					intent.setClass(UserManage_Fav.this, District_Area.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					intent.putExtra("tag", "school");
					startActivity(intent);
					break;
				case 8:
					intent.setClass(UserManage_Fav.this, District_Area.class);
					intent.putExtra("id", dataList.get(position - 1).getId());
					startActivity(intent);
					break;

				}
			}
		});

		// 长按删除
		list.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UserManage_Fav.this).setTitle("确定删除吗？").setNeutralButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The server is sent the item's collect value, not the id that the tap
						// handler passes to detail screens. The log line runs only when a request
						// was sent.
						if (delFav(UserManage_Fav.this, dataList.get(position - 1).getCollect())) {
							Log.v("KJY", "删除id：" + dataList.get(position - 1).getCollect());
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				AlertDialog ad = builder.create();
				ad.show();

				// Returning true consumes the long press, so the tap handler does not also fire.
				return true;
			}
		});

	}

	// 删除收藏
	public Boolean delFav(final Context context, String id) {
		// With no user id, the login screen opens, false is returned and no request is sent.
		if (AppHolder.getInstance().getUser().getId() == null || AppHolder.getInstance().getUser().getId().equals("")) {
			Intent intent = new Intent(context, Login.class);
			context.startActivity(intent);
			return false;
		} else {
			RequestParams params = new RequestParams();
			params.add("act", "delCollect");
			params.add("id", id);

			// true is returned as soon as the request is queued, before any reply arrives.
			Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					// The reload and the success toast do not depend on any field of the response.
					Log.v("KJY", "删除response：" + response.toString());

					try {
						// As a refresh does, the list starts again from page 1.
						dataList.clear();
						userFavListAdapter.notifyDataSetChanged();
						currentPage = 1;
						list.setShowFooter();
						getData();
						MessageUtils.showShortToast(context, "删除成功");
					} catch (Exception e) {
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// A failed delete changes nothing: the list stays as it is and no toast is
					// shown.
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}
			});
			return true;
		}
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "userCollect");
		// Page size comes from Constant.RowCountPerPage, and the server's paging follows it.
		params.add("userId", AppHolder.getUser().getId());
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logg.v("62、用户收藏:" + response.toString());

				try {
					// 是否是最后一页，YES，FALSE
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}

					// dataList arrives as a JSON string and is mapped by Jackson to a list of Fav.
					String result = response.getString("dataList");
					final JsonNode node = JsonUtil.json2node(result);
					ArrayList<Fav> data = JsonUtil.node2pojo(node, new TypeReference<ArrayList<Fav>>() {
					});
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This runs on every successful reply and ends both the load-more and refresh
					// states, since the handler is shared by both gestures.
					userFavListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			// A failed load-more gives its page back, so the next one asks for it again.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Page 1 is never stepped back, so currentPage stays at 1 or above.
				if (currentPage > 1)
					currentPage--;
				list.notifyDidMore();
				list.RefreshComplete();
			}
		});
		// The adapter over dataList is bound once, on the first call, so a load-more keeps the
		// list's place.
		if (list.getListView().getAdapter() == null) {
			// Replaces the field's adapter, so later notifyDataSetChanged calls reach the adapter
			// that is actually bound.
			userFavListAdapter = new UserFavListAdapter(UserManage_Fav.this, dataList);
			list.getListView().setAdapter(userFavListAdapter);
		}
	}
}
