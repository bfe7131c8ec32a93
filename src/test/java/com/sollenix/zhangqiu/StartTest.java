/*
 * Robolectric tests of start-up. They cover the first-run guide pager, the splash screen's
 * auto-login and start image, its handoff to MainActivity or to a tapped news detail, and the
 * version check, which either moves on or offers an update that UpdateService downloads to
 * external storage. Native graphics mode lets the start image's pixels be read. Each test builds
 * activities with setup() and waits through waitFor and nextStarted, shaping the version answer
 * with server.failing and server.rows.
 */
package com.sollenix.zhangqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.UpdateService;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends PortalTest {

	@Test
	public void guidePagerShowsOnFirstRunOnly() throws Exception {
		LoadingPagerActivity guide = Robolectric.buildActivity(LoadingPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.loading_pager);
		View start = guide.findViewById(R.id.loading_start);
		// Five guide pages and five indicator children, one for each page.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, ((LinearLayout) guide.findViewById(R.id.loading_linear)).getChildCount());
		// The start button shows only on the last page, index 4, and hides again on leaving it.
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(4, false);
		assertEquals(View.VISIBLE, start.getVisibility());
		pager.setCurrentItem(3, false);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(4, false);
		start.performClick();
		assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A second guide finishing at once and going straight to the splash shows the first run
		// was remembered.
		LoadingPagerActivity again = Robolectric.buildActivity(LoadingPagerActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void splashLogsInShowsImageAndOpensMainThenTappedDetail() throws Exception {
		// Saved credentials with the remember flag are flushed before the splash is built so that
		// it logs in.
		Arad.preferences.putString("USERNAME", "13800000001");
		Arad.preferences.putString("PASSWORD", "123456");
		Arad.preferences.putBoolean("REMEMBERPASS", true);
		Arad.preferences.flush();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		ImageView image = (ImageView) splash.findViewById(R.id.startimage);
		assertTrue(waitFor(() -> "小章".equals(AppHolder.getUser().getNickname())));
		// The server's start image (img/start.png) is green, the placeholder grey.
		assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF2E9E4F));
		// After the login and the image, the splash hands off to the main screen.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The tapped detail opens when the version check answers within 2 s of the splash's start, as on a
		// running device; the first launch above has loaded the classes.
		StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		ImageView tapped = (ImageView) again.findViewById(R.id.startimage);
		// The image becomes clickable only once the version check has answered, so the test waits
		// for a listener.
		assertTrue(waitFor(tapped::hasOnClickListeners));
		tapped.performClick();
		// The splash's timer thread starts both screens, the main one first.
		Intent main = nextStarted(), detail = nextStarted();
		// Swaps the two intents if they arrived in the other order, so the asserts below hold
		// either way.
		if (detail.getComponent().getClassName().equals(MainActivity.class.getName())) {
			Intent first = detail;
			detail = main;
			main = first;
		}
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("n1", detail.getStringExtra("newsId"));
	}

	@Test
	public void splashGoesOnToMainWhenTheVersionCheckFails() throws Exception {
		// Both an empty JSON object and a body that is not JSON must still lead to the main
		// screen.
		for (String failing : new String[] { "{}", "error" }) {
			server.failing = failing;
			Robolectric.buildActivity(StartActivity.class).setup();
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
		server.failing = null;
		// An empty versionInfo table must also lead to the main screen.
		server.rows("versionInfo").clear();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void newerVersionIsOfferedDownloadedOrDeclined() throws Exception {
		// Edits the first version row so the check offers an update; apkremark becomes the
		// dialog's message and apkurl the download path.
		server.rows("versionInfo").get(0).put("apknum", 7).put("apkremark", "修复若干问题").put("apkurl", "apk/new.apk");
		// Nine bytes are served at that path; the file length checked below must match them.
		server.files.put("apk/new.apk", "apk-bytes".getBytes());
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("修复若干问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] started = new Intent[1];
		assertTrue(waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null));
		Intent download = started[0];
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.imgPath() + "apk/new.apk", download.getStringExtra("downloadUrl"));
		// The recorded start is run by hand, since the shadow application only records started
		// services.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		File apk = new File(Environment.getExternalStorageDirectory(),
				"zqcity/download/" + download.getStringExtra("title") + ".apk");
		assertTrue(waitFor(apk::exists));
		// Waits for the full nine bytes, because the file can exist before its content is written.
		assertTrue(waitFor(() -> apk.length() == 9));
		assertEquals("apk-bytes", new String(Files.readAllBytes(apk.toPath())));

		// Clears the last dialog so the wait below sees only the new splash's dialog.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Declining the update must send the splash on to the main screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
