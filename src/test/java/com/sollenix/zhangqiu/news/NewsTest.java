/*
 * Follows news from the home grid. A NewsList pages through its rows and copes with a failed page
 * and with tab clicks made while a page loads. A row opens a text detail, whose body page the test
 * also fetches over HTTP. A video detail hands its video on to a viewer. The two helpers find the
 * list's footer text and a category tab by name.
 */
package com.sollenix.zhangqiu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.sollenix.zhangqiu.ui.home.news.NewsVideoDetail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends PortalTest {

	@Test
	public void homeGridOpensNewsListThatPagesAndOpensDetails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent open = nextStarted();
		assertEquals(NewsList.class.getName(), open.getComponent().getClassName());
		NewsList news = Robolectric.buildActivity(NewsList.class, open).setup().get();
		ListView list = ((PullDownView) news.findViewById(R.id.news_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		ViewPager banner = (ViewPager) news.findViewById(R.id.viewpager);
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2));
		// Position 2 is the second news row.
		assertEquals("城区道路改造完成 主干道全线通车", ((News) list.getItemAtPosition(2)).getTitle());

		// A failed page, and a page asked for while the tab's first page loads, are asked for again.
		server.failing = "{}";
		footer(list).performClick();
		assertTrue(waitFor(() -> "加载更多".equals(((TextView) footer(list)).getText().toString())));
		server.failing = null;
		// This is the first category tab, and clicking it reloads that tab's first page.
		View first = ((ViewGroup) ((ViewGroup) news.findViewById(R.id.news_title)).getChildAt(0)).getChildAt(0);
		first.performClick();
		// A load-more is asked for during that reload; the list must end with just the first page
		// and the footer ready again.
		footer(list).performClick();
		assertTrue(waitFor(() -> rowCount(list) == 10 && "加载更多".equals(((TextView) footer(list)).getText().toString())));
		footer(list).performClick();
		// The second page adds only two rows, so the footer is hidden.
		assertTrue(waitFor(() -> rowCount(list) == 12));
		assertEquals(View.GONE, footer(list).getVisibility());
		// Position 12 is the last row, n11.
		list.performItemClick(null, 12, 12);
		Intent detail = nextStarted();
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("n11", detail.getStringExtra("newsId"));
		NewsDetail page = Robolectric.buildActivity(NewsDetail.class, detail).setup().get();
		TextView title = (TextView) page.findViewById(R.id.news_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("明水古城夜市开街 小吃摊位过百")));
		assertEquals("2014-05-10 09:30", ((TextView) page.findViewById(R.id.news_detail_date)).getText().toString());
		String body = shadowOf((WebView) page.findViewById(R.id.news_detail_web)).getLastLoadedUrl();
		assertEquals(server.imgPath() + "news/n11.html", body);
		HttpURLConnection served = (HttpURLConnection) new URL(body).openConnection();
		assertEquals(200, served.getResponseCode());
		// The body page is fetched as well, to show the server serves it for the id and answers
		// 404 for an unknown id.
		assertTrue(new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("明水古城夜市开街 小吃摊位过百"));
		assertEquals(404, ((HttpURLConnection) new URL(server.imgPath() + "news/n99.html").openConnection()).getResponseCode());

		first.performClick(); // 视频 is chosen while that tab loads
		tab(news, "视频").performClick();
		// Two rows show that the late answer for the first tab did not replace the video tab's
		// rows.
		assertTrue(waitFor(() -> rowCount(list) == 2));
		list.performItemClick(null, 3, 3);
		Intent video = nextStarted();
		assertEquals(NewsVideoDetail.class.getName(), video.getComponent().getClassName());
		NewsVideoDetail player = Robolectric.buildActivity(NewsVideoDetail.class, video).setup().get();
		TextView videoTitle = (TextView) player.findViewById(R.id.news_detail_title);
		assertTrue(waitFor(() -> videoTitle.getText().toString().equals("视频:非遗剪纸艺人的一天")));
		// Once the video detail has loaded, it starts the viewer with the video's URL by itself.
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://video.portal.example/n16.mp4", view.getDataString());

		// Opened without extras, as District_Around opens it: the local news section.
		NewsList plain = Robolectric.buildActivity(NewsList.class).setup().get();
		assertTrue(waitFor(() -> rowCount(((PullDownView) plain.findViewById(R.id.news_list)).getListView()) > 0));
	}


	/** The "加载更多" text of the list's footer. */
	static View footer(ListView list) {
		// With footers, the list's adapter is a HeaderViewListAdapter, which returns the footer
		// view itself for the last position. Clicks and text reads therefore reach the footer that
		// is shown.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	/** The category tab with the name. */
	static View tab(NewsList news, String name) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.news_title)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab holds its name in a child with id title. Tabs without a match are skipped,
			// and null is returned when no tab matches.
			View t = tabs.getChildAt(i).findViewById(R.id.title);
			if (t instanceof TextView && name.equals(((TextView) t).getText().toString()))
				return tabs.getChildAt(i);
		}
		return null;
	}
}
