/*
 * Steps shared by the guide tests. fromGuide builds and sets up the life guide's home and polls
 * until its grid has an item click listener. It then taps the given cell and opens whatever screen
 * that tap started, typed as the caller assigns it. later advances the main looper's clock by 600
 * ms so that posted refreshes run.
 */
package com.sollenix.zhangqiu.guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.home.guide.Guide_Home;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Opens the guide's screens as the app joins them. */
abstract class GuideScreens extends PortalTest {

	/** The screen a cell of the life guide's home opens (once preLife has answered). */
	static <T extends Activity> T fromGuide(int cell) throws Exception {
		GridView grid = (GridView) Robolectric.buildActivity(Guide_Home.class).setup().get().findViewById(R.id.gridview);
		assertTrue(waitFor(() -> grid.getOnItemClickListener() != null));
		grid.performItemClick(null, cell, cell);
		return open(nextStarted());
	}


	/** Lets the delayed first refresh of the pull-to-refresh lists run. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}


}
