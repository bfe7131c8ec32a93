/*
 * Screen for writing a new forum post with a title, body text and one optional picture, sent to
 * the server's addForum action. onCreate reads the forum type from the launching intent and the
 * user id from AppHolder, then routes the three buttons to onClick. The picture button opens
 * ImageUploadActivity, and onActivityResult keeps the returned upload path for the request and
 * previews the local file. Commit checks both text fields, then commitBbs URL-encodes them and
 * posts everything asynchronously. On a "000" reply the screen returns result code 20 and closes.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.ImageCacheUtil;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.utils.MyToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class BbsAddActivity extends MyActivity implements View.OnClickListener {

    @ViewInject(R.id.bbsadd_content)
    private EditText bbsadd_content;
    @ViewInject(R.id.bbsadd_title)
    private EditText bbsadd_title;
    @ViewInject(R.id.bbsadd_image)
    private ImageView bbsadd_image;
    @ViewInject(R.id.bbsadd_imgshow)
    private ImageView bbsadd_imgshow;
    @ViewInject(R.id.bbsadd_commit)
    private Button bbsadd_commit;
    @ViewInject(R.id.bbsadd_cancle)
    private Button bbsadd_cancle;
    /**
     * Path returned by the picker under "path" and sent as the img parameter; it stays empty when
     * no picture was picked.
     */
    private String addimgurl = "";
    /**
     * Local file path from "picPath", used only to build the preview bitmap.
     */
    private String addimgurl_ = "";
    private Bitmap bm;
    private String userId = "", content = "", title = "";
    /**
     * Taken from the "forumType" intent extra; it is null if the caller did not put that extra.
     */
    private String forumType; // 论坛类型


    /**
     * 1.发帖url: Constant.URL
     * 2.提交方式：POST
     * 3.发送内容：
     * 参数名:act:参数值"addForum"
     * 参数名:id:参数值"FFFFFF"
     * 参数名:userId:参数值
     * 参数名:content:参数值
     * 参数名:title:参数值
     * 参数名:forumType:参数值
     * 参数名:img:参数值
     * 4.返回json格式："{'succeed':'000'}"
     */

    // 1.界面创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbsadd);

        ViewUtils.inject(this);// xUtil

        setActionBarTitle("发帖");

        Intent intent = getIntent();
        forumType = intent.getStringExtra("forumType");

        // 界面初始化
        initView();
    }

    // 界面初始化
    private void initView() {
        // 得到用户信息
        AppHolder.getInstance();
        // Read once when the screen is built; every post sent from this screen uses this id.
        userId = AppHolder.getUser().getId();

        // 点击事件
        bbsadd_commit.setOnClickListener(this);
        bbsadd_cancle.setOnClickListener(this);
        bbsadd_image.setOnClickListener(this);
    }

    // 点击跳转
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbsadd_image:
                Intent intent = new Intent(this, ImageUploadActivity.class);
                // Request code 1004 is not checked on return: onActivityResult treats any result
                // that carries data as the picture choice.
                startActivityForResult(intent, 1004);
                break;
            case R.id.bbsadd_cancle:
                finish();
                break;
            case R.id.bbsadd_commit:

                // Trimming makes input made only of spaces count as empty, so it is rejected
                // below.
                content = bbsadd_content.getText().toString().trim();
                title = bbsadd_title.getText().toString().trim();

                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
                    MyToast.showLongToast(BbsAddActivity.this, "请填写标题、内容！");
                } else {
                    commitBbs();
                }

                break;
        }

    }

    // 提交帖子
    private void commitBbs() {

        // The dialog stays up until one of the two callbacks cancels it.
        dialog.show();

        try {
            // The fields are overwritten with their encoded form, where a space becomes '+' and
            // each non-ASCII character becomes %XX escapes of its UTF-8 bytes. onClick reloads
            // both fields from the edit boxes before each call, so a retry is encoded once, not
            // twice.
            title = URLEncoder.encode(title, "utf-8");
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            e1.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "addForum");
        params.addBodyParameter("id", "FFFFFF");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("forumType", forumType);
        params.addBodyParameter("title", title);
        params.addBodyParameter("img", addimgurl);
        http.configResponseTextCharset("utf-8");// 解决中文乱码问题
        http.send(HttpRequest.HttpMethod.POST, Constant.URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Logg.v("发帖：" + arg0.result);
                    // The reply must be JSON with a "succeed" key. A missing key or a non-JSON
                    // body throws into the catch below, where no toast is shown.
                    if ("000".equals(new JSONObject(arg0.result).getString("succeed"))) {
                        MyToast.showLongToast(BbsAddActivity.this, "发送成功！");
                        Intent data = new Intent();
                        // Result code 20 with an empty intent tells the calling screen that a post
                        // was created.
                        setResult(20, data);
                        BbsAddActivity.this.finish();
                    } else {
                        MyToast.showLongToast(BbsAddActivity.this, "发送失败，请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logg.e("45、添加论坛发帖-e:", e);
                }

                // Runs after the success branch, the failure branch and a parse error alike, so
                // the dialog closes on any server reply.
                dialog.cancel();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                // Network or HTTP errors leave the screen open with its inputs, so the user can
                // press commit again.
                Logg.e("45、添加论坛发帖-onFailure-e:", arg0);
                dialog.cancel();
                MyToast.showLongToast(BbsAddActivity.this, "发送失败，请重试！");
            }

        });

    }

    // 图片选择返回，显示所选图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 取消选择时没有返回数据
        if (data == null) {
            // A result without data also leaves any earlier picture and preview in place.
            return;
        }

        addimgurl = data.getStringExtra("path");
        addimgurl_ = data.getStringExtra("picPath");

        if (!TextUtils.isEmpty(addimgurl_)) {
            // The bitmap is decoded from the local file through ImageCacheUtil and kept in bm; an
            // empty picPath leaves the previous preview unchanged.
            bm = ImageCacheUtil.getResizedBitmap(addimgurl_, null, this, null, false);
            bbsadd_imgshow.setImageBitmap(bm);
        }

    }

}
