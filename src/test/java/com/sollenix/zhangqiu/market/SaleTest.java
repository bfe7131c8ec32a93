/*
 * Drives the sale screens against the test server: one test follows a tab's featured offer,
 * switches tab, and checks an offer's detail, favour and share; the other checks load-more after a
 * failed answer. nextStarted() takes started intents in order, so the clicks and the intent checks
 * must keep this order.
 */
package com.sollenix.zhangqiu.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.sale.Sale_Detail;
import com.sollenix.zhangqiu.ui.home.sale.Sale_List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SaleTest extends MarketTestBase {

	@Test
	public void offersOfATabAreShownFavouredAndShared() throws Exception {
		// Logged in before the list is built, since the favour at the end is expected to reach the
		// server.
		logIn("1");
		Sale_List list = Robolectric.buildActivity(Sale_List.class).setup().get();
		PullDownView offers = (PullDownView) list.findViewById(R.id.sale_list);
		assertTrue(waitFor(() -> rows(offers) == 2));
		// List positions start after the headers: position 2 holds the first offer and position 3
		// the second.
		assertEquals("f1", ((Preferential) offers.getListView().getAdapter().getItem(2)).getId());
		// the tab's best seller above its offers
		View featured = list.findViewById(R.id.sale_heard_image);
		assertEquals(View.VISIBLE, featured.getVisibility());
		featured.performClick();
		assertEquals("f1", nextStarted().getStringExtra("id"));
		// the tab 休闲娱乐
		((ViewGroup) ((ViewGroup) list.findViewById(R.id.sale_title)).getChildAt(0)).getChildAt(2).performClick();
		// Both tabs have two rows, so only the new first id proves that the switch happened.
		assertTrue(waitFor(() -> rows(offers) == 2
				&& "f3".equals(((Preferential) offers.getListView().getAdapter().getItem(2)).getId())));

		// Position 3 is the tab's second offer, f4.
		offers.getListView().performItemClick(null, 3, 3);
		Sale_Detail detail = open(nextStarted());
		TextView title = (TextView) detail.findViewById(R.id.sale_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("欢唱KTV 下午场三小时")));
		assertEquals("68.0", ((TextView) detail.findViewById(R.id.sale_detail_price)).getText().toString());
		assertEquals("128元", ((TextView) detail.findViewById(R.id.sale_detail_originprice)).getText().toString());
		detail.findViewById(R.id.actionbar_button_right).performClick();
		// The favour arrives asynchronously, and sale offers are collected with type "1".
		assertTrue(waitFor(() -> server.find("collect", "id", "f4") != null));
		assertEquals("1", server.find("collect", "id", "f4").path("type").asText());
		detail.findViewById(R.id.actionbar_button_right_2).performClick();
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the title, followed directly by a link that ends with the offer's id.
		assertTrue(text.startsWith("欢唱KTV 下午场三小时http") && text.endsWith("id=f4"));
	}

	@Test
	public void failedLoadMoreEndsAndTheSamePageIsAskedAgain() throws Exception {
		// Nine copies of f1 fill a ten-row first page, so load-more is offered.
		copies("favourable", "f1", 9);
		PullDownView offers = (PullDownView) Robolectric.buildActivity(Sale_List.class).setup().get()
				.findViewById(R.id.sale_list);
		assertTrue(waitFor(() -> rows(offers) == 10));
		// "{}" fails the first load-more, and 11 rows are expected once the same page is asked for
		// again.
		moreAfterFailure(offers, "{}", 11);
	}
}
