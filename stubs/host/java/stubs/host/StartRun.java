// Part of the device stand-in (see StartApp): launches the manifest's launcher activity and follows each activity
// that the app starts, as the host would; on the first-run guide it pages to the end and presses start, as a new
// user does.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenix.zhangqiu.LoadingPagerActivity;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.PortalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		PortalServer server = new PortalServer(0);
		Constant.URL = server.url();
		Constant.IMGPATH = server.imgPath();
		File out = new File("target/start");
		out.mkdirs();
		Activity activity = Robolectric.buildActivity(LoadingPagerActivity.class).setup().get();
		for (int screen = 1; activity != null && screen <= 10; screen++) {
			settle(3000);
			show(activity, new File(out, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			if (activity instanceof LoadingPagerActivity && !activity.isFinishing()) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.loading_pager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				activity.findViewById(R.id.loading_start).performClick();
			}
			Intent next = null;
			for (int wait = 0; next == null && wait < 100; wait++) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null)
					settle(50);
			}
			activity = next == null ? null
					: (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
		}
		server.stop();
	}

	/** Runs the main looper for about the given time, while the server answers and images load. */
	static void settle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream file = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + "):" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
