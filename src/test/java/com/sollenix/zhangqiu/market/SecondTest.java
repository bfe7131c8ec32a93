/*
 * Walks the second-hand market from list to publishing. The title bar's menus filter the list, a
 * failed load-more is retried, and a filtered offer's detail starts a phone call. A new offer is
 * then published: it is refused at first for lacking a contact, then shows first in a new list.
 * The steps build on each other: the filter decides which offer is opened, and the login is what
 * makes the publish button open the form instead of Login.
 */
package com.sollenix.zhangqiu.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Market;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.second.Second_Detail;
import com.sollenix.zhangqiu.ui.home.second.Second_Edit;
import com.sollenix.zhangqiu.ui.home.second.Second_List;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SecondTest extends MarketTestBase {

	@Test
	public void secondHandOffersAreFilteredPagedShownAndPublished() throws Exception {
		// Five copies of m3 bring the first page to ten rows.
		copies("secondhand", "m3", 5);
		Second_List list = Robolectric.buildActivity(Second_List.class).setup().get();
		PullDownView offers = (PullDownView) list.findViewById(R.id.second_list);
		assertTrue(waitFor(() -> rows(offers) == 10));
		// 价格 100元以下 matches nothing: one empty page, with no "加载更多"
		TitleBarScrollView bar = (TitleBarScrollView) list.findViewById(R.id.second_list_titlebar);
		choose(bar, 2, 1);
		assertTrue(waitFor(() -> rows(offers) == 0 && !footerShown(offers)));
		// Option 0 of the same menu lifts the filter, and the full page comes back with its
		// footer.
		choose(bar, 2, 0);
		assertTrue(waitFor(() -> rows(offers) == 10));
		assertTrue(footerShown(offers));
		// "{}" fails the first load-more, and 11 rows are expected after the page is asked for
		// again.
		moreAfterFailure(offers, "{}", 11);
		// 型号 家用电器
		choose(bar, 1, 1);
		assertTrue(waitFor(() -> rows(offers) == 2));

		// With two filtered rows, position 2 opens the offer that is checked below.
		offers.getListView().performItemClick(null, 2, 2);
		Second_Detail detail = open(nextStarted());
		TextView title = (TextView) detail.findViewById(R.id.second_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("小天鹅洗衣机 8公斤")));
		assertEquals("450元", ((TextView) detail.findViewById(R.id.second_detail_price)).getText().toString());
		assertEquals("埠村街道", ((TextView) detail.findViewById(R.id.second_detail_descript)).getText().toString());
		detail.findViewById(R.id.detail_dail).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent carries the offer's number as a tel: URI.
		assertEquals("tel:13753100306", call.getDataString());

		list.findViewById(R.id.actionbar_button_right).performClick();
		// While logged out, the publish button opens Login instead of the form.
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		logIn("1");
		list.findViewById(R.id.actionbar_button_right).performClick();
		Second_Edit edit = open(nextStarted());
		Selector type = (Selector) edit.findViewById(R.id.second_edit_type);
		// The type options arrive from the server; option 3 of the four is stored as type st4
		// further down.
		assertTrue(waitFor(() -> type.getSelectors().size() == 4));
		edit.findViewById(R.id.second_edit_image).performClick();
		ShadowActivity.IntentForResult upload = shadowOf(edit).getNextStartedActivityForResult();
		// The chosen picture comes back as a "path" extra and is saved as the offer's img.
		shadowOf(edit).receiveResult(upload.intent, Activity.RESULT_OK, new Intent().putExtra("path", "img/head.png"));
		((Editor) edit.findViewById(R.id.second_edit_title)).setValue("儿童自行车 16寸 九成新");
		((Editor_with_unit) edit.findViewById(R.id.second_edit_price)).setValue("150");
		pick(edit, type, 3);
		// Area option 1 becomes the address that is read back from the new list.
		pick(edit, edit.findViewById(R.id.second_edit_area), 1);
		type(edit, edit.findViewById(R.id.second_edit_descript), "孩子长大了用不上，带辅助轮");
		// without a contact the server refuses the offer, and the form stays
		edit.findViewById(R.id.commit).performClick();
		assertTrue(waitFor(() -> "提交失败请重试！".equals(ShadowToast.getTextOfLatestToast())));
		// A refused commit keeps the form open with what was entered, so only the contact fields
		// need adding.
		assertFalse(edit.isFinishing());
		((Editor) edit.findViewById(R.id.second_edit_contract)).setValue("殷女士");
		((Editor) edit.findViewById(R.id.second_edit_telephone)).setValue("13753100399");
		edit.findViewById(R.id.commit).performClick();
		// The form finishing is the sign that the server accepted the offer.
		assertTrue(waitFor(edit::isFinishing));

		PullDownView again = (PullDownView) Robolectric.buildActivity(Second_List.class).setup().get()
				.findViewById(R.id.second_list);
		assertTrue(waitFor(() -> rows(again) == 10));
		// Position 1, the first row, holds the newest offer.
		Market published = (Market) again.getListView().getAdapter().getItem(1);
		assertEquals("儿童自行车 16寸 九成新", published.getTitle());
		assertEquals("双山街道", published.getAddress());
		assertEquals("personal", published.getIdentityType());
		assertEquals("img/head.png", published.getImg());
		ObjectNode stored = server.find("secondhand", "id", published.getId());
		assertEquals("st4", stored.path("type").asText());
		// The stored record carries the chosen type and the id of the user who was logged in
		// before publishing.
		assertEquals("1", stored.path("userId").asText());
	}
}
