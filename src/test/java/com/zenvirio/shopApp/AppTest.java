package com.zenvirio.shopApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Base of the tests: one replacement backend for the whole run, reached through the JVM's proxy
 * setting so the app's URLs stay as written; helpers to log a user in and to wait for callbacks
 * that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static ShopServer server;
	static int mobileSeq = (int) (System.nanoTime() % 100000);

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			System.setProperty("shop.cometHoldMs", "1500");
			server = ShopServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
	}

	@Before
	public void grantPermissions() {
		shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** A new mobile number each call, so each test has its own users. */
	static String newMobile() {
		return "139" + String.format("%08d", ++mobileSeq);
	}

	/** Registers a user straight on the backend (setup, not a job under test). */
	static JSONObject register(String mobile) throws Exception {
		post("/sms", new JSONObject().fluentPut("mobile", mobile).fluentPut("type", 1));
		return post("/register", new JSONObject().fluentPut("mobile", mobile).fluentPut("code", "9999")
				.fluentPut("invite_code", "").fluentPut("jpush_id", ""));
	}

	/** Registers a user and stores it as the app's logged-in user, as RegisterActivity does. */
	static JSONObject login() throws Exception {
		JSONObject user = register(newMobile());
		SharedPreferencesUtils.setUserInfo(App.getInstance(), user.toString());
		App.setIsLogin(true);
		return user;
	}

	/** A backend call as the given user (or none), for setup and for checking what was stored. */
	static JSONObject postAs(JSONObject user, String path, JSONObject body) throws Exception {
		body.put("uid", user == null ? "" : user.getString("uid"));
		body.put("token", user == null ? "" : user.getString("token"));
		return post(path, body);
	}

	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/json");
		OutputStream out = c.getOutputStream();
		out.write(body.toJSONString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		return JSONObject.parseObject(new String(bytes.toByteArray(), "UTF-8"));
	}

	/** Runs the main looper until the condition holds (HTTP callbacks arrive there). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for a toast and returns its text (the app's toasts carry their text in a custom view). */
	static String waitForToast() throws Exception {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		Toast toast = ShadowToast.getLatestToast();
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		View view = toast.getView();
		if (view != null && view.findViewById(R.id.message) != null) {
			return ((TextView) view.findViewById(R.id.message)).getText().toString();
		}
		return text;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent intent(Class<?> cls) {
		return new Intent(App.getInstance(), cls);
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The right-hand action of the title bar that BaseActivity shows. */
	static void clickTitleRight(Activity activity) {
		activity.findViewById(R.id.textView_right).performClick();
	}
}
