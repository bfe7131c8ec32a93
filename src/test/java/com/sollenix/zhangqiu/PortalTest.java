/*
 * Base for the app's Robolectric tests. Before each test it starts a PortalServer on a free port,
 * points Constant.URL and Constant.IMGPATH at it and puts an empty User in AppHolder; after each
 * test it stops the server and removes every window. The static helpers act the way a user would
 * and poll the main looper with waitFor, since server answers come from other threads and reach
 * the UI as looper messages. The PullDownView helpers take the adapter's first row as the refresh
 * header and its last row as the load-more footer.
 */
package com.sollenix.zhangqiu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.PortalServer;

/** Runs each test against a fresh stand-in server on a free port, with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

	protected PortalServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which url() and imgPath() then report.
		server = new PortalServer(0);
		Constant.URL = server.url();
		Constant.IMGPATH = server.imgPath();
		// An empty User stands for nobody logged in; logIn replaces it with one that has an id.
		AppHolder.setUser(new User());
	}

	/** Takes down the test's windows too: messages that the banner threads and late answers post to the
	 * main looper then can't lay out old screens while the next test is being set up. */
	@After
	public void stopServer() {
		server.stop();
		WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
			windows.removeViewImmediate(window);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass runs pending main-looper work and then tests the condition; the 20 ms sleep
		// gives server threads time to answer. It returns false after 10 s, and callers assert on
		// the result.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Builds the screen the intent names, as the host starts it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		// asSubclass throws if the named class is not an Activity; the cast to T is unchecked.
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Logs in a user with the id, as AppHolder holds it after a login. */
	protected static void logIn(String id) {
		User user = new User();
		user.setId(id);
		AppHolder.setUser(user);
	}

	/** The data rows of a list, without its header and footer rows; 0 before it has an adapter. */
	protected static int rowCount(ListView list) {
		// Example: an adapter count of 12 with one header and one footer gives 10 data rows.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps "加载更多" while the server fails with the body, then once it answers again: the failed load must end, and
	 * the retry bring the page it missed, so that the list holds the rows. */
	protected void moreAfterFailure(PullDownView list, String failure, int rows) throws InterruptedException {
		// Setting server.failing to null before the second tap is what lets the retry succeed.
		server.failing = failure;
		moreText(list).performClick();
		// The first load must end even though it failed, or the second tap could not start
		// another.
		assertTrue(waitFor(() -> moreEnded(list)));
		server.failing = null;
		moreText(list).performClick();
		assertTrue(waitFor(() -> rowCount(list.getListView()) == rows));
	}

	/** Pulls the list down from its top and lets go, as a finger asks for a refresh; then, before the answer comes,
	 * the list is laid out again a pixel shorter, as when the screen around it changes. */
	protected static void pullDown(PullDownView list) {
		ListView view = list.getListView();
		// All events are at x = 10: down at y 10, moves from 60 to 1000 in steps of 50, then up at
		// 1000, 990 px in all.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 1000; y += 50)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
		// Shortening the bottom by one pixel forces a new layout while the refresh is still
		// running.
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom() - 1);
	}

	/** The "加载更多" text at the end of the list, which loads the next page when clicked. */
	protected static TextView moreText(PullDownView view) {
		ListView list = view.getListView();
		// Builds the last adapter row with no convertView and takes its first child as the
		// TextView.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** Whether the footer says "加载更多" again, the load-more ended. */
	protected static boolean moreEnded(PullDownView list) {
		return "加载更多".equals(moreText(list).getText().toString());
	}

	/** Whether the list's refresh ended: its "正在刷新..." header is hidden again. */
	protected static boolean refreshEnded(PullDownView list) {
		ListView view = list.getListView();
		// The refresh header is the first child of the row at position 0.
		return ((ViewGroup) view.getAdapter().getView(0, null, view)).getChildAt(0).getVisibility() == View.GONE;
	}

	/** The banner page whose caption is the text, or null. */
	protected static View page(ViewPager pager, String caption) {
		// Searches only the pager's current children, so a page that has not been created yet
		// gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView text = (TextView) pager.getChildAt(i).findViewById(R.id.pager_text);
			if (text != null && caption.equals(text.getText().toString()))
				return pager.getChildAt(i);
		}
		return null;
	}

	/** The next activity the app starts, waiting for it. */
	protected static Intent nextStarted() throws InterruptedException {
		// The one-element array lets the lambda hand the intent out; the result of waitFor is
		// ignored because assertNotNull reports the timeout.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("no activity started", next[0]);
		return next[0];
	}
}
