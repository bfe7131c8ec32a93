/*
 * Tests the car market screens: the car home's banner and grid, the insurers' list and the
 * used-car list with its paging. The used-car checks cover an empty description, the detail,
 * dialling and collecting, and loading an existing car into the edit form. A new car is then
 * published, and its commit is refused until the price is set. A second test shows that the grid
 * opens nothing while the section types never arrive.
 */
package com.sollenix.zhangqiu.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Autocar;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.car.Car_Edit;
import com.sollenix.zhangqiu.ui.home.car.Car_Home;
import com.sollenix.zhangqiu.ui.home.car.Car_List;
import com.sollenix.zhangqiu.ui.home.car.Car_List_Button;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Editor_with_unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CarTest extends MarketTestBase {

	/**
	 * The id that the used-car cell of the grid passes to Car_List, as asserted below.
	 */
	static final String USED_CARS = "402881984231dd740142321950980060";

	@Test
	public void usedCarsAreListedPagedShownAndPublished() throws Exception {
		// Ten copies of c5 give the used-car list a second page: 10 rows at first, then 13 after
		// load-more.
		copies("autocar", "c5", 10);
		// With c4's description removed, its row at position 2 must show empty text.
		server.find("autocar", "id", "c4").remove("description");
		Car_Home home = Robolectric.buildActivity(Car_Home.class).setup().get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
		assertTrue(waitFor(() -> banner.getAdapter().getCount() == 2));
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Grid cell 6 opens Car_List_Button with the insurers' list.
		grid.performItemClick(null, 6, 6);
		Intent insurance = nextStarted();
		assertEquals(Car_List_Button.class.getName(), insurance.getComponent().getClassName());
		PullDownView insurers = (PullDownView) ((Car_List_Button) open(insurance)).findViewById(R.id.car_list);
		assertTrue(waitFor(() -> rows(insurers) == 2));
		pullDown(insurers);
		// A refresh replaces the two rows instead of appending them again.
		assertTrue(waitFor(() -> rows(insurers) == 2));
		grid.performItemClick(null, 2, 2);
		Intent used = nextStarted();
		assertEquals(USED_CARS, used.getStringExtra("id"));

		Car_List list = open(used);
		PullDownView cars = (PullDownView) list.findViewById(R.id.car_list);
		assertTrue(waitFor(() -> rows(cars) == 10));
		View withoutText = cars.getListView().getAdapter().getView(2, null, cars.getListView());
		assertEquals("2018款哈弗H6 个人转让", ((TextView) withoutText.findViewById(R.id.house_list_title)).getText().toString());
		assertEquals("", ((TextView) withoutText.findViewById(R.id.house_list_discript)).getText().toString());
		server.failing = "{}";
		more(cars);
		assertTrue(waitFor(() -> moreEnded(cars)));
		server.failing = null;
		more(cars);
		assertTrue(waitFor(() -> rows(cars) == 13));
		// After the last page the footer is hidden, so more() would now fail its own check.
		assertFalse(footerShown(cars));
		pullDown(cars);
		// A pull-down refresh goes back to the first page only, 10 of the 13 rows.
		assertTrue(waitFor(() -> rows(cars) == 10));

		cars.getListView().performItemClick(null, 1, 1);
		Car_Detail detail = open(nextStarted());
		TextView title = (TextView) detail.findViewById(R.id.car_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("2021款速腾1.4T 准新车")));
		assertEquals("张先生", ((TextView) detail.findViewById(R.id.car_detail_person)).getText().toString());
		detail.findViewById(R.id.bottom).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
		assertEquals("tel:13853100103", dial.getDataString());
		detail.findViewById(R.id.actionbar_button_right).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		logIn("1");
		// Collecting needs a user. The first tap only opened login; this second tap stores a
		// collect record, found here by the car's id c3.
		detail.findViewById(R.id.actionbar_button_right).performClick();
		assertTrue(waitFor(() -> server.find("collect", "id", "c3") != null));
		assertEquals("4", server.find("collect", "id", "c3").path("type").asText());

		// Tag "1" with an id loads that car into the form. The color shows its stored value, while
		// the brand editor is expected to stay empty.
		Car_Edit old = open(new Intent(list, Car_Edit.class).putExtra("tag", "1").putExtra("id", "c4"));
		Editor color = (Editor) old.findViewById(R.id.car_edit_color);
		assertTrue(waitFor(() -> color.getValue().equals("银色")));
		assertEquals("", ((Editor) old.findViewById(R.id.car_edit_brand)).getValue());

		list.findViewById(R.id.actionbar_button_right).performClick();
		Car_Edit edit = open(nextStarted());
		((Editor) edit.findViewById(R.id.car_edit_title)).setValue("2019款卡罗拉 双擎");
		((Editor) edit.findViewById(R.id.car_edit_brand)).setValue("丰田");
		((Editor) edit.findViewById(R.id.car_edit_color)).setValue("灰色");
		((Editor) edit.findViewById(R.id.car_edit_contract)).setValue("韩先生");
		((Editor) edit.findViewById(R.id.car_edit_telephone)).setValue("13853100199");
		((EditText) edit.findViewById(R.id.car_edit_regtime)).setText("2019-07-01");
		((Editor_with_unit) edit.findViewById(R.id.car_edit_distance)).setValue("4.2");
		type(edit, edit.findViewById(R.id.car_edit_descript), "混动 自动挡 油耗低");
		edit.findViewById(R.id.commit).performClick();
		// The price is left empty, so the commit is refused with a toast and the screen stays
		// open.
		assertTrue(waitFor(() -> "提交失败，按要求填写".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(edit.isFinishing());
		((Editor_with_unit) edit.findViewById(R.id.car_edit_price)).setValue("89000");
		edit.findViewById(R.id.commit).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Reopening the used-car list shows the new car as the first of 10 rows, stored with its
		// description as content and the logged-in user's id.
		PullDownView again = (PullDownView) ((Car_List) open(used)).findViewById(R.id.car_list);
		assertTrue(waitFor(() -> rows(again) == 10));
		Autocar first = (Autocar) again.getListView().getAdapter().getItem(1);
		assertEquals("2019款卡罗拉 双擎", first.getTitle());
		ObjectNode stored = server.find("autocar", "id", first.getId());
		assertEquals("混动 自动挡 油耗低", stored.path("content").asText());
		assertEquals("1", stored.path("userId").asText());
	}

	@Test
	public void sectionsWaitForTheirTypes() throws Exception {
		// The server fails from the start, so the home never gets its section types and tapping
		// the used-car cell starts no screen.
		server.failing = "{}";
		Car_Home home = Robolectric.buildActivity(Car_Home.class).setup().get();
		((GridView) home.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
