/*
 * Detail hub for one area, which is either a community or a university depending on whether a
 * "tag" extra was passed. onCreate attaches an image carousel fragment that shares imageList, then
 * posts a details request for the id. The reply fills the banners and the summary text. Four tiles
 * lead onward: the detail page, the news list (given id and tag), the forum (given the area id as
 * forumType) and a placeholder toast. The action bar's right button adds the area to favourites.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class District_Area extends MyActivity {

    /**
     * Both values come from the launching intent and are captured by the click handlers below; tag
     * matters here only as null or not null.
     */
    String id = "";
    String tag = "";

    List<ImageBean> imageList = new ArrayList<ImageBean>();
    /**
     * Built when the field is initialised, with the same list instance, so the reply can refill
     * imageList in place and then just notify the adapter.
     */
    ImageViewPagerFragment imageViewPagerFragment = new ImageViewPagerFragment(imageList);
    String summary = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.district_area);

        setActionBarTitle("区域信息");

        // 获取参数
        try {
            id = getIntent().getStringExtra("id");
            tag = getIntent().getStringExtra("tag");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout district_intro = (LinearLayout) findViewById(R.id.district_intro);
        LinearLayout district_notice = (LinearLayout) findViewById(R.id.district_notice);
        LinearLayout district_bbs = (LinearLayout) findViewById(R.id.district_bbs);
        final TextView distict_summary = (TextView) findViewById(R.id.distict_summary);

        // 图片集合
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.viewpager_layout, imageViewPagerFragment);
        ft.commit();

        // 网络简介数据来源
        RequestParams params = new RequestParams();
        // Any non-null tag, even an empty one, selects universityDetails; a missing tag selects
        // communityDetails.
        if (tag == null) {
            params.add("act", "communityDetails");
        } else {
            params.add("act", "universityDetails");
        }
        // If the intent had no "id" extra, id is null at this point.
        params.add("id", id);
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (Constant.Log) Log.d("TAG", response.toString());

                try {
                    String imageArray = response.getString("dataList");
                    JsonNode imageNode = JsonUtil.json2node(imageArray);
                    imageList.clear();
                    imageList.addAll(JsonUtil.node2pojo(imageNode, new TypeReference<ArrayList<ImageBean>>() {
                    }));
                    // The banners are updated before the summary is read, so they still show if
                    // the summary lookup below throws.
                    imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();

                    // The summary is read from a "university" object for both actions. If that
                    // object or key is missing, the exception is caught and the summary view keeps
                    // its previous text.
                    summary = response.getJSONObject("university").getString("summary");
                    distict_summary.setText(summary);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onSuccess(statusCode, headers, response);
            }

        });

        LinearLayout district_around = (LinearLayout) findViewById(R.id.district_around);

        district_intro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(District_Area.this, District_Detail.class);
                // Only the id is forwarded to the detail page; tag is not.
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });

        district_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(District_Area.this, Districtnews_List.class);
                intent.putExtra("id", id);
                // The news list gets both values, so it can tell a community from a university by
                // the same null check on tag.
                intent.putExtra("tag", tag);
                startActivity(intent);

            }
        });

        district_bbs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(District_Area.this, BbsActivity.class);
                // The area id doubles as the forum type for BbsActivity.
                intent.putExtra("forumType", id);
                startActivity(intent);
            }
        });

        district_around.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageUtils.showShortToast(District_Area.this, "敬请期待...");

            }
        });

    }

    @Override
    protected boolean setActionBarRightButton(ImageView rightButton) {
        rightButton.setImageResource(R.drawable.icon_fav);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the id from the launching intent, so it is null if the caller sent none.
                UnitTools.fav(District_Area.this, id, "6"); // 区域收藏

            }
        });
        return true;
    }
}
