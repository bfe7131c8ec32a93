/*
 * Shows one domestic-service entry with a call button. onCreate looks up the views, reads the "id"
 * extra and posts act=domesticDetails. On success it fills the title, date, contact name and
 * phone, loads IMGPATH plus the content path into the WebView, and only then arms the dial button
 * with that phone number.
 */
package com.sollenix.zhangqiu.ui.home.guide;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Nanny_Detail extends MyActivity {
    TextView news_detail_title, news_detail_date;
    WebView news_detail_web;
    String id = "";
    TextView detail_person, detail_telephone;
    Button detail_dail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nanny_detail);

        setActionBarTitle("家政服务");

        news_detail_title = (TextView) findViewById(R.id.news_detail_title);
        news_detail_date = (TextView) findViewById(R.id.news_detail_date);
        news_detail_web = (WebView) findViewById(R.id.news_detail_web);
        // A transparent background lets the layout's own background show behind the page.
        news_detail_web.setBackgroundColor(Color.TRANSPARENT);

        detail_person = (TextView) findViewById(R.id.detail_person);
        detail_telephone = (TextView) findViewById(R.id.detail_telephone);
        detail_dail = (Button) findViewById(R.id.detail_dail);

        try {
            id = getIntent().getStringExtra("id");
            if(Constant.Log){
                // This reads a different extra, "newsId", and runs only after id is set, so an
                // exception here leaves id unchanged.
                Log.d("TAG",getIntent().getStringExtra("newsId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.add("act", "domesticDetails");
        params.add("id", id);
        Arad.http.post(Constant.URL,params,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(Constant.Log){
                    Log.d("TAG", response.toString());
                }
                try {
                    // No succeed code is checked; a reply without "domestic" throws, is caught,
                    // and leaves every view and the button as they were.
                    JSONObject json = response.getJSONObject("domestic");
                    news_detail_title.setText(json.getString("title"));
                    news_detail_date.setText(json.getString("createtime"));
                    news_detail_web.loadUrl(Constant.IMGPATH + json.getString("content"));
                    detail_person.setText(json.getString("name"));
                    detail_telephone.setText(json.getString("phone"));

                    // The number is copied into a final local so the click listener can use it
                    // after this callback returns.
                    final String phone = json.getString("phone");

                    // The listener is attached only on a successful parse, so until the reply
                    // arrives this code gives the button no action.
                    detail_dail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which needs the CALL_PHONE permission.
                            Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(it);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onSuccess(statusCode, headers, response);
            }
        });
    }
}
