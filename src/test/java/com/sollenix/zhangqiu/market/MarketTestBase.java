/*
 * Steps shared by the market tests: seeding extra records, counting a list's rows, tapping
 * load-more and choosing from a title bar's popup. Other steps answer the select and edit pages
 * that a form opens for a result. Those steps build the started page from the captured intent, act
 * on it, and feed its result code and intent back to the form, as the platform would on return.
 */
package com.sollenix.zhangqiu.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.widget.Edit_Page;
import com.sollenix.zhangqiu.ui.widget.Select_Page;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the market screens' tests do as a user: open a started screen, page a list, choose, type. */
abstract class MarketTestBase extends PortalTest {

	/** The screen the intent names, opened with it. */


	/** Copies of a record of the collection with new ids, so that its list gets a second page. */
	void copies(String collection, String id, int count) {
		// Each copy takes the id plus a dash and its index, c5-0 to c5-9 for ten copies of c5, so
		// the ids stay distinct; a count of 0 adds nothing.
		ObjectNode row = server.find(collection, "id", id);
		for (int i = 0; i < count; i++)
			server.rows(collection).add(row.deepCopy().put("id", id + "-" + i));
	}

	/** The data rows a list shows. */
	static int rows(PullDownView list) {
		return rowCount(list.getListView());
	}

	/** Taps "加载更多". */
	static void more(PullDownView list) {
		// Fails the test when the footer is hidden, as it is after the last page.
		assertTrue(footerShown(list));
		moreText(list).performClick();
	}

	static boolean footerShown(PullDownView list) {
		return moreText(list).getVisibility() == View.VISIBLE;
	}

	/** Taps a title of the bar and then a choice of its popup, once the popup has it. */
	static void choose(TitleBarScrollView bar, int title, int choice) throws Exception {
		// Each poll taps the title again. The bar's children alternate between titles and
		// dividers, so title 1 is child 2.
		assertTrue(waitFor(() -> {
			((ViewGroup) bar.getChildAt(0)).getChildAt(2 * title).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (popup == null || !popup.isShowing())
				return false;
			ListView left = (ListView) popup.getContentView().findViewById(R.id.listLeft);
			// The choices load asynchronously. A popup that does not yet have the choice is
			// dismissed, so the next poll opens a fresh one.
			if (left.getAdapter().getCount() <= choice) {
				popup.dismiss();
				return false;
			}
			// Tapping the choice ends the polling; both position and id are the choice index.
			left.performItemClick(null, choice, choice);
			return true;
		}));
	}

	/** Taps the selector and picks the choice on the page it opens. */
	static void pick(Activity screen, View selector, int choice) throws Exception {
		selector.findViewById(R.id.text_edit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// The select page is built from the form's own request, so it sees the same extras.
		Select_Page page = Robolectric.buildActivity(Select_Page.class, started.intent).setup().get();
		((ListView) page.findViewById(R.id.select_list)).performItemClick(null, choice, choice);
		// Returns the page's result code and intent to the form as its activity result.
		shadowOf(screen).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** Taps the selector and types the text on the page it opens. */
	static void type(Activity screen, View selector, String text) throws Exception {
		selector.findViewById(R.id.text_edit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		Edit_Page page = Robolectric.buildActivity(Edit_Page.class, started.intent).setup().get();
		((EditText) page.findViewById(R.id.edit_page_content)).setText(text);
		// The edit page's OK button sets its result, which is handed back to the form in the same
		// way.
		page.findViewById(R.id.edit_page_ok).performClick();
		shadowOf(screen).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}
}
