package com.sollenix.zhangqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends PortalTest {

	@Test
	public void homeShowsBannerGridAndMessageBadge() throws Exception {
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "messagenum", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		assertTrue(main.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2 && page(banner, "本地资讯:城区道路改造完成") != null));
		page(banner, "本地资讯:城区道路改造完成").findViewById(R.id.pager_image).performClick();
		Intent detail = nextStarted();
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("n1", detail.getStringExtra("newsId"));

		GridView grid = (GridView) main.findViewById(R.id.gridview);
		Class<?>[] sections = { NewsList.class, ShopHome.class, Coupoun_List.class, House_Home.class,
				Recruit_Home.class, Car_Home.class, Second_List.class, Beauty_Home.class, Univer_Home.class,
				Bbs_GuidListActivity.class, District_Home.class, Guide_Home.class };
		assertEquals(12, grid.getAdapter().getCount());
		for (int i = 0; i < sections.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(sections[i].getName(), nextStarted().getComponent().getClassName());
		}

		TextView badge = (TextView) main.findViewById(R.id.msg_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		badge.performClick();
		assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

}
