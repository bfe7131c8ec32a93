/*
 * Shows a paged list of second-hand market entries that can be filtered by four criteria, each
 * picked from a pop-up selector on a scrolling title bar. onCreate sets up the list and four title
 * tabs with ids "1" to "4". It then posts act "preSecondhand" to fetch the filter options, and a
 * SelectorPopUp is built for each criterion only once that reply arrives. Each page load goes
 * through getData, which posts the current page number and the four filter ids, then appends the
 * parsed entries to dataList, which the adapter displays. Pull-to-refresh, load-more and a filter
 * choice each adjust currentPage, and some clear dataList, before calling getData.
 */
package com.sollenix.zhangqiu.ui.home.second;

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
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.bean.TeamBar;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.SecondListAdapter;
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

public class Second_List extends MyActivity {
    PullDownView list;
    /**
     * Shared with SecondListAdapter, so appending or clearing here changes what the list shows
     * once the adapter is notified.
     */
    List<Market> dataList = new ArrayList<Market>();
    SecondListAdapter secondListAdapter;
    TitleBarScrollView titlebar;

    ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();
    /**
     * Each list is index-aligned with the names given to its SelectorPopUp, so a row position
     * picked in the pop-up indexes straight back into it.
     */
    ArrayList<TeamBar> areadata = new ArrayList<TeamBar>();
    ArrayList<TeamBar> pricedata = new ArrayList<TeamBar>();
    ArrayList<TeamBar> typedata = new ArrayList<TeamBar>();
    ArrayList<TeamBar> sourcedata = new ArrayList<TeamBar>();
    SelectorPopUp areaPopUp;
    SelectorPopUp pricePopUp;
    SelectorPopUp typePopUp;
    SelectorPopUp sourcePopUp;

    /**
     * Filter ids start empty, so the first requests send empty values for all four criteria; each
     * is replaced by the id of the row picked in its pop-up.
     */
    String areaId = "";
    String typeId = "";
    String priceId = "";
    String sourceId = "";

