/*
 * Builds the home screen: an image carousel hosted as a child fragment, a message-count badge, and
 * a twelve-cell grid where each cell opens one section activity. onCreateView inflates the layout
 * and swaps in the carousel. It then registers a broadcast receiver, posts an initProgram request
 * whose dataList fills the carousel's image list, and wires up the badge and the grid. The image
 * list, the root view and the badge field are shared between onCreateView, the network callback
 * and the receiver. The receiver registered in onCreateView is removed in onDestroyView, so those
 * two calls must stay paired.
 */
package com.sollenix.zhangqiu.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base._SearchFragment;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Home;
import com.sollenix.zhangqiu.ui.home.car.Car_Home;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_List;
import com.sollenix.zhangqiu.ui.home.district.Bbs_GuidListActivity;
import com.sollenix.zhangqiu.ui.home.district.District_Home;
import com.sollenix.zhangqiu.ui.home.guide.Guide_Home;
import com.sollenix.zhangqiu.ui.home.house.House_Home;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Home;
import com.sollenix.zhangqiu.ui.home.second.Second_List;
import com.sollenix.zhangqiu.ui.home.shop.ShopHome;
import com.sollenix.zhangqiu.ui.home.univer.Univer_Home;
import com.sollenix.zhangqiu.ui.user.MessageActivity;
import com.sollenix.zhangqiu.utils.PreferencesUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends _SearchFragment {

    /**
     * Image list handed to the carousel's constructor; the network callback clears and refills
     * this same object instead of replacing it, so a new instance appears only when the view is
     * rebuilt.
     */
    private List<ImageBean> list;
    private ImageViewPagerFragment imageViewPagerFragment;

    /**
     * Root of the inflated layout, kept so the broadcast receiver can look up the badge after
     * onCreateView has returned.
     */
    View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fires on the "com.zqt.push" broadcast and shows the badge when the stored "messagenum" count
     * is non-zero. It is registered in onCreateView after view is inflated, so view is set by the
     * time it runs, and unregistered in onDestroyView. A zero count leaves the badge as it is; it
     * is never hidden here.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {

			if (PreferencesUtils.getInt(getActivity(), "messagenum", 0) != 0) {
				msg_num = (TextView) view.findViewById(R.id.msg_num);
				msg_num.setVisibility(View.VISIBLE);
				msg_num.setText(PreferencesUtils.getInt(getActivity(),
						"messagenum", 0) + "");
				msg_num.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MessageActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	};
	/**
	 * Badge showing the stored message count; the receiver looks it up again from view before each
	 * use, so it always refers to the current layout.
	 */
	private TextView msg_num;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        view = inflater.inflate(R.layout.home_fragment, null);

        list = new ArrayList<ImageBean>();
        // It is this fragment's own child and replaces the one of an earlier view, so a view made
        // again holds one carousel.
        imageViewPagerFragment = new ImageViewPagerFragment(list);
        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.viewpager_layout, imageViewPagerFragment);
        ft.commit();

       // Registered against the activity rather than the view, so it stays live until
       // onDestroyView removes it, and a push broadcast in between updates the badge through the
       // view field.
       IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zqt.push");
		getActivity().registerReceiver(broadcastReceiver,intentFilter);

        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "initProgram");

        Logg.v("1、初始化接口轮播图片:"+Constant.URL + "?" + requestParams.toString());

        // The request is asynchronous: the badge and grid below are set up before any response
        // arrives, and the carousel starts out with an empty list.
        Arad.http.post(Constant.URL, requestParams, new JsonHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String data = response.getString("dataList");
                    Logg.v("1、初始化接口轮播图片:"+data);
                    // Clearing comes after dataList is read but before parsing, so a missing
                    // dataList key leaves the old images in place, while a failure inside JsonUtil
                    // leaves the list empty; either exception is only printed.
                    list.clear();
                    JsonNode rootNode = JsonUtil.json2node(data);
                    List<ImageBean> li = JsonUtil.node2pojo(rootNode, new TypeReference<ArrayList<ImageBean>>() {
                    });

                    list.addAll(li);
                    imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            }

        });

        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        msg_num = (TextView) view.findViewById(R.id.msg_num);
		// Unlike the receiver, this check also requires the badge to be GONE, so a badge that is
		// already visible keeps its text and click handler; a stored count of 0 shows nothing.
		if(PreferencesUtils.getInt(getActivity(),"messagenum",0) != 0 && msg_num.getVisibility() == View.GONE){
			msg_num.setVisibility(View.VISIBLE);
			msg_num.setText(PreferencesUtils.getInt(getActivity(),"messagenum",0)+"");
			
			msg_num.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),MessageActivity.class);
					startActivity(intent);
				}
			});
		}
        

        //添加并且显示
        List<HashMap<String, Object>> mItemlist = new ArrayList<HashMap<String, Object>>();
        List<Integer> iconList = new ArrayList<Integer>();
        iconList.add(R.drawable.home_news);
        iconList.add(R.drawable.home_shop);
        iconList.add(R.drawable.home_sale);
        iconList.add(R.drawable.home_home);
        iconList.add(R.drawable.home_recruit);
        iconList.add(R.drawable.home_car);
        iconList.add(R.drawable.home_second);
        iconList.add(R.drawable.home_beauty);
        iconList.add(R.drawable.home_univer);
        iconList.add(R.drawable.home_bbs_new);
        iconList.add(R.drawable.home_bbs);
        iconList.add(R.drawable.home_guide);
        List<String> titleList = new ArrayList<String>();
        titleList.add("本地资讯");
        titleList.add("本地商家");
        titleList.add("折扣");
        titleList.add("找房子");
        titleList.add("招聘");
        titleList.add("汽车信息");
        titleList.add("二手市场");
        titleList.add("丽人");
        titleList.add("大学城");
        titleList.add("论坛");
        titleList.add("社区");
        titleList.add("生活指南");
        // Builds one map per cell by pairing iconList and titleList at the same index; both hold
        // twelve entries, so i runs 1..12 and reads index i - 1. For example, i = 3 pairs
        // home_sale with 折扣, which becomes grid position 2.
        for (int i = 1; i <= 12; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("mImageView", iconList.get(i - 1));
            map.put("mTextView", titleList.get(i - 1));
            mItemlist.add(map);
        }
        // SimpleAdapter copies each map's mImageView value into R.id.mImageView and its mTextView
        // value into R.id.mTextView; an Integer bound to an ImageView is taken as a drawable
        // resource id.
        SimpleAdapter mAdaper = new SimpleAdapter(getActivity(), mItemlist, R.layout.grid_adapter, new String[]{"mImageView", "mTextView"}, new int[]{R.id.mImageView, R.id.mTextView});
        gridview.setAdapter(mAdaper);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(Constant.Log) Log.d("TAG", "打开第"+position+"个栏目");
                // Positions follow the order of iconList and titleList, so adding, removing or
                // reordering a cell means changing all three together; a position outside 0..11
                // matches no case and opens nothing.
                switch (position) {
                    case 0://本地资讯
                        Intent intent = new Intent(getActivity(), NewsList.class);
                        // Only the news list receives extras: a fixed id string and its title.
                        intent.putExtra("id", "402881984231dd740142321950980049");
                        intent.putExtra("title", "本地资讯");
                        getActivity().startActivity(intent);
                        break;
                    case 1://本地商家
                        Intent intent1 = new Intent(getActivity(), ShopHome.class);
                        getActivity().startActivity(intent1);
                        break;
                    case 2://折扣
                        Intent intent8 = new Intent(getActivity(), Coupoun_List.class);
                        getActivity().startActivity(intent8);
                        break;
                    case 3://找房子
                        Intent intent3 = new Intent(getActivity(), House_Home.class);
                        getActivity().startActivity(intent3);
                        break;
                    case 4://招聘信息
                        Intent intent4 = new Intent(getActivity(), Recruit_Home.class);
                        getActivity().startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getActivity(), Car_Home.class);
                        getActivity().startActivity(intent5);
                        break;
                    case 6://二手市场
                        Intent intent6 = new Intent(getActivity(), Second_List.class);
                        getActivity().startActivity(intent6);
                        break;
                    case 7://美容
                        Intent intent7 = new Intent(getActivity(), Beauty_Home.class);
                        getActivity().startActivity(intent7);
                        break;
                    case 8://大学城
                        Intent intent11 = new Intent(getActivity(), Univer_Home.class);
                        getActivity().startActivity(intent11);
                        break;
                    case 9://论坛
                        Intent intent2 = new Intent(getActivity(), Bbs_GuidListActivity.class);
                        getActivity().startActivity(intent2);
                        break;
                    case 10://社区
                        Intent intent9 = new Intent(getActivity(), District_Home.class);
                        getActivity().startActivity(intent9);
                        break;
                    case 11://生活指南
                        Intent intent10 = new Intent(getActivity(), Guide_Home.class);
                        getActivity().startActivity(intent10);
                        break;
                }

            }

        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the single registerReceiver call in onCreateView; unregistering a receiver that
        // is not registered throws IllegalArgumentException, so the two must stay one-to-one.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
