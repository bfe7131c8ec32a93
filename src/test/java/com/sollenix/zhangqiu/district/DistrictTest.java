/*
 * Walks the app's community and university-town screens and its forum under Robolectric, checking
 * what each screen shows and what it writes to the `server` records inherited from `PortalTest`.
 * Each test follows a chain of screens: a click makes the current activity start another, and
 * `open` takes that intent, checks its target class and builds the next activity from it, in the
 * order the app would. Results arrive asynchronously and screens post delayed refreshes, so every
 * check is polled through `until`, which advances the main looper between tries. Text checks
 * flatten view trees with `collect`, either over a whole window (`shows`) or over every adapter
 * row (`texts`). The last two tests set `server.failing` to make loads fail, then check that the
 * list indicators stop and that a retry loads again.
 */
package com.sollenix.zhangqiu.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Fav;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_List;
import com.sollenix.zhangqiu.ui.home.district.BbsActivity;
import com.sollenix.zhangqiu.ui.home.district.BbsAddActivity;
import com.sollenix.zhangqiu.ui.home.district.BbsDetailsActivity;
import com.sollenix.zhangqiu.ui.home.district.Bbs_GuidListActivity;
import com.sollenix.zhangqiu.ui.home.district.District_Area;
import com.sollenix.zhangqiu.ui.home.district.District_Around;
import com.sollenix.zhangqiu.ui.home.district.District_Bbs_Edit;
import com.sollenix.zhangqiu.ui.home.district.District_Bbs_List;
import com.sollenix.zhangqiu.ui.home.district.District_Bbs_List_Detail;
import com.sollenix.zhangqiu.ui.home.district.District_Detail;
import com.sollenix.zhangqiu.ui.home.district.District_Home;
import com.sollenix.zhangqiu.ui.home.district.District_List;
import com.sollenix.zhangqiu.ui.home.district.District_Notice;
import com.sollenix.zhangqiu.ui.home.district.District_Shop_List;
import com.sollenix.zhangqiu.ui.home.district.Districtnews_List;
import com.sollenix.zhangqiu.ui.home.news.NewsList;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.sollenix.zhangqiu.ui.home.univer.Univer_Home;
import com.sollenix.zhangqiu.ui.user.UserManage_Fav;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DistrictTest extends PortalTest {

	@Test
	public void communityAreaWithNoticesShopsAndForum() throws Exception {
		logIn("1");
		District_Home home = Robolectric.buildActivity(District_Home.class).setup().get();
		// Each negative check below runs only after a positive `until` has passed, so the load it
		// inspects has already finished.
		assertTrue(until(() -> shows(home, "明水花园社区:邻里节开幕")));
		home.findViewById(R.id.distict_city).performClick();
		District_List list = open(District_List.class);
		ListView communities = rows(list, R.id.district_list);
		assertTrue(until(() -> texts(communities).contains("百脉泉社区")));
		assertFalse(texts(communities).contains("相公庄镇幸福里"));
		// Position 1 is the first community. Position 0 is the list's header row, which the
		// favourites loop below also skips.
		communities.performItemClick(null, 1, 1);
		District_Area area = open(District_Area.class);
		assertTrue(until(() -> shows(area, "明水花园社区位于城区中心")));
		area.findViewById(R.id.actionbar_button_right).performClick();
		// The favourite request completes asynchronously, so the stored collect row is polled for
		// before its `type` field is read.
		assertTrue(until(() -> server.find("collect", "id", "c1") != null));
		assertEquals("6", server.find("collect", "id", "c1").path("type").asText());
		// 我的收藏 opens that favourite as a university area (tag "school"), which asks universityDetails
		ListView favourites = rows(start(UserManage_Fav.class, new Intent()), R.id.list_listview);
		// `count` includes the header and footer rows, so the loop from 1 to `count - 2` visits
		// only real favourites. It clicks the one with id `c1`; if none matches, `open` fails on
		// the intent's class.
		assertTrue(until(() -> count(favourites) == 10));
		for (int i = 1; i < count(favourites) - 1; i++)
			if ("c1".equals(((Fav) favourites.getItemAtPosition(i)).getId()))
				favourites.performItemClick(null, i, i);
		District_Area favoured = open(District_Area.class);
		assertTrue(until(() -> shows(favoured, "明水花园社区位于城区中心")));

		// The earlier `area` activity stays alive after other screens are built. Each click here
		// starts one activity, which the next `open` takes.
		area.findViewById(R.id.district_intro).performClick();
		District_Detail detail = open(District_Detail.class);
		assertTrue(until(() -> shows(detail, "明水花园社区") && shows(detail, "2024-03-01 09:00")));
		area.findViewById(R.id.district_notice).performClick();
		Districtnews_List notices = open(Districtnews_List.class);
		ListView noticeRows = rows(notices, R.id.news_list);
		assertTrue(until(() -> texts(noticeRows).contains("3号楼电梯维修保养公告")));
		// Switching the notice category must replace the rows, not append to them, which the
		// following absence check proves.
		click(notices, "社区活动");
		assertTrue(until(() -> texts(noticeRows).contains("周六上午社区义诊活动")));
		assertFalse(texts(noticeRows).contains("3号楼电梯维修保养公告"));
		noticeRows.performItemClick(null, 1, 1);
		District_Notice notice = open(District_Notice.class);
		assertTrue(until(() -> shows(notice, "中秋邻里联欢会报名开始")));
		area.findViewById(R.id.district_bbs).performClick();
		BbsActivity forum = open(BbsActivity.class);
		assertTrue(until(() -> texts(forumRows(forum)).contains("明水花园北门什么时候开放")));
		assertFalse(texts(forumRows(forum)).contains("章丘杂谈版规"));
		area.findViewById(R.id.district_around).performClick();
		// The around button shows a toast instead of starting a screen.
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());

		// Nothing in the app opens these: started as their callers would, with the community's id.
		District_Around around = start(District_Around.class, new Intent());
		around.findViewById(R.id.around_eat).performClick();
		// Only the started intent is checked; the news screen is not built.
		assertEquals(NewsList.class.getName(), nextStarted().getComponent().getClassName());
		District_Shop_List shopList = start(District_Shop_List.class, new Intent().putExtra("id", "c1"));
		ListView shops = rows(shopList, R.id.shop_list);
		assertTrue(until(() -> texts(shops).contains("老街坊家常菜馆")));
		// Row 2 is a different shop from the one checked in the list, so the detail shown proves
		// the tapped row's id was passed on.
		shops.performItemClick(null, 2, 2);
		ShopDetail shop = open(ShopDetail.class);
		assertTrue(until(() -> shows(shop, "明水花园便民超市") && shows(shop, "地址：明水花园社区北门东侧")));
		District_Bbs_List bbsList = start(District_Bbs_List.class, new Intent().putExtra("id", "c1"));
		ListView posts = rows(bbsList, R.id.car_list);
		assertTrue(until(() -> texts(posts).contains("终于等到了，谢谢告知。")));
		posts.performItemClick(null, 2, 2);
		District_Bbs_List_Detail post = open(District_Bbs_List_Detail.class);
		assertTrue(until(() -> shows(post, "北门改造完成了吗") && texts(rows(post, R.id.bbs_list)).contains("物业说下个月初开放。")));
		bbsList.findViewById(R.id.actionbar_button_right).performClick();
		District_Bbs_Edit edit = open(District_Bbs_Edit.class);
		// Committing with nothing typed is expected to close the editor.
		edit.findViewById(R.id.bbs_edit_button_commit).performClick();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void forumBoardsPostsSearchLikesNewPostAndReply() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 9, 9);
		Bbs_GuidListActivity boards = open(Bbs_GuidListActivity.class);
		ListView types = ((PullToRefreshListView) boards.findViewById(R.id.coupoun_lv)).getRefreshableView();
		// `collect` appends " | " after every visible `TextView`, so "| 11 |" matches only a view
		// whose whole text is "11". Counts such as "110", or digits inside a title, do not match.
		assertTrue(until(() -> texts(types).contains("章丘杂谈") && texts(types).contains("| 11 |")));
		types.performItemClick(null, 0, 0);
		BbsActivity forum = open(BbsActivity.class);
		ListView posts = forumRows(forum);
		// `count` includes the load-more row that `footer` clicks, so going from 11 to 12 rows
		// means exactly one more post was loaded.
		assertTrue(until(() -> count(posts) == 11));
		footer(posts).performClick();
		assertTrue(until(() -> count(posts) == 12));

		forum.findViewById(R.id.bbs_search).performClick();
		((EditText) forum.findViewById(R.id.bbs_search_content)).setText("百脉泉");
		forum.findViewById(R.id.bbs_search_btn).performClick();
		// Two rows: the one matching post plus the load-more row.
		assertTrue(until(() -> count(posts) == 2 && texts(posts).contains("周末去百脉泉公园的朋友注意")));
		// `getView` builds a fresh row for position 0, so its like button runs the adapter's
		// handler even though the row is not on screen.
		View like = posts.getAdapter().getView(0, null, posts).findViewById(R.id.bbs_lv_item_zan);
		like.performClick();
		// Without a session the like opens `Login` instead of sending.
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		logIn("1");
		like.performClick();
		assertTrue(until(() -> "    +1".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("9", server.find("forum", "id", "f2").path("favour").asText());
		like.performClick();
		assertTrue(until(() -> "已点赞！".equals(ShadowToast.getTextOfLatestToast())));

		// The stored content gets HTML tags before the details screen loads. The reply list must
		// then show the text with the tags removed, as the absence of "<b>" checks after sending.
		server.find("forum", "id", "f2").put("content", "<b>最近游客很多</b>，建议早上八点前入园。");
		posts.performItemClick(null, 0, 0);
		BbsDetailsActivity details = open(BbsDetailsActivity.class);
		ListView replies = ((PullToRefreshListView) details.findViewById(R.id.bbsdetails_lv)).getRefreshableView();
		assertTrue(until(() -> texts(replies).contains("最近游客很多") && texts(replies).contains("谢谢提醒，这周末正好要去。")));
		((EditText) details.findViewById(R.id.bbsdetails_content)).setText("我也去过，泉水很清。");
		details.findViewById(R.id.bbsdetails_send).performClick();
		assertTrue(until(() -> texts(replies).contains("我也去过，泉水很清。")));
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(replies).contains("<b>"));
		// Row 0 of the reply list is the post's head row, which holds the report button. A second
		// report gets the already-reported toast.
		View report = replies.getAdapter().getView(0, null, replies).findViewById(R.id.bbsdetails_head_inform);
		report.performClick();
		assertTrue(until(() -> "举报成功!".equals(ShadowToast.getTextOfLatestToast())));
		report.performClick();
		assertTrue(until(() -> "已举报！".equals(ShadowToast.getTextOfLatestToast())));

		forum.findViewById(R.id.bbs_back).performClick();
		forum.findViewById(R.id.bbs_add).performClick();
		// The started-for-result intent is kept so the add screen's result can be handed back to
		// `forum` at the end.
		Intent adding = shadowOf(forum).getNextStartedActivityForResult().intent;
		BbsAddActivity add = start(BbsAddActivity.class, adding);
		((EditText) add.findViewById(R.id.bbsadd_title)).setText("绣江河边新开了一家书店");
		add.findViewById(R.id.bbsadd_commit).performClick();
		// With only a title typed, commit is refused with a toast and the screen stays open.
		assertEquals("请填写标题、内容！", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.bbsadd_image).performClick();
		// Upload chain: the add screen starts `ImageUploadActivity` for a result, and the upload
		// screen starts a picker. The test answers the picker with a real 40×30 PNG through
		// `photo_path`, presses upload, and then feeds the upload screen's result intent back to
		// the add screen.
		Intent uploading = shadowOf(add).getNextStartedActivityForResult().intent;
		ImageUploadActivity upload = start(ImageUploadActivity.class, uploading);
		upload.findViewById(R.id.customer_image).performClick();
		File photo = new File(upload.getCacheDir(), "shop.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("photo_path", photo.getPath()));
		upload.findViewById(R.id.customer_image_button).performClick();
		assertTrue(until(upload::isFinishing));
		shadowOf(add).receiveResult(uploading, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		((EditText) add.findViewById(R.id.bbsadd_content)).setText("店里有很多本地作者的书，周末还有读书会。");
		add.findViewById(R.id.bbsadd_commit).performClick();
		assertTrue(until(add::isFinishing));
		ObjectNode post = server.find("forum", "title", "绣江河边新开了一家书店");
		// The stored post carries `t1`, the board picked from the board list, and an `img` path
		// under `upload/` from the upload step.
		assertEquals("t1", post.path("forumType").asText());
		assertTrue(post.path("img").asText().startsWith("upload/"));
		// Handing the add screen's result to the forum makes it reload its first page: 11 rows
		// again, now including the new post.
		shadowOf(forum).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(until(() -> count(posts) == 11 && texts(posts).contains("绣江河边新开了一家书店")));
		forum.findViewById(R.id.bbs_hot).performClick();
		// `startsWith` checks that the liked post's text comes first, meaning it is in the first
		// row.
		assertTrue(until(() -> texts(posts).startsWith("周末去百脉泉公园的朋友注意")));
		forum.findViewById(R.id.bbs_my).performClick();
		// The "my posts" tab lists the logged-in user's posts: the new one is in, the other user's
		// search hit is out.
		assertTrue(until(() -> count(posts) == 8 && texts(posts).contains("绣江河边新开了一家书店")));
		assertFalse(texts(posts).contains("周末去百脉泉公园的朋友注意"));
	}

	@Test
	public void universityTownListsUniversitiesTheirNoticesForumAndOffers() throws Exception {
		Univer_Home home = Robolectric.buildActivity(Univer_Home.class).setup().get();
		ListView universities = rows(home, R.id.univer_list);
		assertTrue(until(() -> texts(universities).contains("泉城职业技术学院")));
		home.findViewById(R.id.univer_lt).performClick();
		BbsActivity forum = open(BbsActivity.class);
		assertTrue(until(() -> texts(forumRows(forum)).contains("大学城哪个食堂最好吃")));
		// The offers button starts `Coupoun_List` with type "univer"; only the intent is checked.
		home.findViewById(R.id.univer_zk).performClick();
		Intent offers = nextStarted();
		assertEquals(Coupoun_List.class.getName(), offers.getComponent().getClassName());
		assertEquals("univer", offers.getStringExtra("type"));

		// The same area, detail, notice and forum screens serve a university when it is opened
		// from this list.
		universities.performItemClick(null, 1, 1);
		District_Area area = open(District_Area.class);
		assertTrue(until(() -> shows(area, "设有机械、电子、计算机等十二个学院")));
		area.findViewById(R.id.district_intro).performClick();
		District_Detail intro = open(District_Detail.class);
		assertTrue(until(() -> shows(intro, "章丘理工学院") && shows(intro, "2024-02-01 09:00")));
		area.findViewById(R.id.district_notice).performClick();
		Districtnews_List notices = open(Districtnews_List.class);
		assertTrue(until(() -> shows(notices, "教务通知") && texts(rows(notices, R.id.news_list)).contains("期中考试时间调整说明")));
		area.findViewById(R.id.district_bbs).performClick();
		BbsActivity campus = open(BbsActivity.class);
		assertTrue(until(() -> texts(forumRows(campus)).contains("篮球社招新啦")));
	}

	@Test
	public void universityListEndsFailedLoadsAndLoadsAgain() throws Exception {
		// Eight extra universities give the list more rows, so there is a further page for
		// load-more after the failures.
		for (int i = 1; i <= 8; i++)
			server.add("university", Map.of("name", "大学" + i));
		PullDownView universities = (PullDownView) Robolectric.buildActivity(Univer_Home.class).setup().get()
				.findViewById(R.id.univer_list);
		assertTrue(until(() -> rowCount(universities.getListView()) == 10));
		// With `server.failing` set, the pull-down load is expected to fail. The test only needs
		// its refresh indicator to end and the next pull-down to fill the list again.
		server.failing = "{}";
		pullDown(universities);
		ListView rows = universities.getListView();
		assertTrue(until(() -> refreshEnded(universities)));
		server.failing = null;
		pullDown(universities);
		assertTrue(until(() -> rowCount(universities.getListView()) == 10));
		moreAfterFailure(universities, "{}", 11);
	}

	@Test
	public void failedLoadsEndTheirIndicatorsAndTheNextLoadAsksForTheSamePage() throws Exception {
		// Ten copies of community `c1`, with ids `n1` to `n10`, give the list more than one page.
		for (int i = 1; i <= 10; i++)
			server.rows("community").add(server.find("community", "id", "c1").deepCopy().put("id", "n" + i));
		PullDownView communities = (PullDownView) start(District_List.class, new Intent().putExtra("state", "1"))
				.findViewById(R.id.district_list);
		ListView rows = communities.getListView();
		assertTrue(until(() -> rowCount(rows) == 10));
		server.failing = "error";
		// A load-more that fails must still end its indicator; otherwise the footer would stay
		// busy.
		moreText(communities).performClick();
		assertTrue(until(() -> moreEnded(communities)));
		server.failing = null;
		moreText(communities).performClick();
		// If the failed request had moved the page counter on, this retry would fetch a later page
		// and the total would differ.
		assertTrue(until(() -> rowCount(rows) == 13));
		server.failing = "{}";
		pullDown(communities);
		// A failed pull-down empties the list as well as ending the refresh indicator, and the
		// next pull-down refills it from the first page.
		assertTrue(until(() -> rowCount(rows) == 0 && refreshEnded(communities)));
		server.failing = null;
		pullDown(communities);
		assertTrue(until(() -> rowCount(rows) == 10));

		// The forum's next page, after a failed one
		BbsActivity forum = start(BbsActivity.class, new Intent().putExtra("forumType", "t1"));
		ListView posts = forumRows(forum);
		PullToRefreshListView forumView = (PullToRefreshListView) forum.findViewById(R.id.bbs_lv);
		// Waiting for the first refresh to end keeps the footer click from overlapping it.
		assertTrue(until(() -> count(posts) == 11 && !forumView.isPullRefreshing()));
		server.failing = "{}";
		footer(posts).performClick();
		assertTrue(until(() -> !forumView.isPullLoading()));
		server.failing = null;
		footer(posts).performClick();
		assertTrue(until(() -> count(posts) == 12));
		// A post tapped while a refresh is under way opens the post it shows.
		synchronized (server) {
			// All of this runs while this thread holds the `server` object's lock. The refresh is
			// asserted as in progress before the row is tapped.
			forumView.doPullRefreshing(true, 0);
			assertTrue(until(() -> forumView.isPullRefreshing()));
			posts.performItemClick(null, 0, 0);
		}
		// Only the started screen's class is checked, with `getNextStartedActivity` rather than
		// `open`.
		assertEquals(BbsDetailsActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());

		// A community's forum, a post's replies and its shops: loads that fail can be made again.
		District_Bbs_List bbsList = start(District_Bbs_List.class, new Intent().putExtra("id", "c1"));
		PullDownView bbs = (PullDownView) bbsList.findViewById(R.id.car_list);
		assertTrue(until(() -> rowCount(bbs.getListView()) > 0));
		bbs.getListView().performItemClick(null, 2, 2);
		PullDownView replies = (PullDownView) open(District_Bbs_List_Detail.class).findViewById(R.id.bbs_list);
		assertTrue(until(() -> rowCount(replies.getListView()) > 0));
		server.failing = "{}";
		// The loop variable is effectively final per iteration, so each `until` lambda polls its
		// own view.
		for (PullDownView view : new PullDownView[] { bbs, replies }) {
			moreText(view).performClick();
			assertTrue(until(() -> moreEnded(view)));
		}
		server.failing = null;
		District_Shop_List shopList = start(District_Shop_List.class, new Intent().putExtra("id", "c1"));
		PullDownView shops = (PullDownView) shopList.findViewById(R.id.shop_list);
		assertTrue(until(() -> rowCount(shops.getListView()) > 0));
		server.failing = "{}";
		pullDown(shops);
		// A failed pull-down on the shop list must dismiss its progress dialog.
		assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		server.failing = null;
		pullDown(shops);
		assertTrue(until(() -> rowCount(shops.getListView()) > 0));
	}

	/** Like waitFor, letting the screens' delayed refreshes run. */
	private static boolean until(BooleanSupplier condition) throws InterruptedException {
		return waitFor(() -> {
			// Robolectric's main looper runs posted work only when idled. Advancing its clock 100
			// ms per poll lets delayed refreshes become due; without it they would never run while
			// waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// `setup` takes the activity through create, start and resume and makes it visible, as the
		// app would when launching it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the app starts, which must be the given one. */
	private static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
		// The intent comes from `nextStarted`; a wrong target fails the assertion before anything
		// is built.
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	private static ListView rows(Activity activity, int pullDownView) {
		// The `int` is the id of a `PullDownView`, whose inner `ListView` is returned.
		return ((PullDownView) activity.findViewById(pullDownView)).getListView();
	}

	private static ListView forumRows(BbsActivity forum) {
		return ((PullToRefreshListView) forum.findViewById(R.id.bbs_lv)).getRefreshableView();
	}

	/** The load-more row at the end of a list. */
	private static View footer(ListView list) {
		// The footer is the adapter's last position, so the list must already have at least that
		// row.
		return list.getAdapter().getView(count(list) - 1, null, list);
	}

	/** The rows of a list, with its header and footer rows. */
	private static int count(ListView list) {
		// 0 while no adapter is set yet, so `until` can poll before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The texts of all of a list's rows, whether on screen or not. */
	private static String texts(ListView list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < count(list); i++)
			collect(list.getAdapter().getView(i, null, list), all);
		return all.toString();
	}

	private static boolean shows(Activity activity, String text) {
		StringBuilder all = new StringBuilder();
		collect(activity.getWindow().getDecorView(), all);
		return all.toString().contains(text);
	}

	private static void collect(View view, StringBuilder all) {
		// `EditText` and buttons are `TextView`s too, so their text is included. Visibility is
		// checked only on the `TextView` itself, so text inside a hidden parent is still
		// collected.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			all.append(((TextView) view).getText()).append(" | ");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), all);
	}

	/** Clicks the clickable view that holds the text. */
	private static void click(Activity activity, String text) {
		// The text must be present: `find` returns `null` otherwise. The walk up the parents
		// reaches the row or button that handles the click.
		View view = find(activity.getWindow().getDecorView(), text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text) {
		// Matches the whole text exactly and searches depth-first in child order, so the first
		// match wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
