/*
 * Tests the path from a screen through HttpRequestManager and HttpEngine to the backend, plus two
 * utility classes. Each test logs in a fresh user, then acts through a screen or the manager and
 * checks both the stored user or configure and the backend's own record. One test clears the
 * static instance fields of both singletons by reflection, so the next getInstance builds them
 * again from the Application rather than from an Activity.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.activity.personal.NickNameActivity;
import com.zenvirio.shopApp.http.HttpEngine;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.FileUtil;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

/** The stack: a screen, HttpRequestManager, HttpEngine, the xUtils replacement and the backend. */
public class BaseTest extends AppTest {

	@Test
	public void nickNameIsSavedOnServerAndLocally() throws Exception {
		// login registers a new user and writes it to preferences, where the screen reads the uid
		// and token it sends.
		JSONObject user = login();
		NickNameActivity activity = open(NickNameActivity.class, intent(NickNameActivity.class));
		((EditText) activity.findViewById(R.id.user_name_et)).setText("新名字");
		clickTitleRight(activity);
		// The save reply reaches the screen through the main looper, so waitFor keeps idling it
		// until the screen finishes.
		waitFor(activity::isFinishing);

		assertEquals("新名字", App.getInstance().getUserInfo().getName());
		// Updating the stored name must keep the rest of the user, including the token the next
		// requests need.
		assertEquals(user.getString("token"), App.getInstance().getUserInfo().getToken());
		assertEquals("新名字", postAs(user, "/cardinfo", new JSONObject()).getString("name"));
	}

	@Test
	public void refusedRequestKeepsScreenOpenWithServerMessage() throws Exception {
		JSONObject user = login();
		// A token the backend does not know makes the request fail; it is written back to
		// preferences because the screen reads the stored user, not this object.
		user.put("token", "unknown");
		SharedPreferencesUtils.setUserInfo(App.getInstance(), user.toString());
		NickNameActivity activity = open(NickNameActivity.class, intent(NickNameActivity.class));
		((EditText) activity.findViewById(R.id.user_name_et)).setText("新名字");
		clickTitleRight(activity);

		// The toast shows the server's code as its text, and the screen stays open instead of
		// finishing.
		assertEquals("-1999", waitForToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void managerFirstMadeFromAPlainContextStillSavesResults() throws Exception {
		// Setting instance to null on both classes makes the next getInstance create them again,
		// here from the Application context.
		for (Class<?> shared : new Class<?>[]{HttpRequestManager.class, HttpEngine.class}) {
			Field instance = shared.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		login();
		// Emptying the stored configure first means the wait below passes only once the reply has
		// been saved.
		SharedPreferencesUtils.setConfigure(App.getInstance(), "");
		HttpRequestManager.getInstance(App.getInstance()).getConfigure();
		waitFor(() -> !SharedPreferencesUtils.getConfigure(App.getInstance()).isEmpty());
	}

	@Test
	public void fileCopyAndDatesKeepWhatTheyShow() throws Exception {
		File from = new File(App.getInstance().getCacheDir(), "from.txt"), to = new File(App.getInstance().getCacheDir(), "to.txt");
		Files.write(from.toPath(), "内容".getBytes("UTF-8"));
		FileUtil.copyFile(from.getPath(), to.getPath());
		assertEquals("内容", new String(Files.readAllBytes(to.toPath()), "UTF-8"));

		Calendar afternoon = Calendar.getInstance();
		afternoon.set(2026, Calendar.MARCH, 5, 14, 30);
		// set fills only fields down to the minute; seconds and milliseconds left from now are cut
		// off by the /1000 and by a format that stops at minutes, in local time.
		assertEquals("2026-03-05 14:30", PublicMethod.getDate2(String.valueOf(afternoon.getTimeInMillis() / 1000)));
	}
}
