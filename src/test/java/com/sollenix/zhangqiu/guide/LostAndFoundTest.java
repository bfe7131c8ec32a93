/*
 * Walks the lost-and-found screens end to end. The list from guide cell 8 is paged through a
 * failing load, switched to another type and opened to a detail. Publishing is then tried without
 * a user, then without an image, and finally with one, and the stored record is checked. Last, an
 * existing entry is opened by its id and edited. Data rows sit at adapter positions 1 to rowCount,
 * so with two rows getItem(1) is the first.
 */
package com.sollenix.zhangqiu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Lost;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.guide.FoundAddActivty;
import com.sollenix.zhangqiu.ui.home.guide.Found_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Found_List;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LostAndFoundTest extends GuideScreens {

	@Test
	public void listedByTypeOpenedAndPublished() throws Exception {
		Found_List found = fromGuide(8);
		ListView list = ((PullDownView) found.findViewById(R.id.found_list)).getListView();
		// Polls until the first load has filled two rows; the test fails if it never does.
		assertTrue(waitFor(() -> rowCount(list) == 2));
		assertEquals("黑色钱包", ((Lost) list.getAdapter().getItem(1)).getTitle());
		PullDownView view = (PullDownView) found.findViewById(R.id.found_list);
		// While the server is failing, the load-more tap is only expected to end its loading
		// state. The flag is cleared right after so that later requests answer normally.
		server.failing = "{}";
		moreText(view).performClick();
		assertTrue(waitFor(() -> moreEnded(view)));
		server.failing = null;
		ViewGroup tabs = (ViewGroup) ((ViewGroup) found.findViewById(R.id.found_list_titlebar)).getChildAt(0);
		tabs.getChildAt(2).performClick(); // a divider follows each tab
		// The other type's answer replaces the rows: there are still two, and the second is now
		// the blue school bag.
		assertTrue(waitFor(() -> rowCount(list) == 2 && "蓝色书包".equals(((Lost) list.getAdapter().getItem(1)).getTitle())));
		list.performItemClick(null, 1, 1);
		Found_Detail detail = open(nextStarted());
		TextView title = (TextView) detail.findViewById(R.id.find_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("丢失物品:蓝色书包")));
		assertEquals("丢失地点:明水商场门口", ((TextView) detail.findViewById(R.id.find_detail_pickaddress)).getText().toString());

		// Publishing needs a user: before logIn the right action-bar button only starts the login
		// screen.
		found.findViewById(R.id.actionbar_button_right).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		logIn("1");
		found.findViewById(R.id.actionbar_button_right).performClick();
		FoundAddActivty add = open(nextStarted());
		add.findViewById(R.id.found_pickup).performClick();
		type(add, R.id.found_title, "红色雨伞");
		type(add, R.id.found_found, "雨伞");
		type(add, R.id.found_pickup_address, "市政府门口");
		type(add, R.id.found_user, "小章");
		type(add, R.id.found_tel, "13800000001");
		type(add, R.id.found_intro, "折叠伞，伞柄有划痕");
		add.findViewById(R.id.found_lose_time_choose).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the picker's default writes the chosen time with its seconds fixed at 00, as
		// the pattern below requires.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView time = (TextView) add.findViewById(R.id.found_lose_time);
		assertTrue(waitFor(() -> time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00")));
		// Every text field is filled, yet the commit is refused while no image has been chosen.
		add.findViewById(R.id.found_commit).performClick();
		assertEquals("请按要求填写！图片不可为空！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.found_image).performClick();
		Intent upload = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
		// Hands back the upload screen's result as if it returned a path; the committed record's
		// img must equal that path.
		shadowOf(add).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("path", "upload/umbrella.png"));
		add.findViewById(R.id.found_commit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ObjectNode kept = server.find("lost", "title", "红色雨伞");
		assertNotNull(kept);
		assertEquals("1", kept.path("userId").asText());
		assertEquals("1", kept.path("type").asText());
		assertEquals("upload/umbrella.png", kept.path("img").asText());

		tabs.getChildAt(0).performClick();
		// Back on the first tab, the new entry shows as the third and last row, at position 3.
		assertTrue(waitFor(() -> rowCount(list) == 3 && "红色雨伞".equals(((Lost) list.getAdapter().getItem(3)).getTitle())));

		// The user's own entry, opened with its id, is changed in place.
		FoundAddActivty edit = open(new Intent(found, FoundAddActivty.class).putExtra("id", "l3"));
		TextView editTitle = (TextView) edit.findViewById(R.id.found_title);
		// The form is filled from record l3 asynchronously, so the typing below waits until the
		// loaded title is shown.
		assertTrue(waitFor(() -> "蓝色书包".equals(editTitle.getText().toString())));
		type(edit, R.id.found_title, "蓝色双肩书包");
		type(edit, R.id.found_found, "书包");
		edit.findViewById(R.id.found_commit).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("蓝色双肩书包", server.find("lost", "id", "l3").path("title").asText());
		// Saving with an id changes l3 in place, so the row count stays where publishing left it.
		assertEquals(5, server.rows("lost").size());
	}

	/**
	 * Sets the EditText with the given id directly, unlike ServicesTest's type, which writes into
	 * an editor widget's inner text_edit.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
