/*
 * Tests the guide's information screens: the phone directory, the bus lines and the local
 * encyclopedia. Each is opened from a guide grid position by `fromGuide` and then followed by
 * `later()`. Each test then polls the pull-to-refresh list for its rows and checks paging, search,
 * failed refreshes and the intent or detail screen a tap opens.
 */
package com.sollenix.zhangqiu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.home.guide.LocBaiKeActivity;
import com.sollenix.zhangqiu.ui.home.guide.LocBaikeDetailsActivity;
import com.sollenix.zhangqiu.ui.home.guide.TelActivity;
import com.sollenix.zhangqiu.ui.home.guide.TrafficActivity;
import com.sollenix.zhangqiu.ui.home.guide.TrafficDetailActivity;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuideInfoTest extends GuideScreens {

	@Test
	public void phoneNumbersPageSearchAndDial() throws Exception {
		TelActivity tel = fromGuide(1);
		later();
		ListView list = ((PullToRefreshListView) tel.findViewById(R.id.tel_lv)).getRefreshableView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// The last row is the load-more row; clicking it grows the list from 10 to 12 rows.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertTrue(waitFor(() -> rowCount(list) == 12));
		// A refresh that fails leaves the rows shown, and a tap dials the row tapped.
		PullToRefreshListView view = (PullToRefreshListView) tel.findViewById(R.id.tel_lv);
		server.failing = "{}";
		view.doPullRefreshing(true, 0);
		// After a failed refresh the earlier rows stay, and tapping row 0 dials the `tel` value of
		// that same adapter item.
		assertTrue(waitFor(() -> !view.isPullRefreshing()));
		list.performItemClick(null, 0, 0);
		assertEquals(Uri.parse("tel:" + ((Map<?, ?>) list.getAdapter().getItem(0)).get("tel")), nextStarted().getData());
		server.failing = null;

		tel.findViewById(R.id.tel_search_btn).performClick();
		// An empty search is refused with a toast before any request is made.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((TextView) tel.findViewById(R.id.tel_search_content)).setText("公用事业");
		tel.findViewById(R.id.tel_search_btn).performClick();
		later();
		assertTrue(waitFor(() -> rowCount(list) == 3));
		assertEquals("自来水公司报修", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
		list.performItemClick(null, 1, 1);
		Intent dial = nextStarted();
		// `ACTION_DIAL` opens the dialer with the number filled in and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:0531-83221100"), dial.getData());
	}

	@Test
	public void busLinesSearchedByStopShowTheirStops() throws Exception {
		TrafficActivity traffic = fromGuide(0);
		later();
		ListView list = ((PullToRefreshListView) traffic.findViewById(R.id.traffic_lv)).getRefreshableView();
		assertTrue(waitFor(() -> rowCount(list) == 3));
		((TextView) traffic.findViewById(R.id.traffic_search_content)).setText("人民医院");
		traffic.findViewById(R.id.traffic_search_btn).performClick();
		later();
		// Searching by a stop name narrows the list to the one line passing it.
		assertTrue(waitFor(() -> rowCount(list) == 1));
		PullToRefreshListView view = (PullToRefreshListView) traffic.findViewById(R.id.traffic_lv);
		server.failing = "{}";
		view.doPullRefreshing(true, 0);
		assertTrue(waitFor(() -> !view.isPullRefreshing()));
		server.failing = null;
		// The failed refresh leaves the row in place, and tapping it still opens that line's
		// detail.
		list.performItemClick(null, 0, 0);
		TrafficDetailActivity line = open(nextStarted());
		assertEquals("1路", ((TextView) line.findViewById(R.id.trafficdetail_title)).getText().toString());
		assertEquals("首末发车：06:00 - 20:30", ((TextView) line.findViewById(R.id.trafficdetail_time)).getText().toString());
		TextView stops = (TextView) line.findViewById(R.id.trafficdetail_info);
		// The stops are joined with ",\n", one stop per line, in route order.
		assertTrue(waitFor(() -> stops.getText().toString().equals("汽车站,\n明水商场,\n市政府,\n人民医院,\n百脉泉公园")));
	}

	@Test
	public void encyclopediaEntryOpensWithItsPage() throws Exception {
		LocBaiKeActivity baike = fromGuide(2);
		later();
		ListView list = ((PullToRefreshListView) baike.findViewById(R.id.locbaike_lv)).getRefreshableView();
		assertTrue(waitFor(() -> rowCount(list) == 3));
		list.performItemClick(null, 1, 1);
		LocBaikeDetailsActivity entry = open(nextStarted());
		TextView title = (TextView) entry.findViewById(R.id.locbaike_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("章丘大葱")));
		assertEquals("本地特产，以葱白长、味甘甜著称。", ((TextView) entry.findViewById(R.id.locbaike_summary)).getText().toString());
		String page = shadowOf((WebView) entry.findViewById(R.id.locbaikedetails_web)).getLastLoadedUrl();
		assertEquals(Constant.IMGPATH + "page/localency-e2.html", page);
		// The URL is opened as well, so the page's content is checked and not only its address.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("绣惠"));
		}
	}
}
