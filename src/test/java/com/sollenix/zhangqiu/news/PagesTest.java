/*
 * Checks that AboutUs, reached from the main screen's user tab, loads the server's aboutus.html.
 * Also checks that WebActivity shows the title and URL it is given as extras.
 */
package com.sollenix.zhangqiu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.WebActivity;
import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.ui.more.AboutUs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PagesTest extends PortalTest {

	@Test
	public void aboutUsShowsTheServersPageAndWebActivityWhatItIsGiven() throws Exception {
		User user = new User();
		user.setId("1");
		user.setNickname("小章");
		// The user is set before MainActivity is built, so the user tab is opened by a logged-in
		// user.
		AppHolder.setUser(user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_user).performClick();
		main.findViewById(R.id.main_user_about).performClick();
		Intent about = nextStarted();
		assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
		AboutUs screen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		WebView page = (WebView) screen.findViewById(R.id.aboutus_content);
		String url = server.imgPath() + "aboutus.html";
		// The page is loaded after the screen starts, so the test waits for the URL.
		assertTrue(waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl())));
		// Fetching the URL shows that the server really serves the page.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("城市生活门户"));
		}

		// WebActivity is started directly with only the two extras, independent of AboutUs.
		Intent web = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("title", "关于我们")
				.putExtra("url", url);
		WebActivity shown = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("关于我们", ((TextView) shown.findViewById(R.id.title)).getText().toString());
		// The web view loads the url extra as given.
		assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.msg_discript)).getLastLoadedUrl());
	}
}
