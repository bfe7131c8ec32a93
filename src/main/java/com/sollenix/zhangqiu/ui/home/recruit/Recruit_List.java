/*
 * Shows a paged, searchable list of resumes from the server and opens a detail screen when an
 * entry is tapped. onCreate binds the views, starts the first load and wires the pull, search and
 * button listeners. Every load goes through getData, which posts the current type, page and title
 * and appends the parsed reply to dataList. dataList, currentPage and title are shared by the
 * listeners and the response handler: refresh and search reset them before calling getData, while
 * load-more only advances currentPage. The footer is hidden once the server reports the last page.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Resume;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.RecruitListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Searchor;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Recruit_List extends MyActivity {

	PullDownView list;
	LinearLayout recruit_list_bar;
	Searchor recruit_list_search;
	Button recruit_list_upload;
	/**
	 * Sent as the type request parameter. The intent extra replaces this default, and the extra is
	 * null when the intent does not carry it.
	 */
	String type = "0";
	List<Resume> dataList = new ArrayList<Resume>();
	/**
	 * The adapter wraps this same dataList instance, so the screen updates by clearing or
	 * appending to dataList and then calling notifyDataSetChanged.
	 */
	RecruitListAdapter recruitListAdapter = new RecruitListAdapter(this,
			dataList);
	/**
	 * One-based page number sent with every request. Load-more increments it before the request,
	 * and a failure rolls it back.
	 */
	private int currentPage = 1;
	String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			type = getIntent().getStringExtra("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setActionBarTitle("简历中心");
		setContentView(R.layout.recruit_list);
		recruit_list_search = (Searchor) findViewById(R.id.recruit_list_search);
		list = (PullDownView) findViewById(R.id.recruit_list);
		recruit_list_bar = (LinearLayout) findViewById(R.id.recruit_list_bar);
		recruit_list_upload = (Button) findViewById(R.id.recruit_list_upload);
		recruit_list_bar.setVisibility(View.GONE);
		getData();
		list.getListView().setAdapter(recruitListAdapter);
		list.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(Recruit_List.this,
								Recruit_Detail_Person.class);
						// Item positions run one ahead of dataList indexes, so position 1 opens
						// dataList.get(0).
						intent.putExtra("id", dataList.get(position - 1)
								.getId());
						startActivity(intent);
					}
				});

		recruit_list_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnitTools.uploadRecruit(Recruit_List.this, "");
			}
		});

		list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

			public void onRefresh() {
				// Clearing and notifying before the request keeps old rows off screen while page 1
				// reloads.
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
				// Search restarts at page 1 with the box's value as title. That title stays in use
				// for later refreshes and load-more until another search.
				title =recruit_list_search.getValue();
				dataList.clear();
				currentPage = 1;
				getData();
			}
		});
	}

	private void getData() {
		final RequestParams params = new RequestParams();
		params.add("act", "resume");
		params.add("type", type);
		params.add("currentPage", currentPage + "");
		params.add("rowCountPerPage", Constant.RowCountPerPage);
		params.add("title", title);

		Arad.http.post(Constant.URL, params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Logg.v("64、简历列表:" + response.toString());

						try {
							String resumeJson = response
									.getString("employ");

							// The employ field holds the resume array as JSON text, which Jackson
							// maps to Resume objects.
							JsonNode arrayNode = JsonUtil
									.json2node(resumeJson);
							ArrayList<Resume> data = JsonUtil
									.node2pojo(
											arrayNode,
											new TypeReference<ArrayList<Resume>>() {
											});
							// The footer is shown on each reply, then hidden when currentPage
							// equals totalPage. For example, page 3 of 3 hides it and page 2 of 3
							// keeps it.
							list.setShowFooter();
							if(response.getInt("currentPage")==response.getInt("totalPage")){
								list.setHideFooter();
							}
							dataList.addAll(data);
							recruitListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// These calls sit in finally so both run whether parsing succeeded or
							// threw before any rows were appended.
							list.notifyDidMore();
							list.RefreshComplete();
						}
						super.onSuccess(statusCode, headers, response);
					}

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A failed load-more asks for the same page again next time.
						if (currentPage > 1) {
							currentPage--;
						}
						list.notifyDidMore();
						list.RefreshComplete();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failures whose reply is not JSON are forwarded to the JSON overload, so
						// the page rollback is shared. The cast picks the JSONObject variant over
						// the JSONArray one.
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
				Intent intent = new Intent(Recruit_List.this, Recruit_Edit.class);
				intent.putExtra("id", "");
				startActivity(intent);
			}
		});
		return true;
	}

}
