/*
 * Shows the signed-in user's own recruitment entries in a pull-to-refresh list with two tabs:
 * resumes and job offers. The chosen tab id goes into typeId, which is sent as the list type. It
 * also sets type, which is sent with delete requests and picks the detail and edit screens.
 * Refresh, load more, tab switch and a successful delete all end in getData. That method posts a
 * paged query and either rebuilds the adapter on dataList (tag true) or appends and notifies the
 * existing one (tag false). currentPage, dataList and recruitListAdapter are shared by all these
 * callbacks.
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
import com.sollenix.zhangqiu.bean.PersonResume;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.UserResumeListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.recruit.RecruitAddActivty;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail_Person;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Edit;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserManage_Recruit extends MyActivity {
	PullDownView list;
	UserResumeListAdapter recruitListAdapter;
	/**
	 * Replaced with a new list on refresh and tab switch, but cleared in place after a delete; the
	 * adapter wraps whichever list object was current when it was built.
	 */
	List<PersonResume> dataList;
	TitleBarScrollView titlebar;
	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
	/**
	 * One-based page number sent to the server; onMore raises it before the request and a failed
	 * load-more lowers it again.
	 */
	int currentPage = 1;
	/**
	 * typeId holds the tab id "1" or "2", and type follows it as "6" or "7".
	 */
	String typeId = "1";
	String type = "6";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);
		setActionBarTitle("求职招聘 ");

		titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		titlelist.add(new TitleMap("我的简历", "1"));
		titlelist.add(new TitleMap("我的招聘", "2"));
		titlebar.init(UserManage_Recruit.this, titlelist, false, true);

		list = (PullDownView) findViewById(R.id.list_listview);
		dataList = new ArrayList<PersonResume>();
		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			@Override
			public void onRefresh() {
				// A new list is assigned rather than the old one cleared, so the adapter on screen
				// keeps its old rows until getData(true) builds a fresh adapter on this list.
				dataList = new ArrayList<PersonResume>();
				currentPage = 1;
				list.setShowFooter();
				getData(true);
			}

			@Override
			public void onMore() {
				currentPage = currentPage + 1;
				getData(false);
			}
		});
		titlebar.setVisibility(View.VISIBLE);
		titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
			@Override
			public void onTitleBarClick(String name, String id) {

				// A tab switch starts from page 1 with an empty list and the load-more footer
				// shown. The pull view's pending states are closed before the first page of the
				// new tab is requested.
				dataList = new ArrayList<PersonResume>();
				recruitListAdapter = new UserResumeListAdapter(
						UserManage_Recruit.this, dataList);
				typeId = id;
				// "1" lists own resumes (type 6), otherwise own job offers (type 7)
				if (typeId.equals("1")) {
					type = "6";
				} else {
					type = "7";
				}
				currentPage = 1;
				list.setShowFooter();
				list.notifyDidMore();
				list.RefreshComplete();
				getData(true);
			}
		});
		titlebar.start();

		list.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions are shifted by one, so row 1 maps to dataList index 0; the
						// list view holds one leading row before the data.
						Intent intent;
						if (type.equals("6")) {
							intent = new Intent(UserManage_Recruit.this,
									Recruit_Detail_Person.class);
						} else {
							intent = new Intent(UserManage_Recruit.this,
									Recruit_Detail.class);
						}
						intent.putExtra("id", dataList.get(position - 1)
								.getId());
						startActivity(intent);
					}
				});
		list.getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Long press opens a three-button dialog: the positive button edits, the
						// neutral one deletes, and the negative one closes the dialog.
						new AlertDialog.Builder(UserManage_Recruit.this)
								.setTitle("确定删除吗？")
								.setPositiveButton("修改",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												Intent intent;
												// For resumes (type "6") the entry opens in
												// Recruit_Edit. Otherwise a toast is shown and
												// RecruitAddActivty is opened with the id and an
												// empty "way" extra.
												if (type.equals("6")) {
													intent = new Intent(
															UserManage_Recruit.this,
															Recruit_Edit.class);
													intent.putExtra("id",
															dataList.get(
																	position - 1)
																	.getId());
													startActivity(intent);
												} else {
													MessageUtils
															.showShortToast(
																	UserManage_Recruit.this,
																	"功能开发中！");
													intent = new Intent(
															UserManage_Recruit.this,
															RecruitAddActivty.class);
													intent.putExtra("id",
															dataList.get(
																	position - 1)
																	.getId());
													intent.putExtra("way", "");
													startActivity(intent);
												}
											}
										})
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// delFav returns true as soon as the request is
												// sent, not when the server confirms, so this log
												// records the id that was asked to be deleted.
												if (delFav(
														UserManage_Recruit.this,
														dataList.get(
																position - 1)
																.getId())) {
													Logg.v("删除id："
															+ dataList.get(
																	position - 1)
																	.getId());
												}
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
						// Returning true consumes the long press, so the item click handler does
						// not also fire.
						return true;
					}
				});
	}

	/**
	 * Deletes one entry if a user id is present (non-null and non-empty); otherwise it opens Login
	 * and returns false. The result reports only whether the request was sent. The server reply is
	 * handled later in the callback.
	 */
	public Boolean delFav(final Context context, String id) {
		if (null != AppHolder.getInstance().getUser().getId()
				&& !AppHolder.getInstance().getUser().getId().equals("")) {
			RequestParams params = new RequestParams();
			params.add("act", "del");
			params.add("id", id);
			// Uses type ("6"/"7"), not the tab id, because the delete action takes the entry type
			// while the list query takes typeId.
			params.add("type", type);
			Logg.v("84、删除求职招聘-params:"
					+ params.toString().replaceAll("&", "\n"));
			Arad.http.post(Constant.URL, params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								Logg.v("删除求职简历-response："
										+ response.getString("succeed"));
								// A succeed value of "000" counts as success. The list is then
								// emptied and reloaded from page 1 through a rebuilt adapter. Any
								// exception while reading the reply is dropped without a message.
								if (response.getString("succeed").equals("000")) {
									dataList.clear();
									recruitListAdapter.notifyDataSetChanged();
									currentPage = 1;
									list.setShowFooter();
									getData(true);
									MessageUtils.showShortToast(context, "删除成功");
								} else {
									MessageUtils.showShortToast(context,
											"删除失败，请重试！");
								}
							} catch (Exception e) {
							}
						}

						// A failed delete only reaches the base handler: no toast is shown and the
						// list is left unchanged.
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
	 * Fetches page currentPage of the current tab, 30 rows per page. tag true means a fresh list:
	 * rows go into dataList and a new adapter is set on the list view. tag false appends to
	 * dataList and notifies the adapter already shown.
	 */
	public void getData(final boolean tag) {
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addQueryStringParameter("act", "userEmploy");
		params.addQueryStringParameter("userId", AppHolder.getInstance()
				.getUser().getId());
		params.addQueryStringParameter("type", typeId);

		params.addQueryStringParameter("currentPage", currentPage + "");
		params.addQueryStringParameter("rowCountPerPage", "30");
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					// A failed load-more gives its page back; after a failed refresh, tab
					// switch or delete the list shows the emptied dataList.
					@Override
					public void onFailure(HttpException error, String msg) {
						Logg.v("arg0.getMessage():" + error.getMessage()
								+ "\narg0.getExceptionCode()：" + error.getExceptionCode());
						Log.e("KJY", "HttpException:", error);
						if (tag) {
							recruitListAdapter = new UserResumeListAdapter(
									UserManage_Recruit.this, dataList);
							list.getListView().setAdapter(recruitListAdapter);
						} else
							currentPage--;
						list.notifyDidMore();
						list.RefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logg.v("59、求职招聘-onSuccess:" + responseInfo.result);
						try {
							JSONObject response = new JSONObject(responseInfo.result);
							if (response.getString("succeed").equals("000")) {
								// Hides the footer on the last page; with totalPage 3, page 3
								// hides it and page 2 leaves it as the caller set it.
								if (response.getInt("currentPage") == response
										.getInt("totalPage")) {
									list.setHideFooter();
								}
								String jsonArray = response
										.getString("dataList");
								JsonNode nodeArray = JsonUtil
										.json2node(jsonArray);
								ArrayList<PersonResume> data = JsonUtil
										.node2pojo(
												nodeArray,
												new TypeReference<ArrayList<PersonResume>>() {
												});
								if (tag) {
									dataList.addAll(data);
									recruitListAdapter = new UserResumeListAdapter(
											UserManage_Recruit.this, dataList);
									list.getListView().setAdapter(
											recruitListAdapter);
								} else {
									dataList.addAll(data);
									recruitListAdapter.notifyDataSetChanged();
								}
							} else {
								// For a non-"000" reply, existing rows stay on screen. An empty
								// list is shown through a new adapter with the footer hidden, so
								// no further load-more is offered.
								if (dataList.size() > 0) {
									recruitListAdapter.notifyDataSetChanged();
								} else {
									recruitListAdapter = new UserResumeListAdapter(
											UserManage_Recruit.this, dataList);
									list.getListView().setAdapter(
											recruitListAdapter);
									list.setHideFooter();
								}
							}
						} catch (Exception e) {
							// Parse errors are only printed; the finally block still closes the
							// pull states, and rows from the failed page are not added.
							e.printStackTrace();
						} finally {

							// Runs on every success path, so the refresh and load-more indicators
							// never stay open after a reply.
							list.notifyDidMore();
							list.RefreshComplete();
						}
					}
				});
	}
}
