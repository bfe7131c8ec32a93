/*
 * Shows a list screen titled for the community, with the layout's top title bar hidden. The
 * PullDownView's list is bound to a coupon list adapter over dataList, which starts empty and is
 * neither filled nor refreshed here, and no pull listener is set.
 */
package com.sollenix.zhangqiu.ui.user;

import android.os.Bundle;
import android.view.View;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.bean.TitleMap;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.adapter.CoupounListAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;

import java.util.ArrayList;
import java.util.List;

public class UserManage_Bbs extends MyActivity {
	TitleBarScrollView titlebar;
	PullDownView list;

	ArrayList<TitleMap> titlelist = new ArrayList<TitleMap>();

	List<Preferential> dataList = new ArrayList<Preferential>();

	/**
	 * Built at field initialisation with the activity as its context, before onCreate runs. It is
	 * bound to the list only in onCreate.
	 */
	CoupounListAdapter coupounListAdapter = new CoupounListAdapter(UserManage_Bbs.this, dataList);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_with_title);

		setActionBarTitle("社区列表");
		titlebar = (TitleBarScrollView) findViewById(R.id.list_titlebar);
		list = (PullDownView) findViewById(R.id.list_listview);
		list.getListView().setAdapter(coupounListAdapter);

		// 不需要顶部滚动栏，将其隐藏
		titlebar.setVisibility(View.GONE);
	}
}
