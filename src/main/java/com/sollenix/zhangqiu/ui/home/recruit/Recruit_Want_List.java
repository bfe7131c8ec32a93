/*
 * Lists job postings in pages, with the screen title and posting kind chosen from the type extra,
 * and opens a posting's details on tap. onCreate reads type, maps it to a title and the way value,
 * binds views, loads page 1 and wires the listeners. getData posts act=employ with type, page and
 * title and appends the parsed Employ list to dataList, which the adapter displays. currentPage
 * and title are shared by the pull, search and response callbacks, and refresh and search reset
 * the page to 1. The action-bar button opens the add screen for a logged-in user and the login
 * screen otherwise.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Employ;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.EmployListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Searchor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Recruit_Want_List extends MyActivity {

	PullDownView list;
	Searchor recruit_list_search;
	Button recruit_list_upload;
	String type = "0";
	/**
	 * Passed to RecruitAddActivty. Type 2 gives "0", type 3 gives "1", and any other type leaves
	 * the default "0".
	 */
	String way = "0";
	List<Employ> dataList = new ArrayList<Employ>();
	EmployListAdapter recruitListAdapter = new EmployListAdapter(this, dataList);
	private int currentPage = 1;
	String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			type = getIntent().getStringExtra("type");
			// Integer.valueOf throws on a null or non-numeric type, so the catch skips setting any
			// title and way keeps its default.
			switch (Integer.valueOf(type)) {
			case 2:
				setActionBarTitle("全职招聘");
				way= "0";
				break;
			case 3:
				setActionBarTitle("兼职招聘");
				way= "1";
				break;
			default:
				setActionBarTitle("招聘列表");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.recruit_list);
		recruit_list_search = (Searchor) findViewById(R.id.recruit_list_search);
		list = (PullDownView) findViewById(R.id.recruit_list);
		recruit_list_upload = (Button) findViewById(R.id.recruit_list_upload);
		// Type "1" hides the search box, so title stays empty for that list; a missing type keeps it.
		if ("1".equals(type)) {
			recruit_list_search.setVisibility(View.GONE);
		}

		getData();
		list.getListView().setAdapter(recruitListAdapter);
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Recruit_Want_List.this, Recruit_Detail.class);
				// Positions are one ahead of dataList indexes, so position 1 opens the first
				// posting.
				intent.putExtra("id", dataList.get(position - 1).getId());
				startActivity(intent);
			}
		});

		recruit_list_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // This request sends only act=resume, and its reply is written to the log only
			    // when Constant.Log is set. The list itself is not changed.
			    RequestParams requestParams = new RequestParams();
			    requestParams.add("act", "resume");
				Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	                    try {
	                        if (Constant.Log) {
                                Log.d("TAG", response.toString());
                            }
	                    }catch(Exception e){
	                        e.printStackTrace();
	                    }
	                }
				});
			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			public void onRefresh() {
				// Refresh empties the list and restarts from page 1. Load-more below keeps the
				// existing rows and asks for the next page.
				dataList.clear();
				recruitListAdapter.notifyDataSetChanged();
				currentPage = 1;
				getData();
			}

			public void onMore() {
				currentPage++;
				getData();
			}
		});

		recruit_list_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entered text becomes the title filter for this request and every later one
				// until the next search.
				title = recruit_list_search.getValue();
				dataList.clear();
				currentPage = 1;
				getData();
			}
		});
	}

	private void getData() {
		final RequestParams params = new RequestParams();
		params.add("act", "employ");
		params.add("type", type);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		params.add("title", title);

		Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// The postings arrive under the employ key as JSON text and are mapped to
					// Employ objects with Jackson.
					String employJson = response.getString("employ");

					JsonNode arrayNode = JsonUtil.json2node(employJson);
					ArrayList<Employ> data = JsonUtil.node2pojo(arrayNode, new TypeReference<ArrayList<Employ>>() {
					});
					list.setShowFooter();
					// The footer is hidden once the last page arrives. For example, currentPage 4
					// with totalPage 4 hides it.
					if (response.getInt("currentPage") == response.getInt("totalPage")) {
						list.setHideFooter();
					}
					dataList.addAll(data);
					recruitListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both completion calls run in finally, whether or not rows were added.
					list.notifyDidMore();
					list.RefreshComplete();
				}
				super.onSuccess(statusCode, headers, response);
			}

			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed load-more asks for the same page again next time.
				if (currentPage > 1) {
					// Example: load-more moves the page from 2 to 3; on failure it returns to 2,
					// so the next load-more requests 3 again.
					currentPage--;
				}
				list.notifyDidMore();
				list.RefreshComplete();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Non-JSON failures are routed into the JSON handler so the page rollback is
				// shared. The cast chooses the JSONObject overload.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		rightButton.setImageResource(R.drawable.icon_edit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    AppHolder.getInstance();
			    // A null user id sends the user to Login instead of the add screen.
			    if (AppHolder.getUser().getId() != null) {
	                Intent intent = new Intent(Recruit_Want_List.this, RecruitAddActivty.class);
	                intent.putExtra("way", way);
	                // The empty id and the way value chosen in onCreate are passed together to
	                // RecruitAddActivty.
	                intent.putExtra("id", "");
	                startActivity(intent);
                } else {
                    Intent intent = new Intent(Recruit_Want_List.this, Login.class);
                    startActivity(intent);
                }
			}
		});
		return true;
	}

}
