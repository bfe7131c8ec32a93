/*
 * Exercises the user centre screens under Robolectric against the inherited server. Each test
 * seeds records with server.add or with copies of seeded rows, logs a user in, and reaches the
 * screen through open. It then drives the screen and checks both what the screen shows and what
 * the server holds afterwards. The list screens share one PullDownView layout whose list puts its
 * first row at position 1 and counts two positions beyond its rows, so one post gives a count of
 * 3. The message test instead seeds the SQLite file that DbUtils reads.
 */
package com.sollenix.zhangqiu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.norrolio.arad.utils.JsonUtil;
import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Fav;
import com.sollenix.zhangqiu.bean.PersonResume;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.bean.Publish;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.bean.ZQMessage;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Detail;
import com.sollenix.zhangqiu.ui.home.district.District_Area;
import com.sollenix.zhangqiu.ui.home.guide.Found_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Friend_Detail;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.second.Second_Detail;
import com.sollenix.zhangqiu.ui.user.MessageActivity;
import com.sollenix.zhangqiu.ui.user.UserInformationUpdateActivity;
import com.sollenix.zhangqiu.ui.user.UserManage_Bbs;
import com.sollenix.zhangqiu.ui.user.UserManage_Fav;
import com.sollenix.zhangqiu.ui.user.UserManage_Recruit;
import com.sollenix.zhangqiu.ui.user.UserManage_Send;
import com.sollenix.zhangqiu.ui.user.UserManage_Tuan;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap.compress write a real PNG, which the head upload in the first
 * test sends.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest extends PortalTest {

	@Test
	public void profileEditIsKeptByTheServer() throws Exception {
		// Sex "1" on the server must show as the userinfo_boy button checked; the test later
		// expects the other button to store "0".
		server.find("user", "id", "1").put("sex", "1");
		UserInformationUpdateActivity info = open("1", R.id.main_user_info, UserInformationUpdateActivity.class);
		assertEquals("13800000001", ((TextView) info.findViewById(R.id.userinfo_name)).getText().toString());
		assertEquals("小章", ((EditText) info.findViewById(R.id.userinfo_nickname)).getText().toString());
		assertTrue(((RadioButton) info.findViewById(R.id.userinfo_boy)).isChecked());
		((EditText) info.findViewById(R.id.userinfo_nickname)).setText("章丘老章");
		((EditText) info.findViewById(R.id.userinfo_email)).setText("laozhang@example.com");
		// Choosing this button must make the server hold sex "0" after commit.
		info.findViewById(R.id.userinfo_gril).performClick();

		// Tapping the head image starts ImageUploadActivity for a result; that activity is then
		// built from the same intent, so it runs as the app would start it.
		info.findViewById(R.id.userinfo_head).performClick();
		Intent upload = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
		ImageUploadActivity uploader = Robolectric.buildActivity(ImageUploadActivity.class, upload).setup().get();
		uploader.findViewById(R.id.customer_image).performClick();
		// The picker is never run: a 20x20 PNG is written to the uploader's cache and handed back
		// as the picker's result under photo_path.
		Intent pick = shadowOf(uploader).getNextStartedActivityForResult().intent;
		File photo = new File(uploader.getCacheDir(), "head.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(uploader).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		uploader.findViewById(R.id.customer_image_button).performClick();
		// The uploader finishes once its upload is done, and only then is its result intent
		// complete, so the result is read after this wait.
		assertTrue(waitFor(uploader::isFinishing));
		// The uploader's result goes back to the profile screen as the answer to its original
		// request, which is how the new head path reaches the commit below.
		shadowOf(info).receiveResult(upload, Activity.RESULT_OK, shadowOf(uploader).getResultIntent());
		String head = shadowOf(uploader).getResultIntent().getStringExtra("path");
		assertTrue(head.startsWith("upload/"));

		// Commit sends every field at once and the screen closes afterwards; then both the server
		// record and the logged-in user in AppHolder must hold the new values.
		info.findViewById(R.id.commit).performClick();
		assertTrue(waitFor(info::isFinishing));
		assertEquals("章丘老章", server.find("user", "id", "1").path("nickname").asText());
		assertEquals("laozhang@example.com", server.find("user", "id", "1").path("email").asText());
		assertEquals("0", server.find("user", "id", "1").path("sex").asText());
		assertEquals(head, server.find("user", "id", "1").path("head").asText());
		assertEquals("章丘老章", AppHolder.getUser().getNickname());
	}

	@Test
	public void myPostsListByTypeOpenAndDelete() throws Exception {
		// Each entry holds a table name, the id forced onto the new record and its title; the
		// order matches the tabs and the details array below.
		String[][] posts = { { "autocar", "mine-c", "2019款朗逸 个人一手车" }, { "house", "mine-h", "明水花园 两室朝南" },
				{ "secondhand", "mine-m", "九成新婴儿推车" }, { "lost", "mine-l", "一把蓝色雨伞" }, { "dating", "mine-f", "章丘小伙找对象" } };
		String user = newUser();
		// The id is overwritten after add, so each detail intent can be checked against a known
		// id.
		for (String[] post : posts)
			server.add(post[0], Map.of("title", post[2], "userId", user, "type", "2")).put("id", post[1]);
		// A car owned by user 2 must never appear, so the car tab still shows exactly one row
		// (count 3).
		server.add("autocar", Map.of("title", "别人的车", "userId", "2"));
		UserManage_Send send = open(user, R.id.main_user_send, UserManage_Send.class);
		ListView list = ((PullDownView) send.findViewById(R.id.list_listview)).getListView();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) send.findViewById(R.id.list_titlebar)).getChildAt(0);
		// the tabs in their order, and the screen each one's post opens
		Class<?>[] details = { Car_Detail.class, House_Detail.class, Second_Detail.class, Found_Detail.class,
				Friend_Detail.class };
		// the first tab's list loads on opening; a tab chosen while a load is under way would get both answers
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		for (int i = 0; i < posts.length; i++) {
			// Tabs sit at the even child indices of the title bar's first child, so tab i is child
			// 2*i.
			tabs.getChildAt(2 * i).performClick();
			String title = posts[i][2];
			// A count of 3 alone could still be the previous tab's list, so the title at position
			// 1 confirms that the new tab's answer has arrived.
			assertTrue(waitFor(() -> list.getAdapter().getCount() == 3 && title.equals(((Publish) list.getItemAtPosition(1)).getTitle())));
			list.performItemClick(null, 1, 1);
			Intent detail = nextStarted();
			assertEquals(details[i].getName(), detail.getComponent().getClassName());
			assertEquals(posts[i][1], detail.getStringExtra("id"));
			// Only the lost-item screen receives the post's type, "2" as seeded.
			if (details[i] == Found_Detail.class)
				assertEquals("2", detail.getStringExtra("type"));
		}
		// Back on the car tab, deleting its only row leaves count 2, the two non-row positions,
		// and the record is gone from the server.
		tabs.getChildAt(0).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		deleteFirst(list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertNull(server.find("autocar", "id", "mine-c"));
	}

	@Test
	public void myPostsPageOnAfterAFailureAndStartAgainAfterADelete() throws Exception {
		String user = newUser();
		// Eleven posts make a first page of 10 rows, with one row left for the next page.
		for (int i = 0; i < 11; i++)
			server.add("autocar", Map.of("title", "我的车" + i, "userId", user));
		UserManage_Send send = open(user, R.id.main_user_send, UserManage_Send.class);
		PullDownView pages = (PullDownView) send.findViewById(R.id.list_listview);
		ListView list = pages.getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		// 11 is the total number of rows the list must reach after the failed answer.
		moreAfterFailure(pages, "{}", 11);
		deleteFirst(list);
		// After the delete, 10 rows remain and the old second post, 我的车1, is first.
		assertTrue(waitFor(() -> rowCount(list) == 10 && "我的车1".equals(((Publish) list.getItemAtPosition(1)).getTitle())));
	}

	@Test
	public void favouritesPageOnAfterAFailureAndStartAgainAfterADelete() throws Exception {
		for (int i = 0; i < 12; i++)
			server.rows("collect").add(server.find("collect", "collect", "fav1").deepCopy().put("collect", "fav" + (20 + i)));
		UserManage_Fav fav = open("1", R.id.main_user_fav, UserManage_Fav.class);
		PullDownView pages = (PullDownView) fav.findViewById(R.id.list_listview);
		ListView list = pages.getListView();
		assertTrue(waitFor(() -> rowCount(list) == 10));
		ListAdapter shown = list.getAdapter();
		moreAfterFailure(pages, "{}", 19);
		// the page is added to the rows shown, in place
		assertSame(shown, list.getAdapter());
		// The favourite now at position 2 must move up to position 1 once the first is deleted and
		// the list shows its first 10 rows again.
		String second = ((Fav) list.getItemAtPosition(2)).getCollect();
		deleteFirst(list);
		assertTrue(waitFor(() -> rowCount(list) == 10 && second.equals(((Fav) list.getItemAtPosition(1)).getCollect())));
	}

	@Test
	public void favouritesOpenByTypeAndAreRemoved() throws Exception {
		server.add("house", Map.of("title", "百脉泉畔 三室精装")).put("id", "mine-h");
		// The copy keeps fav1's type, 2, so like fav1 it opens House_Detail; its id points at the
		// house added above.
		server.rows("collect").add(server.find("collect", "collect", "fav1").deepCopy().put("collect", "fav9").put("id", "mine-h"));
		UserManage_Fav fav = open("1", R.id.main_user_fav, UserManage_Fav.class);
		ListView list = ((PullDownView) fav.findViewById(R.id.list_listview)).getListView();
		// Seven seeded favourites and the copy make 8 rows, so the count is 10, and the copy comes
		// eighth, at position 8.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10));
		assertEquals("百脉泉畔 三室精装", ((Fav) list.getItemAtPosition(8)).getTitle());
		// the seeded favourites' types in order: 2 3 4 5 1 6 8, then the one added above
		Class<?>[] details = { House_Detail.class, Recruit_Detail.class, Car_Detail.class, Second_Detail.class,
				Coupoun_Detail.class, District_Area.class, District_Area.class, House_Detail.class };
		for (int i = 0; i < details.length; i++) {
			list.performItemClick(null, i + 1, i + 1);
			Intent detail = nextStarted();
			assertEquals(details[i].getName(), detail.getComponent().getClassName());
			assertEquals(((Fav) list.getItemAtPosition(i + 1)).getId(), detail.getStringExtra("id"));
			// Only the sixth row, of type 6, carries tag school to District_Area; the type 8 row
			// opens the same screen without a tag.
			assertEquals(i == 5 ? "school" : null, detail.getStringExtra("tag"));
		}
		// Deleting the first row removes fav1 from the server and leaves 7 rows, so the count is
		// 9.
		deleteFirst(list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 9));
		assertNull(server.find("collect", "collect", "fav1"));
	}

	@Test
	public void ordersRecruitmentAndCommunityListAndPage() throws Exception {
		String user = newUser();
		for (int i = 0; i < 11; i++)
			server.add("order", Map.of("userId", user, "title", "订单" + i, "comboId", "none"));
		UserManage_Tuan tuan = open(user, R.id.main_user_tuan, UserManage_Tuan.class);
		PullDownView orderPages = (PullDownView) tuan.findViewById(R.id.list_listview);
		ListView orders = orderPages.getListView();
		// Eleven orders give a first page of 10 rows, so the count is 12.
		assertTrue(waitFor(() -> orders.getAdapter().getCount() == 12));
		assertEquals("订单0", ((Preferential) orders.getItemAtPosition(1)).getTitle());
		// Here the failed answer is the body error rather than {}; 11 orders must then show, with
		// the last, 订单10, at position 11.
		moreAfterFailure(orderPages, "error", 11);
		assertEquals("订单10", ((Preferential) orders.getItemAtPosition(11)).getTitle());

		server.add("resume", Map.of("userId", user, "name", "章小明", "createtime", "2024-05-02 08:00"));
		for (int i = 0; i < 31; i++)
			server.add("employ", Map.of("userId", user, "title", "招聘岗位" + i, "createtime", "2024-05-03 09:00"));
		UserManage_Recruit recruit = open(user, R.id.main_user_recruit, UserManage_Recruit.class);
		PullDownView ownPages = (PullDownView) recruit.findViewById(R.id.list_listview);
		ListView own = ownPages.getListView();
		// The adapter can still be null right after opening, hence the check; one resume gives a
		// count of 3.
		assertTrue(waitFor(() -> own.getAdapter() != null && own.getAdapter().getCount() == 3));
		assertEquals("章小明", ((PersonResume) own.getItemAtPosition(1)).getTitle());
		((ViewGroup) ((ViewGroup) recruit.findViewById(R.id.list_titlebar)).getChildAt(0)).getChildAt(2).performClick();
		// The second tab lists the user's 31 job posts in pages of 30, so its first page gives a
		// count of 32.
		assertTrue(waitFor(() -> own.getAdapter().getCount() == 32));
		// the first tab's one page hid the footer; this tab's first page shows it again
		assertEquals(View.VISIBLE, moreText(ownPages).getVisibility());
		// Loading more brings all 31, with the last, 招聘岗位30, at position 31.
		moreAfterFailure(ownPages, "{}", 31);
		assertEquals("招聘岗位30", ((PersonResume) own.getItemAtPosition(31)).getTitle());
		deleteFirst(own);
		// Deleting the first post leaves 30, which fit on one page, with 招聘岗位1 first.
		assertTrue(waitFor(() -> rowCount(own) == 30));
		assertEquals("招聘岗位1", ((PersonResume) own.getItemAtPosition(1)).getTitle());

		UserManage_Bbs bbs = open("1", R.id.main_user_bbs, UserManage_Bbs.class);
		// The forum screen uses the same layout but shows no tabs.
		assertEquals(View.GONE, bbs.findViewById(R.id.list_titlebar).getVisibility());
	}

	@Test
	public void messagesShowTheTenNewestAndResetTheBadge() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Opens the same file name, xUtils.db, that DbUtils opens, and creates ZQMessage, the
		// table name DbUtils derives from the class; DbUtils' create-if-not-exists later leaves
		// this table as it is.
		SQLiteDatabase db = app.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE ZQMessage (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT)");
		// Twelve messages with ids 1 to 12 and dates rising with them; only the ten newest, 12
		// down to 3, must show.
		for (int i = 1; i <= 12; i++)
			db.execSQL("INSERT INTO ZQMessage (content, time) VALUES (?, ?)",
					new Object[] { "停水通知第" + i + "条", "2024-05-" + (10 + i) });
		// An unread count of 12, which the screen must reset to 0 and announce with a com.zqt.push
		// broadcast.
		PreferencesUtils.putInt(app, "messagenum", 12);
		MessageActivity messages = open("1", R.id.main_user_message, MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.message_lv);
		// This is checked without waiting, so the list must already be filled when setup returns.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("停水通知第12条", ((ZQMessage) list.getItemAtPosition(0)).getContent());
		assertEquals("停水通知第3条", ((ZQMessage) list.getItemAtPosition(9)).getContent());
		assertEquals(0, PreferencesUtils.getInt(app, "messagenum", -1));
		assertTrue(shadowOf((Application) app).getBroadcastIntents().stream()
				.anyMatch(sent -> "com.zqt.push".equals(sent.getAction())));
	}

	/** Deletes the list's first row through its long-press dialog. */
	private static void deleteFirst(ListView list) throws Exception {
		// Calls the long-click listener directly on position 1, the first row, with no view; the
		// dialog's neutral button is the delete, and the wait ends when the 删除成功 toast shows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A user of its own, so that other areas' records do not show in the lists. */
	private String newUser() {
		// The server assigns the id, and the returned text is what open and the seeded userId
		// fields use.
		return server.add("user", Map.of("username", "13700000007", "password", "777777")).path("id").asText();
	}

	/** Logs the user in as the app does with the server's answer, and opens a screen from the user panel. */
	private <T extends Activity> T open(String user, int button, Class<T> screen) throws Exception {
		// The deepCopy matters because Jackson's ObjectNode.without removes the field in place,
		// which would strip the password from the server's stored record.
		AppHolder.setUser(JsonUtil.node2pojo(server.find("user", "id", user).deepCopy().without("password"),
				new TypeReference<User>() {
				}));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user tab is clicked first, to show the panel that holds the button.
		main.findViewById(R.id.main_tab_user).performClick();
		main.findViewById(button).performClick();
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from the started intent keeps whatever extras MainActivity put in
		// it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
