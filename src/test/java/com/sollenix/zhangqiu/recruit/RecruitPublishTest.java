/*
 * Publishes and edits a job offer, then writes and updates a resume, all through the screens. The
 * second test checks that a logged-out user is sent to Login and that an offer cannot be changed
 * from a user it is refused to. The helpers fill a text field, pick an option in a single-choice
 * dialog, and pick an option on the Select_Page that a resume selector opens. Each helper waits
 * for options that arrive from the server. Intents are checked in the order they are started, so
 * the order of clicks matters.
 */
package com.sollenix.zhangqiu.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.recruit.RecruitAddActivty;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Edit;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_List;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Want_List;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.Editor;
import com.sollenix.zhangqiu.ui.widget.Select_Page;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecruitPublishTest extends PortalTest {

	@Test
	public void offerIsPublishedAndUpdatedResumeIsWrittenAndUpdated() throws Exception {
		User user = new User();
		user.setId("1");
		AppHolder.setUser(user);
		// Type "2" opens the offers list, whose right button starts the add form.
		Intent all = new Intent(RuntimeEnvironment.getApplication(), Recruit_Want_List.class).putExtra("type", "2");
		Robolectric.buildActivity(Recruit_Want_List.class, all).setup().get()
				.findViewById(R.id.actionbar_button_right).performClick();
		Intent add = nextStarted();
		// A new offer is started with way "0"; the edit below is opened with way "" instead.
		assertEquals("0", add.getStringExtra("way"));
		RecruitAddActivty form = Robolectric.buildActivity(RecruitAddActivty.class, add).setup().get();
		type(form, R.id.recruit_company_name, "章丘绣源纺织厂");
		type(form, R.id.recruit_company_post, "挡车工");
		type(form, R.id.recruit_company_user, "韩主任");
		type(form, R.id.recruit_company_tel, "0531-83219999");
		type(form, R.id.recruit_company_email, "hr@xiuyuan.example.com");
		type(form, R.id.recruit_company_num, "8");
		type(form, R.id.recruit_company_description, "能适应两班倒，有纺织厂经验优先。");
		// Money option 2 shows as 3000-5000 in the list, and address option 4 is read back when
		// editing.
		choose(form, R.id.recruit_company_money, 2);
		choose(form, R.id.recruit_company_education, 1);
		choose(form, R.id.recruit_company_experience, 0);
		choose(form, R.id.recruit_company_address, 4);
		form.findViewById(R.id.recruit_commit).performClick();
		// There is no wait here: with welfare still empty, the form refuses at once, before any
		// request.
		assertEquals("请按要求填写！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.recruit_company_welfare).performClick();
		ListView welfare = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_lv);
		// Items 0 and 1 are ticked before OK, and the field then shows them joined with 、 in that
		// order.
		for (int i : new int[] { 0, 1 })
			welfare.performItemClick(welfare.getAdapter().getView(i, null, welfare), i, i);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals("五险一金、包吃住", ((TextView) form.findViewById(R.id.recruit_company_welfare)).getText().toString());
		form.findViewById(R.id.recruit_commit).performClick();
		assertTrue(waitFor(form::isFinishing));
		// Finishing together with this toast marks the offer as stored.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		Recruit_Want_List offers = Robolectric.buildActivity(Recruit_Want_List.class, all).setup().get();
		ListView list = ((PullDownView) offers.findViewById(R.id.recruit_list)).getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// Position 1, the first row, holds the new offer.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("挡车工", ((TextView) first.findViewById(R.id.recruit_list_title)).getText().toString());
		assertEquals("3000-5000", ((TextView) first.findViewById(R.id.recruit_list_price)).getText().toString());
		// The new id is taken from the server record found by its title.
		String id = server.find("employ", "title", "挡车工").path("id").asText();

		RecruitAddActivty edit = Robolectric.buildActivity(RecruitAddActivty.class,
				new Intent(add).putExtra("id", id).putExtra("way", "")).setup().get();
		// The address appearing shows that the stored offer has loaded, so the post is typed over
		// the loaded values.
		assertTrue(waitFor(() -> "绣惠镇".equals(((TextView) edit.findViewById(R.id.recruit_company_address)).getText().toString())));
		type(edit, R.id.recruit_company_post, "挡车工（长白班）");
		edit.findViewById(R.id.recruit_commit).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		ObjectNode offer = server.find("employ", "id", id);
		assertEquals("挡车工（长白班）", offer.path("title").asText());
		// The stored way stays "0" even though the edit was opened with way "". Welfare keeps its
		// order, so element 1 is the second pick.
		assertEquals("0", offer.path("way").asText());
		assertEquals("包吃住", offer.path("welfare").get(1).asText());

		Intent resumes = new Intent(RuntimeEnvironment.getApplication(), Recruit_List.class).putExtra("type", "1");
		Robolectric.buildActivity(Recruit_List.class, resumes).setup().get()
				.findViewById(R.id.actionbar_button_right).performClick();
		Intent write = nextStarted();
		// The resume list's right button opens Recruit_Edit to write a new resume.
		Recruit_Edit resume = Robolectric.buildActivity(Recruit_Edit.class, write).setup().get();
		((Editor) resume.findViewById(R.id.recruit_name)).setValue("章小红");
		((Editor) resume.findViewById(R.id.recruit_telephone)).setValue("13800000001");
		((Editor) resume.findViewById(R.id.recruit_position)).setValue("出纳");
		pick(resume, R.id.recruit_sex, "女", 1);
		// Sex option 1 and degree option 3 come back stored as sex and educational.
		pick(resume, R.id.recruit_degree, "本科", 3);
		// a page left without a choice changes nothing; a second picture replaces the first
		resume.findViewById(R.id.recruit_exprience).findViewById(R.id.text_edit).performClick();
		shadowOf(resume).receiveResult(shadowOf(resume).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		for (String picture : new String[] { "img/a.png", "img/b.png" }) {
			resume.findViewById(R.id.image).performClick();
			shadowOf(resume).receiveResult(shadowOf(resume).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().putExtra("path", picture));
		}
		resume.findViewById(R.id.recruit_commit).performClick();
		assertTrue(waitFor(resume::isFinishing));
		ObjectNode written = server.find("resume", "name", "章小红");
		// userId "1" is the user set at the start.
		assertEquals("1", written.path("userId").asText());
		assertEquals("女", written.path("sex").asText());
		assertEquals("本科", written.path("educational").asText());
		// Only the second picture's path is stored.
		assertEquals("img/b.png", written.path("img").asText());

		Recruit_Edit update = Robolectric.buildActivity(Recruit_Edit.class,
				new Intent(write).putExtra("id", written.path("id").asText())).setup().get();
		Editor job = (Editor) update.findViewById(R.id.recruit_position);
		assertTrue(waitFor(() -> "出纳".equals(job.getValue())));
		job.setValue("会计");
		update.findViewById(R.id.recruit_commit).performClick();
		assertTrue(waitFor(update::isFinishing));
		assertEquals("修改成功,请刷新！", ShadowToast.getTextOfLatestToast());
		// written is the node found before the update, so these checks rely on the server changing
		// that record in place. The position is stored as job, and the untouched degree is kept.
		assertEquals("会计", written.path("job").asText());
		assertEquals("本科", written.path("educational").asText());
	}

	@Test
	public void loggedOutUserIsSentToLoginAndOthersOffersStayUnchanged() throws Exception {
		Intent all = new Intent(RuntimeEnvironment.getApplication(), Recruit_Want_List.class).putExtra("type", "2");
		Robolectric.buildActivity(Recruit_Want_List.class, all).setup().get()
				.findViewById(R.id.actionbar_button_right).performClick();
		// Without a user, the add button leads to Login.
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		// An empty id extra opens Recruit_Edit for a new resume.
		Recruit_Edit resume = Robolectric.buildActivity(Recruit_Edit.class, new Intent().putExtra("id", "")).setup().get();
		((Editor) resume.findViewById(R.id.recruit_name)).setValue("游客");
		resume.findViewById(R.id.recruit_commit).performClick();
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		// Committing while logged out starts Login and stores nothing.
		assertEquals(null, server.find("resume", "name", "游客"));
		// logged in on that screen and back, the same form is posted
		logIn("2");
		resume.findViewById(R.id.recruit_commit).performClick();
		assertTrue(waitFor(resume::isFinishing));
		// The resume carries user 2, so the user is read at commit time, not when the form opened.
		assertEquals("2", server.find("resume", "name", "游客").path("userId").asText());

		User user = new User();
		user.setId("1");
		AppHolder.setUser(user);
		RecruitAddActivty other = Robolectric.buildActivity(RecruitAddActivty.class,
				new Intent().putExtra("id", "e2").putExtra("way", "")).setup().get();
		assertTrue(waitFor(() -> "双山街道".equals(((TextView) other.findViewById(R.id.recruit_company_address)).getText().toString())));
		type(other, R.id.recruit_company_post, "销售经理");
		other.findViewById(R.id.recruit_commit).performClick();
		// As user 1, the edit of e2 is refused: a failure toast appears, the form stays open and
		// the stored title does not change.
		assertTrue(waitFor(() -> "修改失败，请重新提交！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(other.isFinishing());
		assertEquals("销售代表", server.find("employ", "id", "e2").path("title").asText());
	}

	/**
	 * Fills an EditText found by id directly, without key events.
	 */
	static void type(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/** Picks an option of a publish form's single-choice dialog, once the options have arrived. */
	static void choose(Activity form, int field, int position) throws InterruptedException {
		// Clicking the field opens the dialog. Its options are filled asynchronously, hence the
		// wait for more than position entries.
		form.findViewById(field).performClick();
		ListView options = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_lv);
		assertTrue(waitFor(() -> options.getAdapter().getCount() > position));
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
		// A pick closes this dialog at once, unlike the welfare dialog, which needs OK.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Picks an option of a resume selector on the page it opens, once the options have arrived. */
	static void pick(Activity form, int selector, String option, int position) throws InterruptedException {
		View field = form.findViewById(selector).findViewById(R.id.text_edit);
		Intent[] page = new Intent[1];
		// The field is clicked again on each try, because a click made before the options arrive
		// starts a page without a list. Each try takes the page that was just started.
		assertTrue(waitFor(() -> {
			field.performClick();
			page[0] = shadowOf(form).getNextStartedActivityForResult().intent;
			return page[0].hasExtra("list") && page[0].getStringArrayListExtra("list").size() > position;
		}));
		// The page must be Select_Page with the expected text at position before the choice is
		// returned as "selected".
		assertEquals(Select_Page.class.getName(), page[0].getComponent().getClassName());
		assertEquals(option, page[0].getStringArrayListExtra("list").get(position));
		shadowOf(form).receiveResult(page[0], Activity.RESULT_OK, new Intent().putExtra("selected", position));
	}
}
