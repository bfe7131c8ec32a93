/*
 * Shows a paged, category-filtered list of domestic-service items. onCreate binds an adapter to
 * dataList and posts act=preLife to fill the scrolling title bar with categories. A category tap,
 * a pull-down refresh and a load-more each update the shared state (dataList, currentPage, type)
 * and call getData. getData posts act=domestic for the current type and page and appends the
 * parsed items. Tapping a row opens Nanny_Detail with that item's id.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.NewsListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Nanny_List extends MyActivity {
    PullDownView list;
    NewsListAdapter marketListAdapter;
    TitleBarScrollView titlebar;

    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    List<News> dataList = new ArrayList<News>();

    ArrayList<TitleMap> titleMaps = new ArrayList<TitleMap>();
    /**
     * One-based page number sent to the server; reset to 1 whenever the list is cleared.
     */
    int currentPage = 1;

    /**
     * Category id sent as "id"; it stays empty until a title is tapped, so earlier loads send an
     * empty category.
     */
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_list);
        setActionBarTitle("家政服务列表");

        list = (PullDownView) findViewById(R.id.found_list);
        marketListAdapter = new NewsListAdapter(Nanny_List.this, dataList);
        list.getListView().setAdapter(marketListAdapter);
        // A ListView keeps one item-click listener, so this one is replaced by the listener set at
        // the end of onCreate.
        list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Nanny_List.this, Friend_Detail.class);
                startActivity(i);
            }
        });

        titlebar = (TitleBarScrollView) findViewById(R.id.found_list_titlebar);


        RequestParams params = new RequestParams();
        params.add("act", "preLife");
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (Constant.Log) {
                    Log.d("TAG", response.toString());
                }
                try {
                    // Each {"id","name"} entry becomes a TitleMap, kept in server order.
                    JSONArray jsonArray = response.getJSONArray("type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TitleMap titleMap = new TitleMap();
                        titleMap.setTitleId(jsonArray.getJSONObject(i).getString("id"));
                        titleMap.setTitleName(jsonArray.getJSONObject(i).getString("name"));
                        titleMaps.add(titleMap);
                    }
                    titlebar.init(Nanny_List.this, titleMaps, false, false);
                    titlebar.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

        list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the adapter notified before the request, so stale rows
                // vanish at once.
                dataList.clear();
                marketListAdapter.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }

            @Override
            public void onMore() {
                // The page moves forward before the request; onFailure moves it back.
                currentPage++;
                getData();
            }
        });

        titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
            @Override
            public void onTitleBarClick(String TitleName, String TitleId) {
                dataList.clear();
                marketListAdapter.notifyDataSetChanged();
                currentPage = 1;
                // Switching category restarts at page 1 with an empty list, so pages from two
                // categories never mix.
                type = TitleId;
                getData();
            }
        });

        list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Nanny_List.this, Nanny_Detail.class);
                // Subtracting one maps the list position to a dataList index, e.g. position 3
                // opens dataList.get(2); the code assumes one leading row before the data.
                intent.putExtra("id", dataList.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the request for the current type and page and appends the reply to dataList; callers
     * set currentPage and clear the list first when needed.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.add("act", "domestic");
        params.add("id", type);
        params.add("currentPage", currentPage + "");
        params.add("rowCountPerPage", Constant.RowCountPerPage);
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (Constant.Log) {
                    Log.d("TAG", response.toString());
                }
                try {
                    // The footer is shown, then hidden on the last page: currentPage 3 of
                    // totalPage 3 hides it, 2 of 3 keeps it.
                    list.setShowFooter();
                    if (response.getInt("currentPage") == response.getInt("totalPage")) {
                        list.setHideFooter();
                    }
                    // The "domestic" array is read back as raw text and parsed with Jackson into
                    // News objects.
                    String jsonArray = response.getString("domestic");

                    JsonNode nodeArray = JsonUtil.json2node(jsonArray);
                    ArrayList<News> data = JsonUtil.node2pojo(nodeArray, new TypeReference<ArrayList<News>>() {
                    });

                    // Pages accumulate; only a refresh or category change clears earlier pages.
                    dataList.addAll(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    marketListAdapter.notifyDataSetChanged();
                    list.notifyDidMore();
                    list.RefreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The indicators stop, and a failed next page is asked for again by the next load.
                if (currentPage > 1)
                    currentPage--;
                list.notifyDidMore();
                list.RefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-JSON failure body is routed to the JSON overload with null, so the same
                // page rollback and indicator stop apply.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }
}
