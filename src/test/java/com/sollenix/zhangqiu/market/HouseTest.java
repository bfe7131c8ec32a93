/*
 * Tests the house market screens. The wanted list is paged and filtered, the rent list is
 * filtered, and two races check that a stale answer does not replace a newer filter. The detail's
 * pictures and property grids are counted. A rental and a factory to let are published, and the
 * test checks how the form fields are joined in the stored records. A second test checks that the
 * grid waits for section types and that a failed answer closes the loading dialog.
 */
package com.sollenix.zhangqiu.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.House;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.house.House_Home;
import com.sollenix.zhangqiu.ui.home.house.House_List;
import com.sollenix.zhangqiu.ui.home.house.House_PlaceRent_Edit;
import com.sollenix.zhangqiu.ui.home.house.House_Rent_Edit;
import com.sollenix.zhangqiu.ui.home.house.House_Want_List;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_grid;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;
import com.sollenix.zhangqiu.ui.widget.Selector;
import com.sollenix.zhangqiu.ui.widget.TitleBarScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HouseTest extends MarketTestBase {

	@Test
	public void housesAreFilteredPagedShownAndPublished() throws Exception {
		// The user is logged in from the start, so the publish buttons below are expected to open
		// the edit forms straight away.
		logIn("1");
		// Ten copies of h7 push the wanted list past one page: 10 rows at first, then 12 after the
		// second page.
		copies("house", "h7", 10);
		House_Home home = Robolectric.buildActivity(House_Home.class).setup().get();
		assertTrue(waitFor(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount() == 2));
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		grid.performItemClick(null, 4, 4);
		House_Want_List wanted = open(nextStarted());
		PullDownView wants = (PullDownView) wanted.findViewById(R.id.house_list);
		assertTrue(waitFor(() -> rows(wants) == 10));
		server.failing = "{}";
		more(wants);
		assertTrue(waitFor(() -> moreEnded(wants)));
		server.failing = null;
		more(wants);
		assertTrue(waitFor(() -> rows(wants) == 12));
		// 户型 一室: the one who wants a room near the industrial park
		TitleBarScrollView wishes = (TitleBarScrollView) wanted.findViewById(R.id.house_list_titlebar);
		choose(wishes, 1, 0);
		// After this filter only one wanted record matches.
		assertTrue(waitFor(() -> rows(wants) == 1));
		// a refresh and at once 一室 again: the refresh's answer comes too late and is not shown
		synchronized (server) {
			// While the server's monitor is held, both the refresh and the filter are requested.
			// The test then expects only the filter's answer to stay shown.
			pullDown(wants);
			choose(wishes, 1, 0);
		}
		assertTrue(waitFor(() -> rows(wants) == 1));
		// Gives the stale answer half a second to arrive, then idles the main looper so its
		// callback runs; the list must still show only h8.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(wants));
		assertEquals("h8", ((House) wants.getListView().getAdapter().getItem(1)).getId());

		grid.performItemClick(null, 2, 2);
		Intent whole = nextStarted();
		House_List list = open(whole);
		PullDownView houses = (PullDownView) list.findViewById(R.id.house_list);
		assertTrue(waitFor(() -> rows(houses) == 2));
		// 金额 1000-2000 (after 全部 and 1000以下)
		TitleBarScrollView filters = (TitleBarScrollView) list.findViewById(R.id.house_list_titlebar);
		// Title 0, choice 2, leaves one of the two houses.
		choose(filters, 0, 2);
		assertTrue(waitFor(() -> rows(houses) == 1));
		// 全部 and at once 1000-2000 again: the answer for 全部 comes too late and is not shown
		synchronized (server) {
			choose(filters, 0, 0);
			choose(filters, 0, 2);
		}
		assertTrue(waitFor(() -> rows(houses) == 1));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(houses));
		houses.getListView().performItemClick(null, 1, 1);
		House_Detail detail = open(nextStarted());
		TextView title = (TextView) detail.findViewById(R.id.house_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("百脉泉小区 两室整租 拎包入住")));
		// The detail shows three pictures and five items in each of its two property grids.
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(5, ((GridView) detail.findViewById(R.id.house_detail_gridview_property)).getCount());
		assertEquals(5, ((GridView) detail.findViewById(R.id.house_detail_gridview_addition)).getCount());

		list.findViewById(R.id.actionbar_button_right).performClick();
		House_Rent_Edit rent = open(nextStarted());
		Selector street = (Selector) rent.findViewById(R.id.house_rent_street);
		// The street selector is filled asynchronously with four choices, which must be present
		// before one is picked.
		assertTrue(waitFor(() -> street.getSelectors().size() == 4));
		((Editor) rent.findViewById(R.id.house_rent_title)).setValue("双山花园 两室整租 南北通透");
		((Editor) rent.findViewById(R.id.house_rent_address)).setValue("双山花园");
		// Street choice 1 becomes the prefix of the stored area: 双山街道 before the typed 12号楼2单元.
		pick(rent, street, 1);
		((Editor_with_unit) rent.findViewById(R.id.house_rent_area)).setValue("12号楼2单元");
		((EditText) rent.findViewById(R.id.house_property_room)).setText("2");
		((EditText) rent.findViewById(R.id.house_property_meetroom)).setText("1");
		((EditText) rent.findViewById(R.id.house_property_washroom)).setText("1");
		((Editor_with_unit) rent.findViewById(R.id.house_rent_value)).setValue("1300");
		// Choice 2 of the sex selector is stored as ALL.
		pick(rent, rent.findViewById(R.id.house_rent_sex), 2);
		GridView facilities = ((Editor_grid) rent.findViewById(R.id.house_rent_content_lable)).getEdit();
		// The facilities at positions 0 and 5 are stored joined with @, as hw1@hw6.
		facilities.performItemClick(facilities.getChildAt(0), 0, 0);
		facilities.performItemClick(facilities.getChildAt(5), 5, 5);
		type(rent, rent.findViewById(R.id.house_rent_description), "新装修，家电齐全");
		((Editor) rent.findViewById(R.id.house_rent_contract)).setValue("卜先生");
		((Editor) rent.findViewById(R.id.house_rent_telephone)).setValue("13953100299");
		rent.findViewById(R.id.commit).performClick();
		assertTrue(waitFor(rent::isFinishing));
		House_List again = open(whole);
		PullDownView listed = (PullDownView) again.findViewById(R.id.house_list);
		// Reopening the whole-rent list shows three rows, with the new one first.
		assertTrue(waitFor(() -> rows(listed) == 3));
		House published = (House) listed.getListView().getAdapter().getItem(1);
		assertEquals("双山花园 两室整租 南北通透", published.getTitle());
		assertEquals("元/月", published.getUnit());
		assertEquals("2300", published.getDistance());
		ObjectNode stored = server.find("house", "id", published.getId());
		assertEquals("双山街道12号楼2单元", stored.path("area").asText());
		// Room, hall and bath counts of 2, 1 and 1 are joined into 2室1厅1卫.
		assertEquals("2室1厅1卫", stored.path("bedroom").asText());
		assertEquals("ALL", stored.path("sex").asText());
		assertEquals("hw1@hw6", stored.path("welfare").asText());

		// Grid cell 5 opens the factory list, whose publish button opens House_PlaceRent_Edit.
		grid.performItemClick(null, 5, 5);
		Intent factories = nextStarted();
		House_List factory = open(factories);
		factory.findViewById(R.id.actionbar_button_right).performClick();
		House_PlaceRent_Edit place = open(nextStarted());
		Selector area = (Selector) place.findViewById(R.id.house_rent_street);
		assertTrue(waitFor(() -> area.getSelectors().size() == 4));
		((Editor) place.findViewById(R.id.house_rent_title)).setValue("埠村 500平米厂房 可分租");
		((Editor) place.findViewById(R.id.house_rent_property)).setValue("明水工业园");
		((Editor) place.findViewById(R.id.house_rent_section)).setValue("工业二路");
		((EditText) place.findViewById(R.id.text_edit)).setText("3");
		// Unit choice 2 makes the listed price read 3元/平/天 once it is joined with the typed rent
		// of 3.
		pick(place, place.findViewById(R.id.house_rent_unit), 2);
		// Area choice 3 gives 埠村街道, which prefixes the section in the stored area, while the
		// property text is stored as name.
		pick(place, area, 3);
		((Editor_with_unit) place.findViewById(R.id.house_rent_acreage)).setValue("500");
		((Editor) place.findViewById(R.id.house_rent_contract)).setValue("鲁经理");
		((Editor) place.findViewById(R.id.house_rent_telephone)).setValue("13953100298");
		place.findViewById(R.id.commit).performClick();
		assertTrue(waitFor(place::isFinishing));
		PullDownView factoryList = (PullDownView) ((House_List) open(factories)).findViewById(R.id.house_list);
		assertTrue(waitFor(() -> rows(factoryList) == 3));
		House offered = (House) factoryList.getListView().getAdapter().getItem(1);
		assertEquals("埠村 500平米厂房 可分租", offered.getTitle());
		assertEquals("3元/平/天", offered.getRent() + offered.getUnit());
		assertEquals("明水工业园", server.find("house", "id", offered.getId()).path("name").asText());
		assertEquals("埠村街道工业二路", server.find("house", "id", offered.getId()).path("area").asText());
		factoryList.getListView().performItemClick(null, 1, 1);
		House_Detail shown = open(nextStarted());
		TextView estate = (TextView) shown.findViewById(R.id.house_detail_area);
		// The detail shows the stored name on its estate line.
		assertTrue(waitFor(() -> estate.getText().toString().equals("小区：明水工业园")));
	}

	@Test
	public void sectionsWaitForTheirTypesAndAFailedAnswerEndsTheWait() throws Exception {
		// Every answer fails, so House_Home never learns its section types and tapping cell 2
		// starts nothing.
		server.failing = "{}";
		House_Home home = Robolectric.buildActivity(House_Home.class).setup().get();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The wanted list, opened directly with a type id, shows a dialog while it loads; the
		// failed answer must still close it.
		open(new Intent(home, House_Want_List.class).putExtra("typeId", "ht4"));
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}
}
