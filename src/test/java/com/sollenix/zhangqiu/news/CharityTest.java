/*
 * Checks the charity tab of MainActivity and the CharityFragment it shows. The tests cover the
 * list with its banner, opening a welfare detail, a pull-to-refresh while the list is scrolled,
 * and load-more after a failure. They also check that the list goes back to its first page when
 * the fragment's view is rebuilt. The last test hosts the fragment in a bare FragmentActivity, to
 * show that it lists without MainActivity's action bar.
 */
package com.sollenix.zhangqiu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Charity;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.welfare.WelfareDetail;
import com.sollenix.zhangqiu.ui.model.CharityFragment;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CharityTest extends PortalTest {

	@Test
	public void charityTabListsWelfareWithBannerAndOpensOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_charity).performClick();
		// The fragment's view appears only after the tab click is handled, so the list is looked
		// up once it exists.
		assertTrue(waitFor(() -> main.findViewById(R.id.charity_list) != null));
		ListView list = ((PullDownView) main.findViewById(R.id.charity_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 3));
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2));
		// With three rows, position 3 is the last one, since one list position comes before the
		// rows.
		assertEquals("无偿献血车进社区 周六全天采血", ((Charity) list.getItemAtPosition(3)).getTitle());

		list.performItemClick(null, 3, 3);
		Intent open = nextStarted();
		assertEquals(WelfareDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("c2", open.getStringExtra("id"));
		WelfareDetail detail = Robolectric.buildActivity(WelfareDetail.class, open).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.news_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("无偿献血车进社区 周六全天采血")));
		assertEquals("2014-05-12 08:30", ((TextView) detail.findViewById(R.id.news_detail_date)).getText().toString());
		// The body is a page on the server named after the id.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_web)).getLastLoadedUrl().endsWith("/chari/c2.html"));
	}

	@Test
	public void charityRefreshesPagesOnAfterAFailureAndStartsAgainWhenMadeAgain() throws Exception {
		// Ten more records make thirteen in all: a ten-row first page, then three rows for the
		// load-more that moreAfterFailure expects to reach 13.
		for (int i = 0; i < 10; i++)
			server.add("chari", Map.of("title", "公益活动" + i, "createtime", "2014-04-10 08:00"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_charity).performClick();
		assertTrue(waitFor(() -> main.findViewById(R.id.charity_list) != null));
		PullDownView pull = (PullDownView) main.findViewById(R.id.charity_list);
		ListView list = pull.getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// a pull-to-refresh, with the list scrolled while the answer is on its way
		Method refresh = PullDownView.class.getDeclaredMethod("refresh");
		refresh.setAccessible(true);
		refresh.invoke(pull);
		list.scrollListBy(list.getHeight());
		// The count is ten, not twenty: the refresh answer replaces the rows even though the list
		// moved in the meantime.
		assertTrue(waitFor(() -> rowCount(list) == 10));

		moreAfterFailure(pull, "{}", 13);

		// the tab's view made again lists the first page
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment charity = fm.findFragmentByTag("charity");
		// Detaching and attaching destroys and recreates the fragment's view, while the fragment
		// itself stays.
		fm.beginTransaction().detach(charity).commitNow();
		fm.beginTransaction().attach(charity).commitNow();
		ListView again = ((PullDownView) main.findViewById(R.id.charity_list)).getListView();
		// The rebuilt view starts over at ten rows instead of keeping the thirteen loaded before.
		assertTrue(waitFor(() -> rowCount(again) == 10));
	}

	@Test
	public void charityListShowsInAHostWithoutTheActionBar() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CharityFragment()).commitNow();
		ListView list = ((PullDownView) host.findViewById(R.id.charity_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 3));
	}
}