    /**
     * Page number starting at 1, sent as "currentPage" and moved by refresh, load-more, filter
     * choice and failure rollback.
     */
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.second_list);
        setActionBarTitle("二手市场");

        list = (PullDownView) findViewById(R.id.second_list);
        secondListAdapter = new SecondListAdapter(this, dataList);
        list.getListView().setAdapter(secondListAdapter);
        list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(Second_List.this, Second_Detail.class);
                // The code treats list position 1 as dataList index 0, so the first row of the
                // ListView is not a data row.
                intent.putExtra("id", dataList.get(position - 1).getId());
                startActivity(intent);
            }
        });

        titlebar = (TitleBarScrollView) findViewById(R.id.second_list_titlebar);

        // The order of adding sets each tab's index for resetTitleNmae: area 0, type 1, price 2,
        // source 3. The title ids "1" to "4" are what onTitleBarClick matches on.
        TitleMap area = new TitleMap();
        area.setTitleName("区域");
        area.setTitleId("1");
        titlelist.add(area);

        TitleMap type = new TitleMap();
        type.setTitleName("型号");
        type.setTitleId("2");
        titlelist.add(type);

        TitleMap price = new TitleMap();
        price.setTitleName("价格");
        price.setTitleId("3");
        titlelist.add(price);

        TitleMap from = new TitleMap();
        from.setTitleName("来源");
        from.setTitleId("4");
        titlelist.add(from);

        titlebar.init(this, titlelist, false, true);

        // load the filter options for the title bar selectors
        RequestParams params = new RequestParams();
        params.add("act", "preSecondhand");
        // The reply carries four JSON arrays under "area", "type", "price" and "identity". Each is
        // parsed into TeamBar objects, and its names become the rows of one pop-up. If any step
        // throws, the catch only prints it and the later pop-ups stay null, so their tabs do
        // nothing when clicked.
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String areaArray = response.getString("area");
                    JsonNode nodeArray = JsonUtil.json2node(areaArray);
                    areadata = JsonUtil.node2pojo(nodeArray,
                            new TypeReference<ArrayList<TeamBar>>() {
                            });
                    // Built with the same length and order as areadata, so pop-up row i names
                    // areadata.get(i).
                    String areaNames[] = new String[areadata.size()];
                    for (int i = 0; i < areadata.size(); i++) {
                        areaNames[i] = areadata.get(i).getName();
                    }
                    areaPopUp = new SelectorPopUp(Second_List.this, areaNames, null);
                    // Called only after areaPopUp is assigned, because setArea dereferences it
                    // directly.
                    setArea();

                    String typeArray = response.getString("type");
                    nodeArray = JsonUtil.json2node(typeArray);
                    typedata = JsonUtil.node2pojo(nodeArray,
                            new TypeReference<ArrayList<TeamBar>>() {
                            });
                    String typeNames[] = new String[typedata.size()];
                    for (int i = 0; i < typedata.size(); i++) {
                        typeNames[i] = typedata.get(i).getName();
                    }
                    typePopUp = new SelectorPopUp(Second_List.this, typeNames, null);
                    setType();

                    String priceArray = response.getString("price");
                    nodeArray = JsonUtil.json2node(priceArray);
                    pricedata = JsonUtil.node2pojo(nodeArray,
                            new TypeReference<ArrayList<TeamBar>>() {
                            });
                    String priceNames[] = new String[pricedata.size()];
                    for (int i = 0; i < pricedata.size(); i++) {
                        priceNames[i] = pricedata.get(i).getName();
                    }
                    pricePopUp = new SelectorPopUp(Second_List.this, priceNames, null);
                    setPrice();

                    // The source criterion is read from the "identity" key and sent back under the
                    // same name in getData.
                    String sourceArray = response.getString("identity");
                    nodeArray = JsonUtil.json2node(sourceArray);
                    sourcedata = JsonUtil.node2pojo(nodeArray,
                            new TypeReference<ArrayList<TeamBar>>() {
                            });
                    String sourceNames[] = new String[sourcedata.size()];
                    for (int i = 0; i < sourcedata.size(); i++) {
                        sourceNames[i] = sourcedata.get(i).getName();
                    }
                    sourcePopUp = new SelectorPopUp(Second_List.this, sourceNames, null);
                    setSource();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });

        titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener() {
            @Override
            public void onTitleBarClick(String title, String id) {
                // the selectors exist only once the filter options have loaded
                if (id.equals("1")) {
                    if (areaPopUp != null) {
                        areaPopUp.showPopupwindow(titlebar);
                    }
                } else if (id.equals("2")) {
                    if (typePopUp != null) {
                        typePopUp.showPopupwindow(titlebar);
                    }
                } else if (id.equals("3")) {
                    if (pricePopUp != null) {
                        pricePopUp.showPopupwindow(titlebar);
                    }
                } else if (id.equals("4")) {
                    if (sourcePopUp != null) {
                        sourcePopUp.showPopupwindow(titlebar);
                    }
                }

            }
        });
        // The first page is requested while the filter-options request may still be pending. The
        // two replies can arrive in either order.
        getData();
        list.setOnPullDownListener(new PullDownView.OnPullDownListener() {

            @Override
            public void onRefresh() {
                // Clearing and notifying right away empties the list on screen before the page-1
                // reply comes back.
                dataList.clear();
                secondListAdapter.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }

            @Override
            public void onMore() {
                // Incremented before the request; onFailure in getData steps it back if the load
                // fails.
                currentPage++;
                getData();
            }
        });
    }

    /**
     * Only onLeftClick acts. It puts the chosen row's name on tab 0, stores that row's id as
     * areaId, clears the list and reloads from page 1. For example, picking row 2 sets areaId to
     * areadata.get(2).getId(), and page 1 is requested with that area plus whatever type, price
     * and source ids are already set. The adapter learns of the clear when getData's reply
     * notifies it.
     */
    public void setArea() {
        areaPopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {

            @Override
            public void onSelected(String parentId, String selectedId, String selectedName) {
            }

            @Override
            public void onLeftClick(int leftPostion) {
                dataList.clear();
                currentPage = 1;
                titlebar.resetTitleNmae(0, areadata.get(leftPostion).getName());
                areaId = areadata.get(leftPostion).getId();
                getData();

            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion) {
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * Same flow as setArea for price: the chosen row relabels tab 2, sets priceId and reloads page
     * 1 with the other filters kept.
     */
    public void setPrice() {
        pricePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {

            @Override
            public void onSelected(String parentId, String selectedId, String selectedName) {
            }

            @Override
            public void onLeftClick(int leftPostion) {
                dataList.clear();
                currentPage = 1;
                titlebar.resetTitleNmae(2, pricedata.get(leftPostion).getName());
                priceId = pricedata.get(leftPostion).getId();
                getData();

            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion) {
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * Same flow as setArea for type: the chosen row relabels tab 1, sets typeId and reloads page
     * 1.
     */
    public void setType() {
        typePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {

            @Override
            public void onSelected(String parentId, String selectedId, String selectedName) {
            }

            @Override
            public void onLeftClick(int leftPostion) {
                dataList.clear();
                currentPage = 1;
                titlebar.resetTitleNmae(1, typedata.get(leftPostion).getName());
                typeId = typedata.get(leftPostion).getId();
                getData();
            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion) {
            }

            @Override
            public void dismiss() {
            }
        });
    }

    /**
     * Same flow as setArea for source: the chosen row relabels tab 3, sets sourceId (sent as
     * "identity") and reloads page 1.
     */
    public void setSource() {
        sourcePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener() {

            @Override
            public void onSelected(String parentId, String selectedId, String selectedName) {
            }

            @Override
            public void onLeftClick(int leftPostion) {
                dataList.clear();
                currentPage = 1;
                titlebar.resetTitleNmae(3, sourcedata.get(leftPostion).getName());
                sourceId = sourcedata.get(leftPostion).getId();
                getData();
            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion) {
            }

            @Override
            public void dismiss() {
            }
        });
    }

    @Override
    protected void setActionBarTitle(String title) {
        // The passed title is ignored; the action bar always shows the string resource
        // title_second.
        super.setActionBarTitle(getResources().getString(R.string.title_second));
    }

    /**
     * Posts act "secondhand" with every parameter as a string, including the page number, the four
     * filter ids and the page size from Constant.RowCountPerPage. The reply's entries are added
     * after those already in dataList.
     */
    public void getData() {
        RequestParams param = new RequestParams();
        param.add("act", "secondhand");
        param.add("currentPage", "" + currentPage);
        param.add("type", typeId);
        param.add("area", areaId);
        param.add("price", priceId);
        param.add("identity", sourceId);
        param.add("rowCountPerPage", Constant.RowCountPerPage);

        // Logs the full request as a URL with a query string, for debugging only; the request
        // itself is a POST.
        Logg.v("32 、二手市场列表:\n" + Constant.URL + "?" + param.toString());
        Arad.http.post(Constant.URL, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logg.v("32 、二手市场列表:" + response.toString());
                try {
                    // The footer is shown, then hidden only when the reply's currentPage equals
                    // its totalPage. For example, currentPage 3 with totalPage 3 hides it, so no
                    // further page is offered, while 2 of 3 leaves it visible.
                    list.setShowFooter();
                    if (response.getInt("currentPage") == response.getInt("totalPage")) {
                        list.setHideFooter();
                    }
                    String jsonArray = response.getString("secondhand");
                    JsonNode nodeArray = JsonUtil.json2node(jsonArray);
                    ArrayList<Market> data = JsonUtil.node2pojo(nodeArray,
                            new TypeReference<ArrayList<Market>>() {
                            });

                    // Appending rather than replacing makes page 2 follow page 1. A fresh list
                    // after refresh or a filter change relies on the earlier clear.
                    dataList.addAll(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In the finally block, so the adapter is notified and both loading indicators
                    // end even when parsing throws.
                    secondListAdapter.notifyDataSetChanged();
                    list.notifyDidMore();
                    list.RefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                // A failed load-more asks for the same page again next time.
                if (currentPage > 1) {
                    // For example, if onMore raised currentPage from 3 to 4 and the load fails, it
                    // goes back to 3, and the next onMore asks for 4 again. Page 1 is never
                    // decremented, so the value stays at least 1.
                    currentPage--;
                }
                // Stops the refresh and load-more indicators so the list does not stay in a
                // loading state after a failure.
                secondListAdapter.notifyDataSetChanged();
                list.notifyDidMore();
                list.RefreshComplete();
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @Override
    protected boolean setActionBarRightButton(ImageView rightButton) {
        // Puts an edit icon in the action bar and makes it visible; tapping it starts posting a
        // new entry.
        rightButton.setImageResource(R.drawable.icon_edit);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with a non-null id counts as logged in and opens Second_Edit; otherwise
                // the Login screen opens instead.
                if (AppHolder.getInstance().getUser().getId() != null) {
                    Intent intent = new Intent(Second_List.this, Second_Edit.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Second_List.this, Login.class);
                    startActivity(intent);
                }

            }
        });
        return true;
    }
}
