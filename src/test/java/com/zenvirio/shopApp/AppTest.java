package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Base of the tests: one replacement backend for the whole run, reached through the JVM's proxy
 * setting so the app's URLs stay as written; helpers to log a user in, to wait for callbacks
 * that arrive on the main looper, and to work the screens.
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
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
			System.setProperty("javax.net.ssl.trustStore", server.getTrustStore());
			System.setProperty("javax.net.ssl.trustStorePassword", ShopServer.KEY_PASS);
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

	/** A backend call for setup or checks, which must succeed. */
	static JSONObject call(JSONObject user, String path, Object... keyValues) throws Exception {
		JSONObject body = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put((String) keyValues[i], keyValues[i + 1]);
		}
		JSONObject r = postAs(user, path, body);
		assertEquals(r.toString(), "1", r.getString("success"));
		return r;
	}

	/** Stores the user's /cardinfo as MainUi does at start. */
	static void loadCardInfo(JSONObject user) throws Exception {
		SharedPreferencesUtils.setUserAddressInfo(App.getInstance(), postAs(user, "/cardinfo", new JSONObject()).toString());
	}

	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.shop.example" + path).openConnection();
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

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (HTTP callbacks arrive there). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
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

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static String clickForToast(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		return waitForToast();
	}

	static View findByText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findByText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Clicks the view of the latest dialog that shows the text. */
	static void clickInDialog(String text) {
		findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	/** The inner list of the screen's pull list R.id.listview. */
	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Rows of that list, without its header and footer views. */
	static int rows(Activity activity) {
		ListView lv = list(activity);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i of that list, bound by its adapter. */
	static View row(Activity activity, int i) {
		ListView lv = list(activity);
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** A real drag across the view's middle (negative dx swipes left, negative dy pulls up). */
	static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f - dx / 2, y = v.getHeight() / 2f - dy / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Taps the title bar where the view id is drawn, as a finger would: what lies on top there gets it. */
	static void tapTitle(View root, int id) {
		View v = root.findViewById(id), bar = (View) v.getParent();
		long t = SystemClock.uptimeMillis();
		float x = (v.getLeft() + v.getRight()) / 2f, y = (v.getTop() + v.getBottom()) / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The title bar's right icon ends at the bar's right edge. */
	static void assertRightIconAtRightEdge(View root) {
		View icon = root.findViewById(R.id.imageView_right);
		assertEquals(((View) icon.getParent()).getWidth(), icon.getRight());
	}

	/** The list inside a pull view. */
	static AbsListView inner(View ptr) {
		return (AbsListView) ((PullToRefreshBase<?>) ptr).getRefreshableView();
	}

	/** Scrolls the pull list to its end and drags it further up, as a user pulling up to load more. */
	static void pullUp(View ptr) {
		AbsListView list = inner(ptr);
		list.setSelection(list.getCount() - 1);
		idle();
		drag(ptr, 0, -200);
	}

	/** A w×h picture made for the run. */
	static File picture(File file, int w, int h) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A w×h picture made for the run, as the gallery hands it back. */
	static Intent galleryResult(Activity activity, int w, int h) throws Exception {
		return new Intent().setData(Uri.fromFile(picture(new File(activity.getCacheDir(), System.nanoTime() + ".png"), w, h)));
	}
}
