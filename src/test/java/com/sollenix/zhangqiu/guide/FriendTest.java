/*
 * Tests the dating notice screens: a detail screen loaded by id, and one form that publishes a new
 * notice or, when given `friend_id`, edits an existing one. Results are checked both on screen and
 * in the stored `dating` records of the inherited `server`, always after polling with `waitFor`. A
 * second test makes requests fail and checks that the detail dialog closes and the guide grid
 * still navigates.
 */
package com.sollenix.zhangqiu.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.home.guide.Friend_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Guide_Home;
import com.sollenix.zhangqiu.ui.home.guide.TelActivity;
import com.sollenix.zhangqiu.ui.model.FriendAddActivty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendTest extends GuideScreens {

	@Test
	public void datingNoticeShownPublishedAndEditedByItsOwner() throws Exception {
		// As the user's own posts (UserManage_Send) open them.
		Friend_Detail detail = open(new Intent(RuntimeEnvironment.getApplication(), Friend_Detail.class).putExtra("id", "f2"));
		TextView title = (TextView) detail.findViewById(R.id.friend_detail_title);
		assertTrue(waitFor(() -> title.getText().toString().equals("小丘")));
		assertEquals("年龄:26 岁", text(detail, R.id.friend_detail_age));
		assertEquals("身高:172cm", text(detail, R.id.friend_detail_want_height));
		assertEquals("联系方式:13800000002", text(detail, R.id.friend_detail_phone));

		// The stored notice's `userId` of "1", checked below, comes from this login.
		logIn("1");
		FriendAddActivty add = open(new Intent(RuntimeEnvironment.getApplication(), FriendAddActivty.class));
		type(add, R.id.friend_name, "阿明");
		type(add, R.id.friend_age, "30");
		add.findViewById(R.id.friendadd_commit).performClick();
		// With the second age and job still empty, commit is refused and the form stays open.
		assertEquals("请按要求填写！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.friend_age2, "27");
		type(add, R.id.friend_job, "医生");
		// Picking this option is what makes the stored `sex` "1".
		add.findViewById(R.id.friend_girle).performClick();
		add.findViewById(R.id.friendadd_commit).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ObjectNode kept = server.find("dating", "title", "阿明");
		assertNotNull(kept);
		assertEquals("1", kept.path("userId").asText());
		assertEquals("1", kept.path("sex").asText());
		assertEquals("医生", kept.path("job").asText());
		// The second age field is stored under `want.age`, apart from the notice's own age.
		assertEquals("27", kept.path("want").path("age").asText());

		FriendAddActivty edit = open(new Intent(RuntimeEnvironment.getApplication(), FriendAddActivty.class)
				.putExtra("friend_id", "f1"));
		EditText job = (EditText) edit.findViewById(R.id.friend_job);
		// The form is filled asynchronously from the stored `f1`, so edits must wait until the
		// loaded value appears.
		assertTrue(waitFor(() -> job.getText().toString().equals("教师")));
		job.setText("校长");
		edit.findViewById(R.id.friendadd_commit).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("修改成功，请刷新数据！", ShadowToast.getTextOfLatestToast());
		ObjectNode f1 = server.find("dating", "id", "f1");
		assertEquals("校长", f1.path("job").asText());
		// Fields left untouched keep their stored values, so the edit sends the whole loaded form,
		// not just the changed field.
		assertEquals("小章", f1.path("title").asText());
		assertEquals("160", f1.path("want").path("height").asText());

		FriendAddActivty other = open(new Intent(RuntimeEnvironment.getApplication(), FriendAddActivty.class)
				.putExtra("friend_id", "f2"));
		EditText name = (EditText) other.findViewById(R.id.friend_name);
		assertTrue(waitFor(() -> name.getText().toString().equals("小丘")));
		// `f2` is not this user's notice, so saving it is expected to fail with a toast.
		other.findViewById(R.id.friendadd_commit).performClick();
		assertTrue(waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void failedRequestsLeaveTheNoticeAndTheGuideUsable() throws Exception {
		server.failing = "{}";
		open(new Intent(RuntimeEnvironment.getApplication(), Friend_Detail.class).putExtra("id", "f2"));
		// A failed load must still close the detail screen's loading dialog.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		server.failing = "error";
		GridView grid = (GridView) Robolectric.buildActivity(Guide_Home.class).setup().get().findViewById(R.id.gridview);
		// The grid starts `TelActivity` at position 1 even while requests fail, because opening it
		// needs no response.
		grid.performItemClick(null, 1, 1);
		assertEquals(TelActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(android.app.Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
