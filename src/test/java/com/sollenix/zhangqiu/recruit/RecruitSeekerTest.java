/*
 * Drives the resume list opened with type "1" through paging, a keyword search and a row click,
 * then checks the person screen that click starts. It also checks the offer screen opened straight
 * by id. Each screen is built by Robolectric from an Intent, and every check on loaded data is
 * wrapped in waitFor, which polls until the server's answers have filled the views.
 */
package com.sollenix.zhangqiu.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail_Person;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_List;
import com.sollenix.zhangqiu.ui.home.recruit.Resume_Detail;
import com.sollenix.zhangqiu.ui.widget.Searchor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecruitSeekerTest extends PortalTest {

	@Test
	public void resumesArePagedSearchedAndShown() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Recruit_List.class).putExtra("type", "1");
		Recruit_List resumes = Robolectric.buildActivity(Recruit_List.class, open).setup().get();
		PullDownView pages = (PullDownView) resumes.findViewById(R.id.recruit_list);
		ListView list = pages.getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// moreAfterFailure is given "{}" and 11: from the 10 rows of the first load the list must
		// grow to 11.
		moreAfterFailure(pages, "{}", 11);

		Searchor search = (Searchor) resumes.findViewById(R.id.recruit_list_search);
		search.setValue("护士");
		search.findViewById(R.id.search_button).performClick();
		assertTrue(waitFor(() -> rowCount(list) == 1));
		// Position 1 of the full adapter is the only result: index 0 is taken by a header, since
		// rowCount is 1 yet this row holds the match.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("赵丽", ((TextView) row.findViewById(R.id.recruit_list_title)).getText().toString());
		// The click must start Recruit_Detail_Person; nextStarted hands back its Intent, which
		// then builds that screen so it loads the same resume.
		list.performItemClick(row, 1, 1);
		Intent shown = nextStarted();
		assertEquals(Recruit_Detail_Person.class.getName(), shown.getComponent().getClassName());
		Recruit_Detail_Person person = Robolectric.buildActivity(Recruit_Detail_Person.class, shown).setup().get();
		TextView name = (TextView) person.findViewById(R.id.recruit_detail_title);
		assertTrue(waitFor(() -> "赵丽".equals(name.getText().toString())));
		// The requirements view joins sex, education and years of work with a blank line between
		// each.
		assertEquals("性别：女\n\n学历：大专\n\n工作年限：1-3年",
				((TextView) person.findViewById(R.id.recruit_detail_required)).getText().toString());
		assertEquals("13900000005", ((TextView) person.findViewById(R.id.recruit_tel)).getText().toString());

		// Resume_Detail (started by no screen) shows an offer by its id.
		Intent offer = new Intent(RuntimeEnvironment.getApplication(), Resume_Detail.class).putExtra("id", "e2");
		Resume_Detail detail = Robolectric.buildActivity(Resume_Detail.class, offer).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.recruit_detail_title);
		assertTrue(waitFor(() -> "销售代表".equals(title.getText().toString())));
		assertEquals("公司名称:齐鲁鼓风机销售公司",
				((TextView) detail.findViewById(R.id.recruit_detail_company)).getText().toString());
	}
}
