/*
 * Exercises the coupon screens: the offer list with its sort and category popups, an offer's
 * detail with images, favourite, booking and comments, and the shop page with its map link.
 * Screens are chained by opening the Intent each click starts, taken from nextStarted, so a test's
 * clicks must follow the app's own route. The device location is given through system properties,
 * and login() sets a logged-in user whose mobile number later appears on orders.
 */
package com.sollenix.zhangqiu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Buy;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Comment;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_CommentList;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ImageDialog;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_List;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ShopDetail;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoupounTest extends ShopScreens {

	/**
	 * Clears the location the first test sets, so no later test finds it in the system properties.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	static void login() {
		// The username is set after logIn so that orders carry this number as userMobile, as the
		// booking test checks.
		logIn("1");
		AppHolder.getUser().setUsername("13800000001");
	}

	/**
	 * Opens a combo's detail directly; pid travels with it and is what a posted comment stores as
	 * preferId.
	 */
	static Coupoun_Detail detail(String id, String pid) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), Coupoun_Detail.class).putExtra("id", id)
				.putExtra("pid", pid));
	}

	static String title(ListAdapter rows, int i) {
		return ((Preferential) rows.getItem(i)).getTitle();
	}

	/** Opens the popup of the title bar's tab and chooses the row of its left list; answers the popup. */
	static View choose(ViewGroup tabs, int tab, int left) {
		// The bar's tabs sit at every second child, so tab n is child 2n; the popup the click
		// shows is taken as the latest popup window.
		tabs.getChildAt(tab * 2).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.listLeft)).performItemClick(null, left, left);
		return popup;
	}

	@Test
	public void offersNearestFirstByCategoryOpenDetailImagesCommentsFavouriteAndShop() throws Exception {
		System.setProperty("baidu.location.lat", "36.7100");
		System.setProperty("baidu.location.lng", "117.5600");
		login();
		Coupoun_List list = Robolectric.buildActivity(Coupoun_List.class).setup().get();
		PullDownView offers = (PullDownView) list.findViewById(R.id.coupoun_list);
		assertTrue(waitFor(() -> count(offers) == 6));
		// An "error" answer to a refresh must still end the refreshing state; the next refresh,
		// answered normally, brings the 6 offers back.
		server.failing = "error";
		pullDown(offers);
		assertTrue(waitFor(() -> refreshEnded(offers)));
		server.failing = null;
		pullDown(offers);
		assertTrue(waitFor(() -> count(offers) == 6));
		assertEquals("老章丘火锅城", title(rows(offers.getListView()), 0));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.coupoun_bar)).getChildAt(0);
		choose(tabs, 1, 1);
		// Row 1 of the second tab's popup reorders the six, bringing 欢唱量贩KTV to the top.
		assertTrue(waitFor(() -> count(offers) == 6 && title(rows(offers.getListView()), 0).equals("欢唱量贩KTV")));
		// Row 1 of the first tab narrows the list to 3 offers; that same popup's right list then
		// narrows it to 2.
		View popup = choose(tabs, 0, 1);
		assertTrue(waitFor(() -> count(offers) == 3));
		((ListView) popup.findViewById(R.id.listRight)).performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> count(offers) == 2));
		// a refresh and at once 离我最近 again: the refresh's answer comes too late and is not shown
		synchronized (server) {
			// Both requests are made back to back while this thread holds the server's monitor,
			// with no looper run between them.
			pullDown(offers);
			choose(tabs, 1, 1);
		}
		assertTrue(waitFor(() -> count(offers) == 2));
		// The pause and the looper run give the refresh's late answer time to arrive and be
		// handled, so the count of 2 below shows it was dropped rather than not yet delivered.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, count(offers));
		assertEquals("老章丘火锅城", title(rows(offers.getListView()), 0));
		assertEquals("川味香火锅", title(rows(offers.getListView()), 1));
		View row = rows(offers.getListView()).getView(0, null, offers.getListView());
		// The row shows its distance from the set location in km, and the first tab now carries
		// the name of the chosen category.
		assertEquals("2 km", ((TextView) row.findViewById(R.id.coupoun_list_discript)).getText().toString());
		assertEquals("火锅", ((TextView) tabs.getChildAt(0).findViewById(R.id.title)).getText().toString());

		((LinearLayout) row.findViewById(R.id.coupoun_lin_add)).getChildAt(0).performClick();
		Coupoun_Detail detail = openNext();
		assertEquals("t1", detail.getIntent().getStringExtra("pid"));
		TextView name = (TextView) detail.findViewById(R.id.coupoun_detail_title);
		assertTrue(waitFor(() -> name.getText().toString().equals("双人火锅套餐")));
		assertEquals(2, ((ListView) detail.findViewById(R.id.coupoun_detail_lv)).getAdapter().getCount());
		detail.findViewById(R.id.coupoun_detail_img).performClick();
		Coupoun_ImageDialog images = openNext();
		assertEquals(2, ((ViewPager) images.findViewById(R.id.image_pager)).getAdapter().getCount());
		// The title bar's right button makes the combo a favourite, seen as a collect row with its
		// id on the server.
		detail.findViewById(R.id.actionbar_button_right).performClick();
		assertTrue(waitFor(() -> server.find("collect", "id", "tc1") != null));

		row.findViewById(R.id.lin_coupoun_shop).performClick();
		Coupoun_ShopDetail shop = openNext();
		LinearLayout combos = (LinearLayout) shop.findViewById(R.id.lin_coupouns);
		assertTrue(waitFor(() -> combos.getChildCount() == 2));
		assertEquals("老章丘火锅城", ((TextView) shop.findViewById(R.id.coupoun_detail_title)).getText().toString());
		assertEquals("免费停车、WiFi", ((TextView) shop.findViewById(R.id.coupoun_otherservice)).getText().toString());
		shop.findViewById(R.id.bottom).performClick();
		// The map Intent carries the shop's own coordinates as mapx and mapy, not the device
		// location set at the start.
		Intent map = nextStarted();
		assertEquals("117.5450", map.getStringExtra("mapx"));
		assertEquals("36.6950", map.getStringExtra("mapy"));
	}

	@Test
	public void aComboWithoutPicturesShowsItsDetails() throws Exception {
		// A deep copy of tc3 under id tc9 with an empty images array, leaving tc3 itself as it
		// was; the detail must still fill its title and address.
		ObjectNode bare = server.find("combo", "id", "tc3").deepCopy().put("id", "tc9");
		bare.putArray("images");
		server.rows("combo").add(bare);
		Coupoun_Detail detail = detail("tc9", "t2");
		TextView name = (TextView) detail.findViewById(R.id.coupoun_detail_title);
		assertTrue(waitFor(() -> name.getText().toString().equals("工作日自助午餐")));
		assertEquals("商家地址：汇泉路66号二楼", ((TextView) detail.findViewById(R.id.coupoun_detail_address)).getText().toString());
	}

	@Test
	public void bookingCountsAtLeastOneAndTheThirdOfADayIsRefused() throws Exception {
		Coupoun_Detail detail = detail("tc3", "t2");
		assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.coupoun_detail_title)).length() > 0));
		// Booking before login starts Login instead of the buy screen.
		detail.findViewById(R.id.coupoun_detail_smallbutton).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		login();
		detail.findViewById(R.id.coupoun_detail_smallbutton).performClick();
		Coupoun_Buy buy = openNext();
		EditText num = (EditText) buy.findViewById(R.id.coupoun_buy_num);
		TextView sum = (TextView) buy.findViewById(R.id.coupoun_buy_sum);
		assertEquals("39.0", sum.getText().toString());
		// The sum is count times price: 1 × 39.0, then 3 × 39.0 = 117.0 after two presses of plus.
		buy.findViewById(R.id.coupoun_buy_num_plus).performClick();
		buy.findViewById(R.id.coupoun_buy_num_plus).performClick();
		assertEquals("3", num.getText().toString());
		assertEquals("117.0", sum.getText().toString());
		// Three presses of minus from 3 stop at 1, not 0.
		for (int i = 0; i < 3; i++)
			buy.findViewById(R.id.coupoun_buy_num_minus).performClick();
		assertEquals("1", num.getText().toString());
		assertEquals("39.0", sum.getText().toString());

		int first = server.rows("order").size();
		for (int booking = 1; booking <= 3; booking++) {
			int before = server.rows("order").size();
			buy.findViewById(R.id.coupoun_detail_bigbutton).performClick();
			// Each booking is awaited by its toast; resetting the toasts afterwards makes the next
			// wait see only the next answer.
			assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
			String toast = ShadowToast.getTextOfLatestToast();
			ShadowToast.reset();
			// The first two bookings of the day succeed and add an order each; the third is
			// refused and adds none.
			assertEquals(booking < 3 ? "恭喜您预定成功！稍后会有短信通知~" : "预约失败，您今天预定次数已超过2次", toast);
			assertEquals(booking < 3 ? before + 1 : before, server.rows("order").size());
		}
		assertEquals("工作日自助午餐", server.rows("order").get(first).path("combo").asText());
		assertEquals("39.0", server.rows("order").get(first).path("totalPrice").asText());
		assertEquals("13800000001", server.rows("order").get(first).path("userMobile").asText());
		// The first new order records the combo's title, the price of one, the mobile from login()
		// and a code of 8 characters.
		assertEquals(8, server.rows("order").get(first).path("preferCode").asText().length());
	}

	@Test
	public void commentIsPostedThenListedAndAnEmptyOneIsRefused() throws Exception {
		login();
		Coupoun_Detail detail = detail("tc1", "t1");
		assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.coupoun_detail_title)).length() > 0));
		detail.findViewById(R.id.coupoun_detail_evaluation).performClick();
		Coupoun_Comment comment = openNext();
		comment.findViewById(R.id.coupoun_detail_bigbutton).performClick();
		assertEquals("您未输入任何评价", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		((EditText) comment.findViewById(R.id.coupoun_comment)).setText("环境不错，下次再来");
		comment.findViewById(R.id.coupoun_detail_bigbutton).performClick();
		assertTrue(waitFor(comment::isFinishing));
		assertEquals(4, server.rows("comment").size());

		Coupoun_Detail again = detail("tc1", "t1");
		ListView shown = (ListView) again.findViewById(R.id.coupoun_detail_lv);
		// A freshly opened detail lists the new comment too, 3 rows; the full list shows it last,
		// under the user's name with a colon and its text indented by four spaces.
		assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3));
		again.findViewById(R.id.coupoun_detail_comment).performClick();
		Coupoun_CommentList comments = openNext();
		ListView lv = ((PullToRefreshListView) comments.findViewById(R.id.coupoun_lv)).getRefreshableView();
		assertEquals(3, rows(lv).getCount());
		View last = rows(lv).getView(2, null, lv);
		assertEquals("小章：", ((TextView) last.findViewById(R.id.comment_item_name)).getText().toString());
		assertEquals("    环境不错，下次再来", ((TextView) last.findViewById(R.id.comment_item_content)).getText().toString());
		// The comment is stored against the pid the detail was opened with.
		assertEquals("t1", server.find("comment", "content", "环境不错，下次再来").path("preferId").asText());
	}
}
