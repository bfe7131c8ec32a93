/*
 * Collects an event sign-up form and submits it. onCreate reads the event id, labels the inputs
 * and fills fixed sex options, then posts act=preHouse to load district names and ids into
 * parallel lists before wiring both selectors. Each selector returns a chosen index through
 * onActivityResult, which stores the display value and the matching id. The submit button checks
 * name, phone and sex, then posts act=addApply with the user's id and all fields. It closes on
 * "000" and reports a duplicate on "004".
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupAcitivity extends MyActivity {
    Editor name, telephone, height, weight, age, address, email, explan;
    Selector selector_sex, selector_area;
    Button button_signup;
    /**
     * Parallel to areaid: area.get(i) is the name shown for the id areaid.get(i).
     */
    ArrayList<String> area = new ArrayList<String>();
    ArrayList<String> areaid = new ArrayList<String>();
    /**
     * District id chosen by the user; it is not validated, so it is sent empty if no district was
     * picked.
     */
    String areaupid = "";
    /**
     * Parallel to sexid, so "男" pairs with "1" and "女" with "0".
     */
    ArrayList<String> sex = new ArrayList<String>();
    ArrayList<String> sexid = new ArrayList<String>();
    /**
     * Required before submit; set only by onActivityResult.
     */
    String sexupid = "";
    String id = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        setActionBarTitle("活动报名");

        try {
            id = getIntent().getStringExtra("id");
        }catch (Exception e){
            e.printStackTrace();
        }

        name = (Editor) findViewById(R.id.name);
        telephone = (Editor) findViewById(R.id.telephone);
        height = (Editor) findViewById(R.id.height);
        weight = (Editor) findViewById(R.id.weight);
        age = (Editor) findViewById(R.id.age);
        address = (Editor) findViewById(R.id.address);
        email = (Editor) findViewById(R.id.email);
        explan = (Editor) findViewById(R.id.explan);
        selector_sex = (Selector) findViewById(R.id.sex);
        selector_area = (Selector) findViewById(R.id.area);
        button_signup = (Button) findViewById(R.id.button_signup);

        name.setLabel("姓名");
        telephone.setLabel("手机号");
        height.setLabel("身高");
        weight.setLabel("体重");
        age.setLabel("年龄");
        address.setLabel("地址");
        email.setLabel("邮箱");
        explan.setLabel("个人说明");
        selector_sex.setLabel("性别");
        selector_area.setLabel("所有区域");
        sex.add("男");
        sex.add("女");
        sexid.add("1");
        sexid.add("0");

        RequestParams params = new RequestParams();
        params.add("act", "preHouse");
        Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (Constant.Log) {
                    Log.d("TAG", response.toString());
                }
                try {
                    JSONArray areaarray = response.getJSONArray("area");
                    for (int i = 0; i < areaarray.length(); i++) {
                        // Name and id are appended in the same pass, keeping the two lists
                        // index-aligned.
                        area.add(areaarray.getJSONObject(i).getString("name"));
                        areaid.add(areaarray.getJSONObject(i).getString("id"));
                    }
                    // Both selectors, the fixed sex list included, get their options only after
                    // this reply. Their request codes must match the cases in onActivityResult.
                    selector_area.setSelectors(area, 1001);
                    selector_sex.setSelectors(sex, 1002);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });

        button_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order name, phone, sex, and only the first missing field is
                // reported; text that is only spaces passes.
                if (name.getValue().equals("")) {
                    MessageUtils.showShortToast(SignupAcitivity.this, "姓名不能为空");
                } else if (telephone.getValue().equals("")) {
                    MessageUtils.showShortToast(SignupAcitivity.this, "电话不能为空");
                } else if (sexupid.equals("")) {
                    MessageUtils.showShortToast(SignupAcitivity.this, "性别为必填信息");
                } else {
                    RequestParams params = new RequestParams();
                    params.add("act", "addApply");
                    // The current user is read at submit time, so this screen expects a logged-in
                    // user.
                    params.add("consumerId", AppHolder.getUser().getId());
                    // The event id from the intent becomes guideId.
                    params.add("guideId", id);
                    params.add("name", name.getValue());
                    params.add("sex", sexupid);
                    params.add("mobile", telephone.getValue());
                    params.add("height", height.getValue());
                    params.add("weight", weight.getValue());
                    params.add("age", age.getValue());
                    params.add("address", address.getValue());
                    params.add("districtId", areaupid);
                    params.add("email", email.getValue());
                    params.add("content",explan.getValue());
                    Arad.http.post(Constant.URL, params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            if (Constant.Log) {
                                Log.d("TAG", response.toString());
                            }
                            try {
                                // Only "000" finishes the screen; for "004" or any other code the
                                // form stays open with its input.
                                if(response.getString("succeed").equals("000")){
                                    MessageUtils.showShortToast(SignupAcitivity.this, "报名成功");
                                    finish();
                                }else if(response.getString("succeed").equals("004")){
                                    MessageUtils.showShortToast(SignupAcitivity.this, "报名失败，不能重复报名");
                                }else{
                                    MessageUtils.showShortToast(SignupAcitivity.this, "报名失败.");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            super.onSuccess(statusCode, headers, response);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index is used without checking resultCode, and a missing "selected" extra picks
        // index 0.
        switch (requestCode) {
            case 1001:
                selector_area.setValue(area.get(data.getIntExtra("selected", 0)));
                // The same index reads both lists, e.g. selected 2 shows area.get(2) and sends
                // areaid.get(2).
                areaupid = areaid.get(data.getIntExtra("selected", 0));
                break;
            case 1002:
                selector_sex.setValue(sex.get(data.getIntExtra("selected", 0)));
                // E.g. selected 1 shows "女" and stores "0" as the id to send.
                sexupid = sexid.get(data.getIntExtra("selected", 0));
                break;
        }
    }
}
