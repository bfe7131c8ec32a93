/*
 * Follows job offers from Recruit_Home. The banner and the buttons start lists with their type
 * extras. The offers list pages through a failed load-more, and an offer's detail shows its fields
 * and description page. User 1 then favours the offer and applies for it. A final check opens the
 * offers list without a type.
 */
package com.sollenix.zhangqiu.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Home;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_List;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Want_List;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecruitOfferTest extends PortalTest {

	@Test
	public void homeOpensPagedOffersAndTheOfferIsFavouredAndApplied() throws Exception {
		User user = new User();
		user.setId("1");
		// The user is set directly; the favour and the application below are stored for this user.
		AppHolder.setUser(user);
		Recruit_Home home = Robolectric.buildActivity(Recruit_Home.class).setup().get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		// The page with that title may not exist until the banner is filled, so both conditions
		// are waited on.
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2 && page(banner, "招聘:软件开发工程师") != null));
		page(banner, "招聘:软件开发工程师").findViewById(R.id.pager_image).performClick();
		Intent fromBanner = nextStarted();
		assertEquals(Recruit_Detail.class.getName(), fromBanner.getComponent().getClassName());
		assertEquals("e8", fromBanner.getStringExtra("id"));

		home.findViewById(R.id.recruit_news).performClick();
		assertEquals(NewsList.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.recruit_resume).performClick();
		Intent resumes = nextStarted();
		assertEquals(Recruit_List.class.getName(), resumes.getComponent().getClassName());
		assertEquals("1", resumes.getStringExtra("type"));
		home.findViewById(R.id.recruit_part).performClick();
		assertEquals("3", nextStarted().getStringExtra("type"));
		home.findViewById(R.id.recruit_all).performClick();
		Intent all = nextStarted();
		assertEquals(Recruit_Want_List.class.getName(), all.getComponent().getClassName());
		// Each button passes its own type: "1" for resumes, "3" for the next list and "2" for all
		// offers.
		assertEquals("2", all.getStringExtra("type"));

		Recruit_Want_List offers = Robolectric.buildActivity(Recruit_Want_List.class, all).setup().get();
		PullDownView pages = (PullDownView) offers.findViewById(R.id.recruit_list);
		ListView list = pages.getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// The adapter returns the footer view itself, so more remains the live view and its later
		// state can be read.
		View more = ((ViewGroup) footer(list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Here the failing answer is "error" rather than "{}".
		moreAfterFailure(pages, "error", 11);
		assertEquals(View.GONE, more.getVisibility());
		// Position 1 is the first row.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("会计", ((TextView) first.findViewById(R.id.recruit_list_title)).getText().toString());
		// The row's second line joins the area and the company with a hyphen.
		assertEquals("明水街道-章丘明泉财务咨询有限公司",
				((TextView) first.findViewById(R.id.recruit_list_discript)).getText().toString());

		// Clicking position 1 opens the detail of that offer, e1.
		list.performItemClick(first, 1, 1);
		Intent open = nextStarted();
		assertEquals(Recruit_Detail.class.getName(), open.getComponent().getClassName());
		Recruit_Detail detail = Robolectric.buildActivity(Recruit_Detail.class, open).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.recruit_detail_title);
		assertTrue(waitFor(() -> "会计".equals(title.getText().toString())));
		assertEquals("3000-5000", ((TextView) detail.findViewById(R.id.recruit_detail_price)).getText().toString());
		assertEquals("0531-83210001", ((TextView) detail.findViewById(R.id.recruit_detail_tel)).getText().toString());
		// The job's conditions fill a two-cell grid.
		assertEquals(2, ((GridView) detail.findViewById(R.id.recruit_detail_condition)).getAdapter().getCount());
		// The description is a page URL, which is fetched to check its text.
		String page = shadowOf((WebView) detail.findViewById(R.id.recruit_detail_discript)).getLastLoadedUrl();
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("负责公司日常账务处理"));
		}

		detail.findViewById(R.id.actionbar_button_right).performClick();
		assertTrue(waitFor(() -> server.find("collect", "id", "e1") != null));
		// Recruit offers are collected with type "3".
		assertEquals("3", server.find("collect", "id", "e1").path("type").asText());
		assertTrue(waitFor(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast())));
		detail.findViewById(R.id.recruit_detail_send).performClick();
		// The send button posts a delivery and reports it in a toast.
		assertTrue(waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast())));
		// The delivery links the offer to resume r1.
		assertEquals("r1", server.find("delivery", "employId", "e1").path("resumeId").asText());

		// Opened without a type, the list still shows the offers.
		Recruit_Want_List untyped = Robolectric.buildActivity(Recruit_Want_List.class).setup().get();
		assertTrue(waitFor(() -> rowCount(((PullDownView) untyped.findViewById(R.id.recruit_list)).getListView()) > 0));
	}



	/** The pull-down list's footer ("加载更多"). */
	static View footer(ListView list) {
		// Unlike the news helper, this returns the whole footer; its first child is the more view.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
