/*
 * Follows the shop section from its home grid to a category's list, through paging and a search,
 * to a shop's detail and its map. It also checks that a subcategory switched during a load ends on
 * the right page. Ten k1 partners are added first so the category has a second page.
 */
package com.sollenix.zhangqiu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Partner;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.shop.MapDetail;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.sollenix.zhangqiu.ui.home.shop.ShopHome;
import com.sollenix.zhangqiu.ui.home.shop.ShopList;
import com.sollenix.zhangqiu.ui.home.shop.ShopSearchList;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends ShopScreens {

	@Test
	public void categoryListsItsShopsPagedAndSearchOpensAShopAndItsMap() throws Exception {
		for (int i = 1; i <= 10; i++)
			server.add("partner", Map.of("category", "k1", "sourte", "k11", "title", "大葱宴分店" + i));
		ShopHome home = Robolectric.buildActivity(ShopHome.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		// The grid's 3 categories and the banner's 2 pictures must be loaded before a category is
		// opened.
		assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3 && banner.getAdapter().getCount() == 2));
		grid.performItemClick(null, 0, 0);

		ShopList list = openNext();
		PullDownView shops = (PullDownView) list.findViewById(R.id.shop_list);
		assertTrue(waitFor(() -> count(shops) == 10));
		// The first row is 章丘大葱宴饭庄, not one of the added rows; the footer shows while more remain,
		// and one click adds 2 rows, 12 in all, then hides it.
		assertEquals("章丘大葱宴饭庄", ((Partner) rows(shops.getListView()).getItem(0)).getTitle());
		assertEquals(View.VISIBLE, footer(shops).getVisibility());
		footer(shops).performClick();
		assertTrue(waitFor(() -> count(shops) == 12));
		assertEquals(View.GONE, footer(shops).getVisibility());
		// Position 3 counts the list's header, so this is the third shop, whose id is s2.
		shops.getListView().performItemClick(null, 3, 3);
		assertEquals("s2", nextStarted().getStringExtra("id"));

		((EditText) home.findViewById(R.id.search_editor)).setText("KTV");
		home.findViewById(R.id.search_button).performClick();
		ShopSearchList found = openNext();
		PullDownView results = (PullDownView) found.findViewById(R.id.shop_list);
		// The search results are counted right after the screen opens, without a wait.
		assertEquals(2, count(results));
		// Position 2, again past the header, is the second result.
		results.getListView().performItemClick(null, 2, 2);
		ShopDetail detail = openNext();
		TextView name = (TextView) detail.findViewById(R.id.shop_detail_name);
		assertTrue(waitFor(() -> name.getText().toString().equals("金嗓子量贩KTV")));
		assertEquals("地址：山泉路12号", ((TextView) detail.findViewById(R.id.shop_detail_site)).getText().toString());
		detail.findViewById(R.id.shop_detail_map).performClick();
		MapDetail map = openNext();
		assertEquals("经度：117.5333    纬度：36.6799",
				((TextView) map.findViewById(R.id.map_detail_location)).getText().toString());
	}

	@Test
	public void subcategoryPickedWhileAPageLoadsAndFailedLoadsAreFetched() throws Exception {
		for (int i = 1; i <= 10; i++)
			server.add("partner", Map.of("category", "k1", "sourte", "k11", "title", "大葱宴分店" + i));
		ShopList list = open(new Intent(RuntimeEnvironment.getApplication(), ShopList.class).putExtra("id", "k1"));
		PullDownView shops = (PullDownView) list.findViewById(R.id.shop_list);
		assertTrue(waitFor(() -> count(shops) == 10));
		// 小吃快餐, and back to 中餐 before its page has come
		ViewGroup titles = (ViewGroup) ((ViewGroup) list.findViewById(R.id.shop_list_title)).getChildAt(0);
		// Two title tabs are clicked back to back: the list must end with the first tab's 10 rows
		// and the loading dialog closed, whichever answer comes last.
		titles.getChildAt(2).performClick();
		titles.getChildAt(0).performClick();
		assertTrue(waitFor(() -> count(shops) == 10 && !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("章丘大葱宴饭庄", ((Partner) rows(shops.getListView()).getItem(0)).getTitle());
		// moreAfterFailure gets "error" and 12, the 10 rows plus 2 from the next page.
		moreAfterFailure(shops, "error", 12);

		// a category without subcategories has no list to fill
		ShopList none = open(new Intent(RuntimeEnvironment.getApplication(), ShopList.class).putExtra("id", "k9"));
		// Refreshing a list that has nothing to load must still close the loading dialog.
		pullDown((PullDownView) none.findViewById(R.id.shop_list));
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}
}
