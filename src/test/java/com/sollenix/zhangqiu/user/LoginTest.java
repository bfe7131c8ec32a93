/*
 * Covers the user screens: logging in from the main screen's user tab, registering with an SMS
 * code and resetting a password with one. Each screen is reached by clicking through and building
 * the Intent the click starts. Register and GetPasswordBack share the same view ids, so withCode
 * and submit serve both. Codes are read from the server's randomCode rows and matched with the
 * code the screen holds, so a test only submits once the screen has it.
 */
package com.sollenix.zhangqiu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.ui.more.AboutUs;
import com.sollenix.zhangqiu.ui.user.GetPasswordBack;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.user.MessageActivity;
import com.sollenix.zhangqiu.ui.user.Register;
import com.sollenix.zhangqiu.ui.user.UserInformationUpdateActivity;
import com.sollenix.zhangqiu.ui.user.UserManage_Bbs;
import com.sollenix.zhangqiu.ui.user.UserManage_Fav;
import com.sollenix.zhangqiu.ui.user.UserManage_Recruit;
import com.sollenix.zhangqiu.ui.user.UserManage_Send;
import com.sollenix.zhangqiu.ui.user.UserManage_Tuan;
import com.sollenix.zhangqiu.ui.widget.Editor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PortalTest {

	@Test
	public void userTabLogsInAndRemembersThePair() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// While no one is logged in, the user tab starts Login.
		main.findViewById(R.id.main_tab_user).performClick();
		Intent open = nextStarted();
		assertEquals(Login.class.getName(), open.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, open).setup().get();

		// An empty number and 23800000001 are both refused at once, the toast read without
		// waiting; only a well-formed number reaches the server.
		fill(login, R.id.login_username, "", R.id.login_userpassword, "123456");
		login.findViewById(R.id.button_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.login_username, "23800000001", R.id.login_userpassword, "123456");
		login.findViewById(R.id.button_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.login_username, "13800000001", R.id.login_userpassword, "000000");
		login.findViewById(R.id.button_login).performClick();
		// A wrong password is answered by the server, so its toast is waited for, and no user id
		// is set.
		assertTrue(waitFor(() -> "登录失败,请检查手机号密码".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(AppHolder.getUser().getId());

		fill(login, R.id.login_username, "13800000001", R.id.login_userpassword, "123456");
		((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
		login.findViewById(R.id.button_login).performClick();
		assertTrue(waitFor(login::isFinishing));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", AppHolder.getUser().getId());
		assertEquals("13800000001", Arad.preferences.getString("USERNAME"));
		assertEquals("123456", Arad.preferences.getString("PASSWORD"));
		assertTrue(Arad.preferences.getBoolean("REMEMBERPASS", false));
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("13800000001", ((Editor) again.findViewById(R.id.login_username)).getValue());

		// Once logged in, the user tab shows the user panel with the name instead of starting
		// Login.
		main.findViewById(R.id.main_tab_user).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_user).getVisibility());
		assertEquals("小章", ((TextView) main.findViewById(R.id.main_user_name)).getText().toString());
		// buttons and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] buttons = { R.id.main_user_info, R.id.main_user_send, R.id.main_user_fav, R.id.main_user_tuan,
				R.id.main_user_recruit, R.id.main_user_bbs, R.id.main_user_message, R.id.main_user_about };
		Class<?>[] screens = { UserInformationUpdateActivity.class, UserManage_Send.class, UserManage_Fav.class,
				UserManage_Tuan.class, UserManage_Recruit.class, UserManage_Bbs.class, MessageActivity.class, AboutUs.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void registerWithTheSentCodeOnceOnly() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.button_regedit).performClick();
		Intent open = nextStarted();
		assertEquals(Register.class.getName(), open.getComponent().getClassName());
		Register register = withCode(Robolectric.buildActivity(Register.class, open).setup().get(), "13900000009");
		((EditText) register.findViewById(R.id.identcode)).setText("x");
		// A code of "x" is refused at once with a toast; submitting the code the server sent then
		// registers the user with that password.
		register.findViewById(R.id.register_commmit).performClick();
		assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
		submit(register, "13900000009", "abc123");
		assertTrue(waitFor(register::isFinishing));
		assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", server.find("user", "username", "13900000009").path("password").asText());

		// Registering the same number again finishes the screen with 用户已经注册 and leaves the stored
		// password as it was.
		Register twice = withCode(Robolectric.buildActivity(Register.class).setup().get(), "13900000009");
		submit(twice, "13900000009", "other");
		assertTrue(waitFor(twice::isFinishing));
		assertEquals("用户已经注册", ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", server.find("user", "username", "13900000009").path("password").asText());
	}

	@Test
	public void passwordIsSetAgainWithTheCode() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.forget_pass).performClick();
		Intent open = nextStarted();
		assertEquals(GetPasswordBack.class.getName(), open.getComponent().getClassName());
		GetPasswordBack back = withCode(Robolectric.buildActivity(GetPasswordBack.class, open).setup().get(),
				"13800000002");
		submit(back, "13800000002", "newpass");
		assertTrue(waitFor(back::isFinishing));
		assertEquals("恭喜您，密码修改成功", ShadowToast.getTextOfLatestToast());

		// The Login screen built at the start is used again with the new password; the wait ends
		// once the user id is 2.
		fill(login, R.id.login_username, "13800000002", R.id.login_userpassword, "newpass");
		login.findViewById(R.id.button_login).performClick();
		assertTrue(waitFor(() -> "2".equals(AppHolder.getUser().getId())));
	}

	private static void fill(Activity screen, int name, String nameValue, int password, String passwordValue) {
		((Editor) screen.findViewById(name)).setValue(nameValue);
		((Editor) screen.findViewById(password)).setValue(passwordValue);
	}

	/** Asks for a code for the number and waits until the screen holds the one the server keeps. */
	private <T extends Activity> T withCode(T screen, String mobile) throws Exception {
		((Editor) screen.findViewById(R.id.register_username)).setValue(mobile);
		// The code button must be disabled right after the click, before any answer.
		screen.findViewById(R.id.identcode_button).performClick();
		assertTrue(!screen.findViewById(R.id.identcode_button).isEnabled());
		// getDeclaredField looks only in the screen's own class, so Register and GetPasswordBack
		// must each declare a field named code; setAccessible lets it be read.
		Field code = screen.getClass().getDeclaredField("code");
		code.setAccessible(true);
		// The wait ends when the server has a randomCode row for this number whose code equals the
		// screen's; IllegalAccessException is checked, so it is rethrown as an AssertionError to
		// leave the lambda.
		assertTrue(waitFor(() -> {
			try {
				return server.find("randomCode", "mobile", mobile) != null && server.find("randomCode", "mobile", mobile)
						.path("code").asText().equals(code.get(screen));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}));
		return screen;
	}

	/** Types the code the server sent, the password, and submits. */
	private void submit(Activity screen, String mobile, String password) {
		// The code is taken from the server's row, so withCode must have run for this number
		// first, or there is no row to read.
		String code = server.find("randomCode", "mobile", mobile).path("code").asText();
		((EditText) screen.findViewById(R.id.identcode)).setText(code);
		((Editor) screen.findViewById(R.id.register_password)).setValue(password);
		screen.findViewById(R.id.register_commmit).performClick();
	}
}
