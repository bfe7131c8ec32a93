/*
 * Walks the beauty section from its home to a type's list and on to one item's detail. Ten rows of
 * type bt3 are added to the server first so the list has more than one page. The home's banner and
 * the nail button's tag must be loaded before the click, since that tag is the type the list opens
 * with. Paging, search, refresh and the detail's web page are all checked against the server's
 * data.
 */
package com.sollenix.zhangqiu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Detail;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Home;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_List;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BeautyTest extends ShopScreens {

	@Test
	public void typeListsItsItemsPagedAndSearchedAndAnItemShowsItsDataAndPage() throws Exception {
		for (int i = 1; i <= 10; i++)
			server.add("beauty", Map.of("type", "bt3", "title", "法式美甲" + i));
		Beauty_Home home = Robolectric.buildActivity(Beauty_Home.class).setup().get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2 && "bt3".equals(home.findViewById(R.id.beauty_nail).getTag())));
		home.findViewById(R.id.beauty_nail).performClick();

		Beauty_List list = openNext();
		PullDownView items = (PullDownView) list.findViewById(R.id.beauty_list);
		assertTrue(waitFor(() -> count(items) == 10));
		// With server.failing set to "{}", the load-more click must fail and leave the footer
		// showing 加载更多, ready to be clicked again.
		server.failing = "{}";
		footer(items).performClick();
		assertTrue(waitFor(() -> "加载更多".equals(((TextView) footer(items)).getText().toString())));
		server.failing = null;
		footer(items).performClick();
		// The second page brings 2 more rows, 12 in all, and with nothing left the footer is
		// hidden.
		assertTrue(waitFor(() -> count(items) == 12));
		assertEquals("春季新款美甲", ((Market) rows(items.getListView()).getItem(0)).getTitle());
		assertEquals(View.GONE, footer(items).getVisibility());
		((EditText) list.findViewById(R.id.search_editor)).setText("护理");
		list.findViewById(R.id.search_button).performClick();
		assertTrue(waitFor(() -> count(items) == 1));
		pullDown(items);
		// A pull-down refresh must keep the search word, so the list stays at its one match.
		assertTrue(waitFor(() -> count(items) == 1));
		// Position 1 is the first row after the list's header.
		items.getListView().performItemClick(null, 1, 1);

		Beauty_Detail detail = openNext();
		TextView title = (TextView) detail.findViewById(R.id.beauty_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("手足护理套餐")));
		assertEquals("指尖美甲坊", ((TextView) detail.findViewById(R.id.beauty_detail_sourte)).getText().toString());
		assertEquals("13905310003", ((TextView) detail.findViewById(R.id.detail_telephone)).getText().toString());
		String page = shadowOf((WebView) detail.findViewById(R.id.beauty_detail_content)).getLastLoadedUrl();
		// The detail's body is a page under the server's image path, fetched here to check its
		// text.
		assertEquals(server.imgPath() + "page/beauty-b6.html", page);
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("去角质、滋润护理。"));
		}
	}
}
