/*
 * Collects a rental listing in a form and posts it to the server as an "addHouse" request.
 * onCreate reads "id" and "model" from the launching intent, labels the widgets, and picks the
 * rent unit from model. It then asks the server ("preHouse") for the district and facility lists
 * that fill the selectors. Choices made outside this screen come back through onActivityResult
 * under request codes 1001 to 1004, which put display text into the widgets and store the matching
 * ids in areaupid, sexupid and img. The commit button reads every widget plus those fields, and a
 * reply of "000" closes the screen.
 */
package com.sollenix.zhangqiu.ui.home.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.CheckGrid;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_grid;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class House_Rent_Edit extends MyActivity
{
    Button cancel, commit;

    EditText house_property_room, house_property_meetroom, house_property_washroom;

    Editor_with_unit house_rent_value, house_rent_area, house_rent_acreage;

    Editor house_rent_telephone, house_rent_contract, house_rent_title, house_rent_address;

    Selector house_rent_sex, house_rent_street, house_rent_description;

    TextView house_rent_shape;

    Editor_grid house_rent_content;

    ImageView house_rent_image;

    /**
     * Image path returned by ImageUploadActivity. It is sent as-is with the commit and shown with
     * Constant.IMGPATH in front of it. It stays empty if no image was picked.
     */
    String img = "";
    /**
     * Taken from the intent extra "id" and sent unchanged as the "id" parameter of addHouse. It is
     * null when the launcher sets no such extra.
     */
    String id = "";
    /**
     * Chooses the rent unit only. It is not sent with the commit.
     */
    String model = "";
    String userId = "";
    /**
     * Holds the display labels in the same order as the codes in sexid. A picked index is looked
     * up in both lists, so the two must stay the same length and order.
     */
    ArrayList<String> sex = new ArrayList<String>();
    ArrayList<String> sexid = new ArrayList<String>();
    /**
     * Holds the sexid code of the last pick. It is sent as "sex", or as an empty string if nothing
     * was picked.
     */
    String sexupid = "";

    /**
     * Holds district names, filled by the preHouse reply at the same time as areaid, so index i in
     * one list matches index i in the other.
     */
    ArrayList<String> area = new ArrayList<String>();
    ArrayList<String> areaid = new ArrayList<String>();
    /**
     * Holds the district id of the last street pick, sent as "districtId". It is empty until a
     * street is chosen.
     */
    String areaupid = "";

    /**
     * Holds facility entries built from the "welfare" array, each carrying its server id, and
     * handed to the grid editor.
     */
    ArrayList<CheckGrid> include = new ArrayList<CheckGrid>();

    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_rent_edit);
        setActionBarTitle("编辑租房信息");

        // Shows the same default drawable while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk, and a corner radius of 0 leaves them square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_big)
                .showImageForEmptyUri(R.drawable.default_img_big)
                .showImageOnFail(R.drawable.default_img_big)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        // getStringExtra returns null rather than throwing when an extra is missing, so id and
        // model can still end up null here.
        try
        {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            model = intent.getStringExtra("model");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Logg.v("House_Rent_Edit—model：" + model);
        Logg.v("House_Rent_Edit—id：" + id);

        userId = AppHolder.getInstance().getUser().getId();

        house_rent_image = (ImageView) findViewById(R.id.house_rent_image);

        house_rent_sex = (Selector) findViewById(R.id.house_rent_sex);

        house_rent_content = (Editor_grid) findViewById(R.id.house_rent_content_lable);

        house_rent_shape = (TextView) findViewById(R.id.house_rent_shape);

        house_rent_address = (Editor) findViewById(R.id.house_rent_address);
        house_rent_title = (Editor) findViewById(R.id.house_rent_title);

        house_rent_contract = (Editor) findViewById(R.id.house_rent_contract);
        house_rent_telephone = (Editor) findViewById(R.id.house_rent_telephone);
        house_rent_acreage = (Editor_with_unit) findViewById(R.id.house_rent_acreage);

        house_rent_street = (Selector) findViewById(R.id.house_rent_street);

        house_rent_description = (Selector) findViewById(R.id.house_rent_description);

        house_rent_area = (Editor_with_unit) findViewById(R.id.house_rent_area);

        house_rent_value = (Editor_with_unit) findViewById(R.id.house_rent_value);

        house_property_room = (EditText) findViewById(R.id.house_property_room);
        house_property_meetroom = (EditText) findViewById(R.id.house_property_meetroom);
        house_property_washroom = (EditText) findViewById(R.id.house_property_washroom);

        commit = (Button) findViewById(R.id.commit);
        cancel = (Button) findViewById(R.id.cancel);

        house_rent_address.setLabel("小区");
        house_rent_title.setLabel("标题");
        house_rent_content.setLabel("设施");
        house_rent_contract.setLabel("联系人");
        house_rent_telephone.setLabel("手机号");
        house_rent_telephone.setNumber();
        house_rent_acreage.setLabel("面积");
        house_rent_acreage.setNumber();
        house_rent_street.setLabel("街道");
        house_rent_description.setLabel("描述");
        house_rent_shape.setText("户型");
        house_rent_area.setLabel("详细地址");

        house_rent_value.setLabel("租金");
        house_rent_value.setNumber();
        house_rent_sex.setLabel("性别限制");

        house_rent_address.setHint("1-30字");
        house_rent_acreage.setUnit("平米");
        // The literal comes first so a null model cannot throw. A model of "8" or "1" gets its own
        // unit, and any other value, including null, gets the third one.
        if ("8".equals(model))
        {
            house_rent_value.setUnit("元/天");
        }
        else if ("1".equals(model))
        {
            house_rent_value.setUnit("万元");
        }
        else
        {
            house_rent_value.setUnit("元/月");
        }

        // Picking index 1 shows the second label and sets sexupid to "GIRL".
        sex.add("限男生");
        sex.add("限女生");
        sex.add("不限男女");
        sexid.add("BOY");
        sexid.add("GIRL");
        sexid.add("ALL");

        // The server's "area" and "welfare" arrays fill the district and facility lists. The
        // selectors receive their lists only inside this reply, so until it arrives, or if it
        // fails, they stay empty. A parse error part-way leaves the lists partly filled and skips
        // the setSelectors calls.
        RequestParams params = new RequestParams();
        params.add("act", "preHouse");
        Arad.http.post(Constant.URL, params,
                new JsonHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response)
                    {
                        try
                        {
                            JSONArray areaarray = response.getJSONArray("area");
                            for (int i = 0; i < areaarray.length(); i++)
                            {
                                area.add(areaarray.getJSONObject(i).getString("name"));
                                areaid.add(areaarray.getJSONObject(i).getString("id"));
                            }
                            JSONArray welfarearray = response.getJSONArray("welfare");
                            for (int i = 0; i < welfarearray.length(); i++)
                            {
                                CheckGrid one = new CheckGrid(welfarearray.getJSONObject(i).getString("name"));
                                one.setId(welfarearray.getJSONObject(i).getString("id"));
                                include.add(one);
                            }
                            // Request code 1001 (and 1002 for sex below) pairs with the case of
                            // the same number in onActivityResult, which maps the returned index
                            // back through these lists.
                            house_rent_street.setSelectors(area, 1001);
                            house_rent_sex.setSelectors(sex, 1002);
                            house_rent_content.setmItemlist(include);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        super.onSuccess(statusCode, headers, response);
                    }

                });

        // The uploader's result comes back under 1004, where its "path" extra becomes img.
        house_rent_image.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(House_Rent_Edit.this,
                        ImageUploadActivity.class);
                startActivityForResult(intent, 1004);
            }
        });

        commit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Every parameter is read at click time, so whatever is in the widgets and picked
                // fields at that moment is sent.
                RequestParams requestParams = new RequestParams();
                requestParams.add("act", "addHouse");
                requestParams.add("id", id);
                requestParams.add("title", house_rent_title.getValue());
                requestParams.add("description",
                        house_rent_description.getValue());
                requestParams.add("contacts", house_rent_contract.getValue());
                requestParams.add("mobile", house_rent_telephone.getValue());
                // The identity is fixed to "personal" rather than taken from any widget.
                requestParams.add("identity", "personal");
                requestParams.add("districtId", areaupid);
                requestParams.add("sex", sexupid);

                Log.v("KJY", "性别：" + sexupid);

                requestParams.add("name", house_rent_address.getValue());
                // The street name and the typed detailed address are joined with no separator into
                // one "area" value.
                requestParams.add("area", house_rent_street.getValue()
                        + house_rent_area.getValue());
                requestParams.add("rent", house_rent_value.getValue());
                // Typing 2, 1 and 1 sends "2室1厅1卫". Empty boxes still send the three characters
                // with nothing before them.
                requestParams.add("bedroom", house_property_room.getText()
                        .toString() + "室"
                        + house_property_meetroom.getText().toString() + "厅"
                        + house_property_washroom.getText().toString() + "卫");
                requestParams.add("square", house_rent_acreage.getValue());
                requestParams.add("welfare", house_rent_content.getValue());
                requestParams.add("img", img);
                requestParams.add("userId", userId);

                Log.v("KJY", "49、添加房产-requestParams:" + Constant.URL + "?"
                        + requestParams.toString());

                Arad.http.post(Constant.URL, requestParams,
                        new JsonHttpResponseHandler()
                        {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                    JSONObject response)
                            {
                                try
                                {
                                    Logg.v(" 49、添加房产:"+response.getString("succeed"));
                                    // Any code other than "000" leaves the form filled so the user
                                    // can resubmit. A reply without "succeed" throws and only
                                    // prints the stack trace.
                                    if (response.getString("succeed").equals("000"))
                                    {
                                        MessageUtils.showShortToast(House_Rent_Edit.this, "提交成功");
                                        House_Rent_Edit.this.finish();
                                    }
                                    else
                                    {
                                        MessageUtils.showShortToast(House_Rent_Edit.this, "提交失败请重试！");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                House_Rent_Edit.this.finish();
            }
        });

        // Request code 1003 pairs with the case that reads the "content" extra back into the
        // description.
        house_rent_description.setDetail(1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing was returned, e.g. the picker was left with the back key
        if (data == null)
        {
            // resultCode is not checked, so any non-null data is applied.
            return;
        }
        switch (requestCode)
        {
            case 1001:
                // A missing "selected" extra defaults to 0, which picks the first district. The
                // same index is read again for areaid, so name and id stay in step.
                house_rent_street.setValue(area.get(data.getIntExtra(
                        "selected", 0)));
                areaupid = areaid
                        .get(data.getIntExtra("selected", 0));
                break;
            case 1002:
                house_rent_sex.setValue(sex.get(data.getIntExtra(
                        "selected", 0)));
                sexupid = sexid
                        .get(data.getIntExtra("selected", 0));
                break;
            case 1003:
                house_rent_description.setValue(data.getStringExtra("content"));
                break;
            case 1004:
                // The image is shown from Constant.IMGPATH plus the returned path, while the bare
                // path is what commit sends.
                img = data.getStringExtra("path");
                ImageLoader.getInstance().displayImage(
                        Constant.IMGPATH + img,
                        house_rent_image,
                        options,
                        new SimpleImageLoadingListener()
                        {
                        });
                Log.v("KJY", "houseimg:" + Constant.IMGPATH + data);
                break;

        }

    }
}
