/*
 * Robolectric tests of helpers used across screens. They cover picking and uploading an image, a
 * local drawable in ImageFragment, ShareUtils content per platform read back from log lines under
 * the ShareSDK tag, and UnitTools calls whose effects are checked as rows kept by the
 * PortalServer. Native graphics mode makes bitmaps hold real pixels, so encoded and decoded images
 * can be measured. Started screens are taken from the application's queue in order, so every
 * action that opens one is followed by nextStarted.
 */
package com.sollenix.zhangqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.sollenix.zhangqiu.bean.User;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.common.ImageFragment;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.ui.widget.SelectPicActivity;
import com.sollenix.zhangqiu.utils.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedToolsTest extends PortalTest {

	@Test
	public void pickedPictureIsUploadedAndServedBack() throws Exception {
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class, new Intent()).setup().get();
		// Tapping the image must open SelectPicActivity; its intent is kept so the picker's result
		// can be delivered as the answer to it.
		upload.findViewById(R.id.customer_image).performClick();
		Intent pick = nextStarted();
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());

		File photo = new File(upload.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40 by 30 PNG is written to the cache directory to act as the photo picked from the
			// gallery.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
		picker.findViewById(R.id.select_pic_pick_photo).performClick();
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		// Answers the picker's gallery request with the file's Uri; the picker must then finish
		// with RESULT_OK.
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Delivers the picker's result to the upload screen as the answer to its pick request.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		// While the server fails, the upload must show the failure toast and close its progress
		// dialog.
		server.failing = "{}";
		upload.findViewById(R.id.customer_image_button).performClick();
		assertTrue(waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.failing = null;
		upload.findViewById(R.id.customer_image_button).performClick();
		// A successful upload finishes the screen with RESULT_OK and a path relative to the image
		// root.
		assertTrue(waitFor(upload::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		String path = shadowOf(upload).getResultIntent().getStringExtra("path");
		assertTrue(path.startsWith("upload/"));
		// The width and height read back show that the picked image is what the server stores.
		try (InputStream served = new URL(server.imgPath() + path).openStream()) {
			Bitmap back = BitmapFactory.decodeStream(served);
			assertEquals(40, back.getWidth());
			assertEquals(30, back.getHeight());
		}
	}

	@Test
	public void localBannerPageKeepsItsDrawable() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ImageFragment.newInstance(R.drawable.home_news))
				.commitNow();
		ImageView image = (ImageView) host.findViewById(R.id.pager_image);
		// An equal ConstantState shows the view holds the drawable built from that resource.
		assertSame(host.getResources().getDrawable(R.drawable.home_news).getConstantState(), image.getDrawable().getConstantState());
	}

	@Test
	public void weChatSharesAWebpageOtherPlatformsKeepTheTitle() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareUtils.showShare(activity, "标题", "新闻内容", "http://127.0.0.1/news?id=1");
		// Chooser items 0 and 2 are clicked; the assertions below expect one log line for each of
		// the two platforms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShareUtils.showShare(activity, "标题", "新闻内容", "http://127.0.0.1/news?id=1");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String wechat = null, yixin = null;
		// If a platform logs more than once, its last line is the one checked.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			if (item.msg.startsWith("Wechat share"))
				wechat = item.msg;
			if (item.msg.startsWith("Yixin share"))
				yixin = item.msg;
		}
		assertNotNull(wechat);
		// WeChat gets a webpage share with the content as title and the news url.
		assertTrue(wechat.contains("shareType=4") && wechat.contains("title=新闻内容")
				&& wechat.contains("url=http://127.0.0.1/news?id=1"));
		assertNotNull(yixin);
		assertFalse(yixin.contains("shareType=4") || yixin.contains("title=新闻内容"));
		// The other platform gets no webpage type; content and url are joined by a newline into
		// the text.
		assertTrue(yixin.contains("text=新闻内容\nhttp://127.0.0.1/news?id=1"));
	}

	@Test
	public void unitToolsChangeWhatTheServerKeeps() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With the empty user from setup, both calls return false and open Login.
		assertFalse(UnitTools.fav(activity, "c1", "4"));
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(UnitTools.delFav(activity, "1"));
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

		User user = new User();
		user.setId("1");
		AppHolder.setUser(user);
		assertTrue(UnitTools.fav(activity, "c1", "4"));
		// fav returns before the server has stored the row, so the test polls for it.
		assertTrue(waitFor(() -> server.find("collect", "id", "c1") != null));
		// The row's collect field is the id delFav needs to delete it.
		String collect = server.find("collect", "id", "c1").path("collect").asText();
		assertTrue(UnitTools.delFav(activity, collect));
		assertTrue(waitFor(() -> server.find("collect", "id", "c1") == null));

		UnitTools.uploadRecruit(activity, "e1");
		assertTrue(waitFor(() -> server.find("delivery", "employId", "e1") != null));
		// The delivery row carries the id of the user logged in above.
		assertEquals("1", server.find("delivery", "employId", "e1").path("userId").asText());
		UnitTools.uploadCommit(activity, "13800000001", "建议增加夜间公交");
		assertTrue(waitFor(() -> server.find("feedback", "content", "建议增加夜间公交") != null));

		// A valid 11-digit number, then a wrong second digit, ten digits and letters, which must
		// all be rejected.
		assertTrue(UnitTools.isMobile("13800000001"));
		assertFalse(UnitTools.isMobile("12800000001"));
		assertFalse(UnitTools.isMobile("1380000000"));
		assertFalse(UnitTools.isMobile("abc"));
	}
}
