/*
 * Tests the guide's service screens. Housekeeping is listed by type, paged and dialled from its
 * detail, and scenic spots are refreshed after a failure. An event sign-up validates its form,
 * stores one application and refuses a second one for the same event. Each screen is reached
 * through a guide cell, and answers arrive asynchronously, so every check polls with waitFor.
 */
package com.sollenix.zhangqiu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Landscape;
import com.sollenix.zhangqiu.bean.News;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.guide.Acitivity_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Landscape_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Landscape_List;
import com.sollenix.zhangqiu.ui.home.guide.Nanny_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Nanny_List;
import com.sollenix.zhangqiu.ui.home.guide.SignupAcitivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Select_Page;
import com.sollenix.zhangqiu.ui.widget.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends GuideScreens {

	@Test
	public void housekeepingByTypeAndDialled() throws Exception {
		// Guide cell 4 opens the housekeeping list; its first answer fills two rows.
		Nanny_List nanny = fromGuide(4);
		ListView list = ((PullDownView) nanny.findViewById(R.id.found_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 2));
		assertEquals("金牌月嫂 贴心照料母婴", ((News) list.getAdapter().getItem(1)).getTitle());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) nanny.findViewById(R.id.found_list_titlebar)).getChildAt(0);
		tabs.getChildAt(2).performClick(); // a divider follows each tab
		// After the switch to the second type, getItem(2) is the second of its two rows, and the
		// tap below opens it.
		assertTrue(waitFor(() -> rowCount(list) == 2 && "冰箱洗衣机维修".equals(((News) list.getAdapter().getItem(2)).getTitle())));
		list.performItemClick(null, 2, 2);
		Nanny_Detail detail = open(nextStarted());
		View dial = detail.findViewById(R.id.detail_dail);
		// The test waits for the dial button's listener before it reads the detail and taps the
		// button.
		assertTrue(waitFor(dial::hasOnClickListeners));
		assertEquals("孙师傅", ((TextView) detail.findViewById(R.id.detail_person)).getText().toString());
		dial.performClick();
		Intent call = nextStarted();
		// ACTION_CALL places the call to the contact's number directly rather than opening a
		// dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13900000024"), call.getData());
	}

	@Test
	public void housekeepingMorePagesAppendAndAnotherTypeStartsAtItsFirstPage() throws Exception {
		// Ten copies of h1, with ids m1 to m10, make the first type longer than one page: the
		// first load shows 10 rows and load-more brings the other 2.
		for (int i = 1; i <= 10; i++)
			server.rows("domestic").add(server.find("domestic", "id", "h1").deepCopy().put("id", "m" + i).put("title", "月嫂" + i));
		Nanny_List nanny = fromGuide(4);
		ListView list = ((PullDownView) nanny.findViewById(R.id.found_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// The adapter's last position is the load-more footer; its first child is the TextView
		// that is tapped and whose text is checked.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		server.failing = "{}";
		footer.performClick();
		// A failed load-more puts the footer's text back to 加载更多 without adding rows.
		assertTrue(waitFor(() -> "加载更多".equals(((TextView) footer).getText().toString())));
		server.failing = null;
		footer.performClick();
		assertTrue(waitFor(() -> rowCount(list) == 12));
		// Load-more appends, so the first row is still the one from the first page.
		assertEquals("金牌月嫂 贴心照料母婴", ((News) list.getAdapter().getItem(1)).getTitle());
		((ViewGroup) ((ViewGroup) nanny.findViewById(R.id.found_list_titlebar)).getChildAt(0)).getChildAt(2).performClick();
		// The other type starts at its own first page and shows its two rows, not a second page
		// carried over from the first type.
		assertTrue(waitFor(() -> rowCount(list) == 2 && "空调清洗 上门服务".equals(((News) list.getAdapter().getItem(1)).getTitle())));
	}

	@Test
	public void activitySignUpIsKeptOnce() throws Exception {
		Landscape_List spots = fromGuide(7);
		ListView spotList = ((PullDownView) spots.findViewById(R.id.found_list)).getListView();
		assertTrue(waitFor(() -> rowCount(spotList) == 2));
		PullDownView spotView = (PullDownView) spots.findViewById(R.id.found_list);
		server.failing = "{}";
		pullDown(spotView);
		// A failed pull-down refresh empties the list and still ends the refresh.
		assertTrue(waitFor(() -> rowCount(spotList) == 0 && refreshEnded(spotView)));
		server.failing = null;
		pullDown(spotView);
		assertTrue(waitFor(() -> rowCount(spotList) == 2));
		spotList.performItemClick(null, 1, 1);
		Intent spot = nextStarted();
		assertEquals(Landscape_Detail.class.getName(), spot.getComponent().getClassName());
		// A spot row opens Landscape_Detail with the row's id, g3, as its extra.
		assertEquals("g3", spot.getStringExtra("id"));

		// Guide cell 3 opens the same list class for events, and its rows open Acitivity_Detail
		// instead.
		Landscape_List events = fromGuide(3);
		ListView list = ((PullDownView) events.findViewById(R.id.found_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 2));
		assertEquals("周末亲子徒步 朱家峪古村", ((Landscape) list.getAdapter().getItem(1)).getTitle());
		list.performItemClick(null, 1, 1);
		Acitivity_Detail detail = open(nextStarted());
		View signUp = detail.findViewById(R.id.button_signup);
		assertTrue(waitFor(signUp::hasOnClickListeners));
		signUp.performClick();
		// Without a user the button only starts login. After logIn the same button opens the form,
		// and its intent is kept so the form can be opened a second time.
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		logIn("1");
		signUp.performClick();
		Intent form = nextStarted();
		SignupAcitivity signup = open(form);
		// The sex selector must hold both of its choices before one is picked.
		assertTrue(waitFor(() -> ((Selector) signup.findViewById(R.id.sex)).getSelectors().size() == 2));
		signup.findViewById(R.id.sex).findViewById(R.id.text_edit).performClick();
		Intent pick = shadowOf(signup).getNextStartedActivityForResult().intent;
		assertEquals(Select_Page.class.getName(), pick.getComponent().getClassName());
		// Answers the selection page with index 1, which the stored application below records as
		// sex "0".
		shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected", 1));

		signup.findViewById(R.id.button_signup).performClick();
		// The form checks the name before the telephone and shows one toast at a time.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(signup, R.id.name, "小章");
		signup.findViewById(R.id.button_signup).performClick();
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		type(signup, R.id.telephone, "13800000001");
		signup.findViewById(R.id.button_signup).performClick();
		assertTrue(waitFor(signup::isFinishing));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// The application is stored against event g1, the first row of the event list, with the
		// logged-in user as consumerId.
		ObjectNode kept = server.find("guideApply", "guideId", "g1");
		assertNotNull(kept);
		assertEquals("1", kept.path("consumerId").asText());
		assertEquals("0", kept.path("sex").asText());
		assertEquals("13800000001", kept.path("mobile").asText());

		// Reopening the same form for the same user and event is refused even with another sex
		// chosen. The refusal comes from the server's answer, so the toast is polled for.
		SignupAcitivity again = open(form);
		type(again, R.id.name, "小章");
		type(again, R.id.telephone, "13800000001");
		assertTrue(waitFor(() -> ((Selector) again.findViewById(R.id.sex)).getSelectors().size() == 2));
		again.findViewById(R.id.sex).findViewById(R.id.text_edit).performClick();
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("selected", 0));
		again.findViewById(R.id.button_signup).performClick();
		assertTrue(waitFor(() -> "报名失败，不能重复报名".equals(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * Writes into the inner text_edit of the editor widget with the given id.
	 */
	static void type(Activity activity, int editor, String text) {
		((TextView) activity.findViewById(editor).findViewById(R.id.text_edit)).setText(text);
	}
}
