/*
 * Robolectric tests of MainActivity's home screen against the PortalServer that PortalTest sets
 * up. They cover the banner pages and their taps, the grid of sections and the screen each one
 * opens, the unread-message badge fed from preferences and from a push broadcast, and recreation
 * leaving one banner, no extra banner threads and one push receiver. Each test builds the activity
 * with setup(), then runs the main looper through waitFor until the server's answers show, and
 * reads started screens in order with nextStarted.
 */
package com.sollenix.zhangqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.bean.ZQMessage;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Home;
import com.sollenix.zhangqiu.ui.home.car.Car_Home;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_List;
import com.sollenix.zhangqiu.ui.home.district.Bbs_GuidListActivity;
import com.sollenix.zhangqiu.ui.home.district.District_Home;
import com.sollenix.zhangqiu.ui.home.guide.Guide_Home;
import com.sollenix.zhangqiu.ui.home.house.House_Home;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Home;
import com.sollenix.zhangqiu.ui.home.second.Second_List;
import com.sollenix.zhangqiu.ui.home.shop.ShopHome;
import com.sollenix.zhangqiu.ui.home.univer.Univer_Home;
import com.sollenix.zhangqiu.ui.user.MessageActivity;
import com.sollenix.zhangqiu.utils.PreferencesUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends PortalTest {

	@Test
	public void homeShowsBannerGridAndMessageBadge() throws Exception {
		// Stored before the activity is built, so the badge the test checks later must show 3.
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "messagenum", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		assertTrue(main.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		// Both conditions are needed: page finds only pages that already exist as pager children,
		// which a correct page count alone does not ensure.
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2 && page(banner, "本地资讯:城区道路改造完成") != null));
		page(banner, "本地资讯:城区道路改造完成").findViewById(R.id.pager_image).performClick();
		// nextStarted takes the next intent from the application's queue, so each click that opens
		// a screen must be followed by one read.
		Intent detail = nextStarted();
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("n1", detail.getStringExtra("newsId"));

		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Array index i is the grid position that must open that class.
		Class<?>[] sections = { NewsList.class, ShopHome.class, Coupoun_List.class, House_Home.class,
				Recruit_Home.class, Car_Home.class, Second_List.class, Beauty_Home.class, Univer_Home.class,
				Bbs_GuidListActivity.class, District_Home.class, Guide_Home.class };
		assertEquals(12, grid.getAdapter().getCount());
		for (int i = 0; i < sections.length; i++) {
			// No item view is passed, and the position doubles as the row id.
			grid.performItemClick(null, i, i);
			assertEquals(sections[i].getName(), nextStarted().getComponent().getClassName());
		}

		TextView badge = (TextView) main.findViewById(R.id.msg_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		badge.performClick();
		assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void homeKeepsItsSearchBarAndBadgeAfterTabSwitches() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switching tabs replaces the action bar's custom view, so the test waits for the new
		// title before going on.
		main.findViewById(R.id.main_tab_charity).performClick();
		assertTrue(waitFor(() -> main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title) != null));
		ViewPager charityBanner = (ViewPager) main.findViewById(R.id.main_charity).findViewById(R.id.viewpager);
		assertTrue(waitFor(() -> page(charityBanner, "无偿献血 传递爱心") != null));
		main.findViewById(R.id.main_tab_home).performClick();
		// Runs the tab switch's pending messages before the home action bar is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search_button));

		// A push as the push service delivers it: the message stored, counted and broadcast.
		SQLiteDatabase db = app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
		// The database and table names must match what the message screen reads; this row becomes
		// its item 0.
		db.execSQL("CREATE TABLE ZQMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT)");
		db.execSQL("INSERT INTO ZQMessage (content, time) VALUES (?, ?)", new Object[] { "明日停电通知", "2024-06-01" });
		db.close();
		PreferencesUtils.putInt(app, "messagenum", 1);
		// Same action the third test counts receivers for, so exactly one registered receiver must
		// update the badge.
		app.sendBroadcast(new Intent("com.zqt.push"));
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) main.findViewById(R.id.msg_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		badge.performClick();
		// open builds the activity the badge asked for, with its intent.
		MessageActivity messages = open(nextStarted());
		assertEquals("明日停电通知", ((ZQMessage) ((ListView) messages.findViewById(R.id.message_lv)).getItemAtPosition(0)).getContent());
	}

	@Test
	public void homeMadeAgainHasOneBannerItsThreadAndOnePushReceiver() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(waitFor(() -> page((ViewPager) controller.get().findViewById(R.id.viewpager), "本地商家:新店开业") != null));
		// Baseline taken after the first banner has loaded, so the count includes that banner's
		// thread.
		int threads = bannerThreads();
		controller.recreate();
		ViewGroup banners = (ViewGroup) controller.get().findViewById(R.id.main_home).findViewById(R.id.viewpager_layout);
		// A single child of viewpager_layout shows that the new view did not add a second banner.
		assertTrue(waitFor(() -> banners.getChildCount() == 1
				&& page((ViewPager) banners.findViewById(R.id.viewpager), "本地商家:新店开业") != null));
		// the old view's banner thread ends within its 3 s sleep
		assertTrue(waitFor(() -> bannerThreads() == threads));
		// A receiver left registered by the destroyed activity would make this 2.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction("com.zqt.push")).count());
	}

	/** The running threads that turn a banner's pages. */
	private static int bannerThreads() {
		// Counts live threads that have a frame of ImageViewPagerFragment or of any class whose
		// name starts with it, such as its inner classes.
		return (int) Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(
						"com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment"))).count();
	}

}
