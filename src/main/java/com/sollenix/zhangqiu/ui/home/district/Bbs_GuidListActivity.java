/*
 * Forum landing screen showing a banner carousel and a list of forum categories, both filled from
 * one preForumType request. onCreate attaches an ImageViewPagerFragment that shares the imageList
 * instance, then calls getData. When the reply arrives, getData refills that shared list in place
 * and notifies the fragment's adapter. It then parses the "type" array into BBS_Guid rows, and
 * only after that installs Bbs_GuidAdapter and the row click handler. Tapping a row opens
 * BbsActivity with that category's id as forumType. Pull gestures only end the refresh indicator
 * and reload nothing.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.BBS_Guid;
import com.sollenix.zhangqiu.bean.CommentList;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshBase;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Bbs_GuidListActivity extends MyActivity {

	/**
	 * Replaced on each successful reply; the click handler reads this field, and the adapter gets
	 * the same list object, so row positions and indexes match.
	 */
	List<BBS_Guid> data;
    /**
     * The fragment receives this same list object, so updates must be made in place with clear and
     * addAll rather than by reassigning the field.
     */
    List<ImageBean> imageList = new ArrayList<ImageBean>();
    ImageViewPagerFragment imageViewPagerFragment;

	TextView coupoun_buy_title;
	TextView coupoun_buy_price;
	EditText coupoun_comment;

	Button coupoun_detail_bigbutton;

	PullToRefreshListView coupoun_lv;
	Bbs_GuidAdapter commentAdapter;
	ArrayList<CommentList> commentLists;
	private String userId = "";
	String pid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_guid_list);

        setActionBarTitle("论坛");

        coupoun_lv = (PullToRefreshListView) findViewById(R.id.coupoun_lv);

        // 图片集合
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is created before getData runs, so the reply can reach its adapter.
        imageViewPagerFragment = new ImageViewPagerFragment(imageList);
        ft.add(R.id.viewpager_layout, imageViewPagerFragment);
        ft.commit();

        // 获取参数
        getData();

        // Pull-up loading is allowed, but loading on scroll to the end is turned off.
        coupoun_lv.setPullLoadEnabled(true);
        coupoun_lv.setScrollLoadEnabled(false);
        coupoun_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Both completion calls end the indicator at once; the list is not fetched again.
                coupoun_lv.onPullUpRefreshComplete();
                coupoun_lv.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logg.v("加载更多...");
                coupoun_lv.onPullUpRefreshComplete();
                coupoun_lv.onPullDownRefreshComplete();
            }
        });

    }

    // 获取数据
    public void getData() {
        RequestParams params = new RequestParams();
        // Only the action is sent; one reply carries both the banner images and the categories.
        params.add("act", "preForumType");
        Logg.v("12、论坛列表-params:" + Constant.URL + "?" + params.toString());
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Logg.v("12、论坛列表:" + response.toString());

                try {
                    // "dataList" must hold a JSON array string of images. A missing key throws
                    // before the categories are parsed, since both share this one try block.
                    String imageArray = response.getString("dataList");
                    JsonNode imageNode = JsonUtil.json2node(imageArray);
                    imageList.clear();
                    imageList.addAll(JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
                    }));
                    // Notifying the fragment's adapter is enough because it reads the same
                    // imageList that was just refilled.
                    imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();

                    String jsonArray = response.getString("type");
                    // The categories are parsed with fastjson, while the banners above go through
                    // the Jackson-based JsonUtil.
                    data = JSON.parseArray(jsonArray, BBS_Guid.class);

                    // 数据源数量大于0才创建适配器
                    if(data.size() > 0){
                        // Each successful reply builds a new adapter bound to the freshly parsed
                        // list.
                        commentAdapter = new Bbs_GuidAdapter(Bbs_GuidListActivity.this, data);
                        coupoun_lv.getRefreshableView().setAdapter(commentAdapter);
                        coupoun_lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Logg.v("12、论坛列表地址:" + data.get(position).getId());
                                Intent mIntent = new Intent(Bbs_GuidListActivity.this,
                                        BbsActivity.class);
                                // The category id is passed on under the "forumType" extra key.
                                mIntent.putExtra("forumType", data.get(position).getId());
                                startActivity(mIntent);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After local handling, the response goes on to the handler's default
                // implementation.
                super.onSuccess(statusCode, headers, response);
            }

        });
    }

    // 适配器
    public class Bbs_GuidAdapter extends BaseAdapter {
        Context context;
        List<BBS_Guid> list;

        public Bbs_GuidAdapter(Context context, List<BBS_Guid> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The row count follows the list passed in; the adapter keeps that reference.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the BBS_Guid, so callers look rows up in the list
            // directly, as the click handler does with data.get(position).
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a view is inflated and its three child views are looked up only
            // once, then the holder rides along in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.bbs_guid_lv_item, null);

                holder.bbs_guid_image = (ImageView) convertView.findViewById(R.id.bbs_guid_image);
                holder.bbs_guid_text = (TextView) convertView.findViewById(R.id.bbs_guid_text);
                holder.bbs_num = (TextView) convertView.findViewById(R.id.bbs_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the two text views are filled; the image view keeps whatever its layout
            // defines.
            holder.bbs_guid_text.setText(list.get(position).getTitle());
            holder.bbs_num.setText(list.get(position).getCounts());

            return convertView;
        }

        class ViewHolder {
            ImageView bbs_guid_image;
            TextView bbs_guid_text;
            TextView bbs_num;
        }
    }

}
