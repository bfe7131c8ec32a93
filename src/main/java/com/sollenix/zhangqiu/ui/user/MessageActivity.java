/*
 * Lists stored notifications. Each time it opens, it sets the messagenum preference to 0 and
 * broadcasts com.zqt.push. It then loads up to 10 ZQMessage rows from the local xUtils database,
 * highest id first, into a ZQMessageAdapter. When a new intent reaches an existing instance,
 * onNewIntent reloads the same query without resetting the count.
 */
package com.sollenix.zhangqiu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ZQMessage;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.adapter.ZQMessageAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.utils.PreferencesUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MyActivity {
    @ViewInject(R.id.message_lv)
    private ListView message_lv;
    private List<ZQMessage> zqMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Must come after setContentView so that the @ViewInject field message_lv is found in the
        // layout. Before this call message_lv is null.
        ViewUtils.inject(this);

        setActionBarTitle("消息通知");
        PreferencesUtils.putInt(this, "messagenum", 0);
        Intent intent = new Intent();
        intent.setAction("com.zqt.push");
        sendBroadcast(intent);
        try {

            DbUtils db = DbUtils.create(this);
            zqMessages = db.findAll(Selector.from(ZQMessage.class).orderBy("id", true).limit(10));
            // findAll can return null when there are no rows. An empty list is substituted so the
            // adapter always gets a list and shows nothing.
            if (zqMessages == null) {
                zqMessages = new ArrayList<ZQMessage>();
            }
            message_lv.setAdapter(new ZQMessageAdapter(MessageActivity.this, zqMessages));

        } catch (Exception e) {
            // A database error is only logged, and the list stays without an adapter.
            Logg.e("消息通知-e---", e);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {

            DbUtils db = DbUtils.create(this);
            zqMessages = db.findAll(Selector.from(ZQMessage.class).orderBy("id", true).limit(10));
            if (zqMessages == null) {
                zqMessages = new ArrayList<ZQMessage>();
            }
            message_lv.setAdapter(new ZQMessageAdapter(MessageActivity.this, zqMessages));

        } catch (Exception e) {
            Logg.v("消息通知-e---" + e.getMessage());
        }

    }
}
