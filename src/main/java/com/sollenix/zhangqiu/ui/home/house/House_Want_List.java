/*
 * Shows a paged list of houses for one typeId that can be filtered by price, room layout and
 * source. onCreate builds a three-tab title bar whose tabs open three popups. The popups start
 * empty and are rebuilt from the server's "preHouse" reply. Choosing in a popup stores a filter
 * id, empties dataList, goes back to page 1 and calls getData. getData posts a "house" query with
 * the page and all three filter ids and adds the results to dataList. Pulling down resets to page
 * 1, and load-more advances currentPage. The request field lets a reply through only if it answers
 * the newest query. The action-bar button opens the edit form for a logged-in user and otherwise
 * opens Login.
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class House_Want_List extends MyActivity
{
    PullDownView list;
    HouseListAdapter houseListAdapter;
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
     */
    List<House> dataList = new ArrayList<House>();

    TitleBarScrollView titlebar;
    ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();

    /**
     * Read from the intent and sent as "id" in every page query. It is also passed as "id" to
     * House_Rent_Edit.
     */
    String typeId = "";

    /**
     * Pages start at 1. It is raised before a load-more request and lowered again if that request
     * fails.
     */
    int currentPage = 1;

    ArrayList<TeamBar> pricedata = new ArrayList<TeamBar>();
    ArrayList<TeamBar> shapedata = new ArrayList<TeamBar>();
    ArrayList<TeamBar> sourcedata = new ArrayList<TeamBar>();

    /**
     * These stay empty until the matching popup is used, and they are sent as empty strings until
     * then.
     */
    String priceId = "";
    String shapeId = "";
    String sourceId = "";
    /**
     * The newest page request. A reply to an older one (another page or filter) is dropped.
     */
    RequestParams request;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_list);
        // The dialog is cancelled only by the preHouse callbacks, not by getData.
        dialog.show();
        setActionBarTitle("求租房");

        try
        {
            typeId = getIntent().getStringExtra("typeId");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        titlebar = (TitleBarScrollView) findViewById(R.id.house_list_titlebar);

        TitleMap one = new TitleMap();
        one.setTitleName("金额");
        one.setTitleId("1");
        titlelist.add(one);

        TitleMap one1 = new TitleMap();
        one1.setTitleName("户型");
        one1.setTitleId("2");
        titlelist.add(one1);

        TitleMap one2 = new TitleMap();
        one2.setTitleName("来源");
        one2.setTitleId("3");
        titlelist.add(one2);

        titlebar.init(this, titlelist, false, true);
        titlebar.setmListener(new TitleBarScrollView.OnTitleBarScrollClickListener()
        {

            @Override
            public void onTitleBarClick(String title, String id)
            {
                // The ids match the TitleMap ids set above: "1" for price, "2" for layout, "3" for
                // source.
                if (id.equals("1"))
                {
                    pricePopUp.showPopupwindow(titlebar);
                }
                else if (id.equals("2"))
                {
                    shapePopUp.showPopupwindow(titlebar);
                }
                else if (id.equals("3"))
                {
                    sourcePopUp.showPopupwindow(titlebar);
                }

            }
        });

        // Empty placeholders keep a tab click made before the preHouse reply from hitting a null
        // popup. They have no listener, so choosing in one does nothing until it is replaced.
        pricePopUp = new SelectorPopUp(this, new String[] {}, new String[][] {});
        shapePopUp = new SelectorPopUp(this, new String[] {}, new String[][] {});
        sourcePopUp = new SelectorPopUp(this, new String[] {},
                new String[][] {});

        RequestParams params = new RequestParams();
        params.add("act", "preHouse");
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (Constant.Log)
                {
                    Log.d("TAG", response.toString());
                }
                try
                {

                    // "rent", "room" and "identity" each hold a JSON string that is parsed again
                    // into a TeamBar list. A failure at one step leaves that popup and the later
                    // ones as the empty placeholders.
                    String s = response.getString("rent");
                    JsonNode node = JsonUtil.json2node(s);
                    pricedata = JsonUtil.node2pojo(node,
                            new TypeReference<ArrayList<TeamBar>>()
                            {
                            });
                    String[] temp1 = new String[pricedata.size()];
                    for (int i = 0; i < pricedata.size(); i++)
                    {
                        temp1[i] = pricedata.get(i).getName();
                    }
                    // Each popup is rebuilt first and then given its listener. The set* methods
                    // attach to whichever instance the field holds when they run.
                    pricePopUp = new SelectorPopUp(House_Want_List.this, temp1,
                            null);
                    setPrice();

                    String s1 = response.getString("room");
                    node = JsonUtil.json2node(s1);
                    shapedata = JsonUtil.node2pojo(node,
                            new TypeReference<ArrayList<TeamBar>>()
                            {
                            });
                    String[] temp2 = new String[shapedata.size()];
                    for (int i = 0; i < shapedata.size(); i++)
                    {
                        temp2[i] = shapedata.get(i).getName();
                    }
                    shapePopUp = new SelectorPopUp(House_Want_List.this, temp2,
                            null);
                    setShape();

                    String s2 = response.getString("identity");
                    node = JsonUtil.json2node(s2);
                    sourcedata = JsonUtil.node2pojo(node,
                            new TypeReference<ArrayList<TeamBar>>()
                            {
                            });
                    String[] temp3 = new String[sourcedata.size()];
                    for (int i = 0; i < sourcedata.size(); i++)
                    {
                        temp3[i] = sourcedata.get(i).getName();
                    }
                    sourcePopUp = new SelectorPopUp(House_Want_List.this,
                            temp3, null);
                    setSource();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                dialog.cancel();
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable)
            {
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse)
            {
                // The JSON-error variant is routed into the string variant so the dialog is
                // cancelled in one place.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });

        // Page 1 is requested before the list view and adapter exist. The reply is handled later
        // on the callback, and by then both fields are assigned.
        getData();

        list = (PullDownView) findViewById(R.id.house_list);
        houseListAdapter = new HouseListAdapter(this, dataList);
        list.getListView().setAdapter(houseListAdapter);
        list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                Intent intent = new Intent(House_Want_List.this,
                        House_Detail.class);
                // The click position is one past the dataList index, so position 1 opens the first
                // house.
                intent.putExtra("id", dataList.get(position - 1).getId());
                startActivity(intent);
            }
        });

        list.setOnPullDownListener(new PullDownView.OnPullDownListener()
        {

            @Override
            public void onRefresh()
            {
                // Clearing before getData makes the refreshed page 1 replace the list rather than
                // append to it.
                dataList.clear();
                houseListAdapter.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }

            @Override
            public void onMore()
            {
                // The raised page is the one getData asks for. The failure handler lowers it
                // again.
                currentPage++;
                getData();
            }
        });

    }

    /**
     * Choosing price entry i sets priceId to that entry's id and renames tab 0 to its name. The
     * list then reloads from page 1 with the other two filters kept.
     */
    public void setPrice()
    {
        pricePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener()
        {

            @Override
            public void onSelected(String parentId, String selectedId,
                    String selectedName)
            {

            }

            @Override
            public void onLeftClick(int leftPostion)
            {
                // A new choice starts again from page 1 with the list emptied.
                dataList.clear();
                houseListAdapter.notifyDataSetChanged();
                currentPage = 1;
                priceId = pricedata.get(leftPostion).getId();
                titlebar.resetTitleNmae(0, pricedata.get(leftPostion).getName());
                getData();
            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion)
            {

            }

            @Override
            public void dismiss()
            {

            }
        });
    }

    /**
     * Replaced in the preHouse reply, after which setPrice has to run again on the new instance.
     */
    SelectorPopUp pricePopUp;

    /**
     * Works like setPrice for the layout filter and renames tab 1.
     */
    public void setShape()
    {
        shapePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener()
        {

            @Override
            public void onSelected(String parentId, String selectedId,
                    String selectedName)
            {

            }

            @Override
            public void onLeftClick(int leftPostion)
            {
                dataList.clear();
                houseListAdapter.notifyDataSetChanged();
                currentPage = 1;
                shapeId = shapedata.get(leftPostion).getId();
                titlebar.resetTitleNmae(1, shapedata.get(leftPostion).getName());
                getData();
            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion)
            {

            }

            @Override
            public void dismiss()
            {

            }
        });
    }

    /**
     * Works like setPrice for the source filter and renames tab 2.
     */
    public void setSource()
    {
        sourcePopUp.setOnSelectedListener(new SelectorPopUp.OnSelectedListener()
        {

            @Override
            public void onSelected(String parentId, String selectedId,
                    String selectedName)
            {

            }

            @Override
            public void onLeftClick(int leftPostion)
            {
                dataList.clear();
                houseListAdapter.notifyDataSetChanged();
                currentPage = 1;
                sourceId = sourcedata.get(leftPostion).getId();
                titlebar.resetTitleNmae(2, sourcedata.get(leftPostion).getName());
                getData();
            }

            @Override
            public void onRigthClick(int leftPostion, int rightPostion)
            {

            }

            @Override
            public void dismiss()
            {

            }
        });
    }

    SelectorPopUp shapePopUp;
    SelectorPopUp sourcePopUp;

    /**
     * Posts one page query using the current page and all three filter ids. The reply is added to
     * dataList rather than replacing it, so callers clear the list first when starting over from
     * page 1.
     */
    public void getData()
    {
        RequestParams params = new RequestParams();
        params.add("act", "house");
        params.add("id", typeId);
        params.add("currentPage", currentPage + "");
        params.add("rowCountPerPage", Constant.RowCountPerPage);
        params.add("rent", priceId);
        params.add("room", shapeId);
        params.add("identity", sourceId);

        // The field is set before posting, so a later call replaces it and any reply still on its
        // way for this one fails the identity check.
        request = params;
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // For example, page 2 is requested and then a price is chosen. The reply for page
                // 2 is dropped and cannot be added to the filtered list.
                if (params != request)
                {
                    return;
                }
                if (Constant.Log)
                {
                    Log.d("TAG", response.toString());
                }
                try
                {
                    // The footer is shown first so that a refresh after the last page brings it
                    // back. With currentPage 3 of 3 it is hidden again just below.
                    list.setShowFooter();

                    if (response.getInt("currentPage") == response.getInt("totalPage"))
                    {
                        list.setHideFooter();
                    }

                    String s = response.getString("house");
                    JsonNode node = JsonUtil.json2node(s);
                    ArrayList<House> data = JsonUtil.node2pojo(node,
                            new TypeReference<ArrayList<House>>()
                            {
                            });
                    dataList.addAll(data);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // This runs even when parsing fails, so the list redraws and the pull and
                    // load-more indicators always stop.
                    houseListAdapter.notifyDataSetChanged();
                    list.notifyDidMore();
                    list.RefreshComplete();
                }

                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (currentPage > 1)
                {
                    currentPage--;
                }
                houseListAdapter.notifyDataSetChanged();
                list.notifyDidMore();
                list.RefreshComplete();
            }

        });
    }

    @Override
    protected boolean setActionBarRightButton(ImageView rightButton)
    {
        // Returning true keeps the edit button shown.
        rightButton.setImageResource(R.drawable.icon_edit);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // No "model" extra is passed, so House_Rent_Edit gets a null model and uses its
                // third rent unit.
                if (AppHolder.getInstance().getUser().getId() != null)
                {
                    Intent intent = new Intent(House_Want_List.this,
                            House_Rent_Edit.class);
                    intent.putExtra("id", typeId);
                    startActivity(intent);
                }
                else
                {
                    Intent i = new Intent(House_Want_List.this, Login.class);
                    startActivity(i);
                }

            }
        });

        return true;
    }
}
