/*
 * Shows the job section's landing page: an image carousel and four tiles that open list screens.
 * The carousel fragment is built around the imageList instance itself, so the "preEmploy" response
 * refills that same list and tells the fragment's adapter to refresh, without replacing the
 * fragment. The resume and job tiles tell their target screens what to show with a "type" extra.
 * The news tile passes a fixed id and title to NewsList.
 */
package com.sollenix.zhangqiu.ui.home.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 找工作首页
 * 包含图片，职场资讯、求职简历、招聘信息、兼职信息
 */
public class Recruit_Home extends MyActivity {
    /**
     * The fragment holds this exact list object, so it must be changed in place and never
     * reassigned.
     */
    List<ImageBean> imageList = new ArrayList<ImageBean>();    //轮播图片
    ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(imageList);    //轮播图片
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.recruit_home);
        this.setActionBarTitle(getResources().getString(R.string.title_recruit));

        // 加载轮播图
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // The fragment is added before any data arrives, so it starts with an empty list.
        ft.add(R.id.viewpager_layout, imageViewPagerFragment);    //添加轮播图到布局中
        ft.commit();

        // 添加数据至轮播图
        RequestParams requestParams = new RequestParams();
        requestParams.add("act", "preEmploy");
        Arad.http.post(Constant.URL, requestParams,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    // The raw response is logged only when Constant.Log is on.
                    if (Constant.Log) {
                        Log.d("TAG",response.toString());
                    }
                    // "dataList" is read as a string and then parsed by Jackson into ImageBean
                    // objects.
                    String imageArray = response.getString("dataList");
                    JsonNode imageNode = JsonUtil.json2node(imageArray);
                    // Clearing first makes a repeated load replace the images instead of appending
                    // to them. If bean parsing fails after this point, the list is left empty and
                    // the error is only logged.
                    imageList.clear();    //清空轮播图列表
                    imageList.addAll(JsonUtil.node2pojo(imageNode,new TypeReference<ArrayList<ImageBean>>(){}));
                    // The adapter must be told about the change, or the fragment keeps showing the
                    // old contents.
                    imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();	//刷新适配器

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //四个按钮
        LinearLayout recruit_news = (LinearLayout) findViewById(R.id.recruit_news);
        LinearLayout recruit_resume = (LinearLayout) findViewById(R.id.recruit_resume);
        LinearLayout recruit_all = (LinearLayout) findViewById(R.id.recruit_all);
        LinearLayout recruit_part = (LinearLayout) findViewById(R.id.recruit_part);

        recruit_news.setOnClickListener(new View.OnClickListener() {     //职场资讯
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Recruit_Home.this, NewsList.class);
                // Fixed category id and title passed to NewsList, which opens on that category.
                intent.putExtra("id", "402881984231dd740142321950980070");
                intent.putExtra("title", "职场资讯");
                startActivity(intent);
            }
        });
        recruit_resume.setOnClickListener(new View.OnClickListener() {    //求职简历
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Recruit_Home.this, Recruit_List.class);
                // Resume listings open Recruit_List with type "1".
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        recruit_all.setOnClickListener(new View.OnClickListener() {    //全职招聘
            @Override
            public void onClick(View v) {
                // Full-time and part-time share Recruit_Want_List; only the "type" extra differs,
                // "2" here and "3" below.
                Intent intent = new Intent(Recruit_Home.this, Recruit_Want_List.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        recruit_part.setOnClickListener(new View.OnClickListener() {    //兼职招聘
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Recruit_Home.this, Recruit_Want_List.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });

    }
}
