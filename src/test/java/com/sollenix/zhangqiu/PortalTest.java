package com.sollenix.zhangqiu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PortalServer;

/** Runs each test against a fresh stand-in server on a free port, with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

	protected PortalServer server;

	@Before
	public void startServer() throws Exception {
		server = new PortalServer(0);
		Constant.URL = server.url();
		Constant.IMGPATH = server.imgPath();
		AppHolder.setUser(new User());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** The next activity the app starts, waiting for it. */
	protected static Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("no activity started", next[0]);
		return next[0];
	}
}
