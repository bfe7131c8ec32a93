/*
 * Lists the signed-in user's own posts in a pull-to-refresh view with five category tabs, ids 1 to
 * 5, where tab 5 is placed before tab 4. typeId from the selected tab chooses the category for the
 * list query, the delete request and the screen opened from a row. dataList is only ever cleared
 * in place and never reassigned, so getData always appends to it and notifies the adapter.
 * Refresh, load more, tab switch and a successful delete all go through getData and share
 * currentPage.
 */
package com.sollenix.zhangqiu.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Publish;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.UserPublishListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.car.Car_Edit;
import com.sollenix.zhangqiu.ui.home.guide.Found_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Friend_Detail;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.second.Second_Detail;
import com.sollenix.zhangqiu.ui.model.FriendAddActivty;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserManage_Send extends MyActivity {
	TitleBarScrollView titlebar;
	PullDownView list;
	List<Publish> dataList = new ArrayList<Publish>();
	/**
	 * Built in the field initializer on the same dataList object that every later adapter also
	 * wraps, since that list is never replaced.
	 */
	UserPublishListAdapter userPublishListAdapter = new UserPublishListAdapter(
			this, dataList);
	int currentPage = 1;
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
	String typeId = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);
		setActionBarTitle("我的发布");
		titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		list = (PullDownView) findViewById(R.id.list_listview);
		// Setting the adapter here means the list has one before the first tab click arrives.
		list.getListView().setAdapter(userPublishListAdapter);
		titlelist.add(new TitleMap("二手车", "1"));
		titlelist.add(new TitleMap("房源发布", "2"));
		titlelist.add(new TitleMap("二手物品", "3"));
		titlelist.add(new TitleMap("失物招领", "5"));
		titlelist.add(new TitleMap("婚恋交友", "4"));
		titlebar.init(UserManage_Send.this, titlelist, true, true);
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
			@Override
			public void onTitleBarClick(String name, String id) {
				// A tab switch empties the shared list, installs a new adapter over it and
				// restarts at page 1 before asking for the new category.
				dataList.clear();
				userPublishListAdapter = new UserPublishListAdapter(
						UserManage_Send.this, dataList);
				list.getListView().setAdapter(userPublishListAdapter);
				typeId = id;
				currentPage = 1;
				getData();
			}
		});
		list.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// typeId picks the detail screen; rows are offset by one, so row 1 reads
						// dataList index 0. Category 5 also passes the row's own type.
						if (typeId.equals("2")) {
							Intent intent = new Intent(UserManage_Send.this,
									House_Detail.class);
							intent.putExtra("id",
									dataList.get(position - 1).getId());
							startActivity(intent);
						} else if (typeId.equals("5")) {
							Intent intent = new Intent(UserManage_Send.this,
									Found_Detail.class);
							intent.putExtra("id",
									dataList.get(position - 1).getId());
							intent.putExtra("type",
									dataList.get(position - 1).getType());
							startActivity(intent);
						} else if (typeId.equals("3")) {
							Intent intent = new Intent(UserManage_Send.this,
									Second_Detail.class);
							intent.putExtra("id",
									dataList.get(position - 1).getId());
							startActivity(intent);
						} else if (typeId.equals("4")) {
							Intent intent = new Intent(UserManage_Send.this,
									Friend_Detail.class);
							intent.putExtra("id",
									dataList.get(position - 1).getId());
							startActivity(intent);
						} else if (typeId.equals("1")) {
							Intent intent = new Intent(UserManage_Send.this,
									Car_Detail.class);
							intent.putExtra("id",
									dataList.get(position - 1).getId());
							startActivity(intent);
						}
					}
				});
		list.getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						new AlertDialog.Builder(UserManage_Send.this)
								.setTitle("确定删除吗？")
								.setPositiveButton("修改",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The positive button opens the detail screen for
												// categories 2, 3 and 5, FriendAddActivty with
												// "friend_id" for 4, and Car_Edit with tag "1" for
												// 1. The toast after the branches is shown for every
												// category.
												if (typeId.equals("2")) {
													Intent intent = new Intent(
															UserManage_Send.this,
															House_Detail.class);
													intent.putExtra(
															"id",
															dataList.get(
																	position - 1)
																	.getId());
													startActivity(intent);
												} else if (typeId.equals("5")) {
													Intent intent = new Intent(
															UserManage_Send.this,
															Found_Detail.class);
													intent.putExtra(
															"id",
															dataList.get(
																	position - 1)
																	.getId());
													intent.putExtra(
															"type",
															dataList.get(
																	position - 1)
																	.getType());
													startActivity(intent);
												} else if (typeId.equals("3")) {
													Intent intent = new Intent(
															UserManage_Send.this,
															Second_Detail.class);
													intent.putExtra(
															"id",
															dataList.get(
																	position - 1)
																	.getId());
													startActivity(intent);
												} else if (typeId.equals("4")) {
													Intent intent = new Intent(
															UserManage_Send.this,
															FriendAddActivty.class);
													intent.putExtra(
															"friend_id",
															dataList.get(
																	position - 1)
																	.getId());
													startActivity(intent);
												} else if (typeId.equals("1")) {
													Intent intent = new Intent(
															UserManage_Send.this,
															Car_Edit.class);
													intent.putExtra("tag", "1");
													intent.putExtra(
															"id",
															dataList.get(
																	position - 1)
																	.getId());
													startActivity(intent);
												}
												MessageUtils.showShortToast(
														UserManage_Send.this,
														"功能开发中！");
											}
										})
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The Boolean result is not used here; a missing
												// login is handled inside delFav by opening Login.
												delFav(UserManage_Send.this,
														dataList.get(
																position - 1)
																.getId());
											}
										})
								.setNegativeButton("取消",

										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).create().show();

						// Returning true consumes the long press so the row's click handler does
						// not fire as well.
						return true;
					}
				});
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// The rows are cleared and the adapter notified before the request, so old entries
				// disappear at once, even if page 1 then fails.
				dataList.clear();
				userPublishListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			@Override
			public void onMore() {
				// The page is raised before the request; a failure in getData lowers it again.
				currentPage = currentPage + 1;
				getData();
			}
		});
		titlebar.start();
	}

	/**
	 * Sends a delete for one post of the current category (typeId goes straight through as the
	 * type) when a user id is present. Without one it opens Login and returns false. true means
	 * only that the request was sent.
	 */
	public Boolean delFav(final Context context, String id) {
		if (null != AppHolder.getInstance().getUser().getId()
				&& !AppHolder.getInstance().getUser().getId().equals("")) {
			RequestParams params = new RequestParams();
			params.add("act", "del");
			params.add("id", id);
			params.add("type", typeId);
			Logg.v("84、删除-params:" + params.toString().replaceAll("&", "\n"));
			Arad.http.post(Constant.URL, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								Logg.v("删除我的发布-response："
										+ response.getString("succeed"));
								// A succeed value of "000" counts as success, and the list is then
								// cleared and reloaded from page 1. Any exception while reading the
								// reply is dropped without a message.
								if (response.getString("succeed").equals("000")) {
									dataList.clear();
									userPublishListAdapter.notifyDataSetChanged();
									currentPage = 1;
									getData();
									MessageUtils.showShortToast(context, "删除成功");
								} else {
									MessageUtils.showShortToast(context,
											"删除失败，请重试！");
								}
							} catch (Exception e) {
							}
						}

						// A failed delete gets no message and leaves the list unchanged.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});
			return true;
		} else {
			Intent intent = new Intent(context, Login.class);
			context.startActivity(intent);
			return false;
		}
	}

	/**
	 * Requests page currentPage of category typeId with Constant.RowCountPerPage rows. Unlike the
	 * recruit list, the reply's succeed field is not checked, and the rows are always appended to
	 * dataList.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.add("act", "userPublish");
		params.add("userId", AppHolder.getInstance().getUser().getId());
		params.add("type", typeId);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		Logg.v("60、用户发布的信息:params"
				+ params.toString().replaceAll("&", "\n"));
		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logg.v("60、用户发布的信息:" + response.toString());
				try {
					// The load-more footer is hidden when the returned page is the last; with
					// totalPage 4 that happens once page 4 arrives, and shown for any other page.
					list.setShowFooter();
					if (response.getInt("currentPage") == response
							.getInt("totalPage")) {
						list.setHideFooter();
					}
					String jsonArray = response.getString("dataList");
					JsonNode nodeArray = JsonUtil.json2node(jsonArray);
					ArrayList<Publish> data = JsonUtil.node2pojo(nodeArray,
							new TypeReference<ArrayList<Publish>>() {
							});
					// Appending is enough for a fresh start because refresh, tab switch and delete
					// have emptied dataList before calling.
					dataList.addAll(data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					userPublishListAdapter.notifyDataSetChanged();
					list.notifyDidMore();
					list.RefreshComplete();
				}
			}

			// A failed load-more gives its page back, so the next one asks for it again.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The guard keeps the page at 1 or above: a failed page 3 goes back to 2, and a
				// failed page 1 stays 1.
				if (currentPage > 1)
					currentPage--;
				// Notifying here makes a list cleared by refresh or tab switch show as empty when
				// its first page fails.
				userPublishListAdapter.notifyDataSetChanged();
				list.notifyDidMore();
				list.RefreshComplete();
			}
		});
	}

}
