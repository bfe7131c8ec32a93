/*
 * Runs the main screen: the home and charity tabs swap fragments inside one content area, while
 * the user tab replaces that area with a panel of buttons. Each panel button maps through
 * userScreens to an activity that a click starts. show() hides the visible page, saving the action
 * bar view it left, then shows or first adds the wanted page and restores its bar. The user tab
 * opens Login instead when the user id is null or empty.
 */
package com.sollenix.zhangqiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.home.HomeFragment;
import com.sollenix.zhangqiu.ui.model.CharityFragment;
import com.sollenix.zhangqiu.ui.more.AboutUs;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.user.MessageActivity;
import com.sollenix.zhangqiu.ui.user.UserInformationUpdateActivity;
import com.sollenix.zhangqiu.ui.user.UserManage_Bbs;
import com.sollenix.zhangqiu.ui.user.UserManage_Fav;
import com.sollenix.zhangqiu.ui.user.UserManage_Recruit;
import com.sollenix.zhangqiu.ui.user.UserManage_Send;
import com.sollenix.zhangqiu.ui.user.UserManage_Tuan;

import java.util.HashMap;

/** 主界面:首页、公益和用户中心 */
public class MainActivity extends MyActivity implements View.OnClickListener {

	/** 用户中心的按钮及其打开的界面 */
	private final SparseArray<Class<?>> userScreens = new SparseArray<Class<?>>();

	private View content;
	private View userPanel;
	/** 首页和公益页各建一次(以标签找回),切换时只隐藏和显示;各页的动作栏在此留存,再显示时换回 */
	private final HashMap<String, View> bars = new HashMap<String, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		content = findViewById(R.id.main_content);
		userPanel = findViewById(R.id.main_user);
		userScreens.put(R.id.main_user_info, UserInformationUpdateActivity.class);
		userScreens.put(R.id.main_user_send, UserManage_Send.class);
		userScreens.put(R.id.main_user_fav, UserManage_Fav.class);
		userScreens.put(R.id.main_user_tuan, UserManage_Tuan.class);
		userScreens.put(R.id.main_user_recruit, UserManage_Recruit.class);
		userScreens.put(R.id.main_user_bbs, UserManage_Bbs.class);
		userScreens.put(R.id.main_user_message, MessageActivity.class);
		userScreens.put(R.id.main_user_about, AboutUs.class);
		// Every button mapped in userScreens gets this listener, so one more put wires a new
		// button and its screen.
		for (int i = 0; i < userScreens.size(); i++)
			findViewById(userScreens.keyAt(i)).setOnClickListener(this);
		findViewById(R.id.main_tab_home).setOnClickListener(this);
		findViewById(R.id.main_tab_charity).setOnClickListener(this);
		findViewById(R.id.main_tab_user).setOnClickListener(this);
		// The first call adds HomeFragment, since none exists yet.
		show("home");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_home:
			show("home");
			break;
		case R.id.main_tab_charity:
			show("charity");
			break;
		case R.id.main_tab_user:
			String userId = AppHolder.getUser().getId();
			// An empty id is treated like null: not logged in.
			if (userId == null || userId.equals("")) {
				startActivity(new Intent(this, Login.class));
			} else {
				((TextView) findViewById(R.id.main_user_name)).setText(AppHolder.getUser().getNickname());
				content.setVisibility(View.GONE);
				userPanel.setVisibility(View.VISIBLE);
			}
			break;
		default:
			// Only ids put in userScreens reach here, as only those buttons and the three tabs use
			// this listener.
			startActivity(new Intent(this, userScreens.get(v.getId())));
		}
	}

	/**
	 * Example: on home, first choosing charity hides home, saves its bar under "home" and adds
	 * CharityFragment; choosing home later hides charity, saves its bar, shows home and restores
	 * the home bar.
	 */
	private void show(String tag) {
		userPanel.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (String tab : new String[] { "home", "charity" }) {
			Fragment other = fm.findFragmentByTag(tab);
			// The current bar is taken to be the visible page's, so it is saved only at the moment
			// that page gets hidden.
			if (other != null && !tab.equals(tag) && !other.isHidden()) {
				bars.put(tab, getSupportActionBar().getCustomView());
				ft.hide(other);
			}
		}
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			if (tag.equals("home"))
				ft.add(R.id.main_home, new HomeFragment(), tag);
			else
				ft.add(R.id.main_charity, new CharityFragment(), tag);
		} else {
			ft.show(fragment);
			if (bars.containsKey(tag))
				getSupportActionBar().setCustomView(bars.get(tag));
		}
		// commit schedules the changes; they apply after this method returns.
		ft.commit();
	}
}
