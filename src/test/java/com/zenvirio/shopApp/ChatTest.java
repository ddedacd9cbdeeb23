/*
 * Drives chat between two registered users: one is the app's logged-in user, the other acts only
 * through backend calls such as /sendmsg and /getmsg. Some tests start ChartService, whose comet
 * poll brings incoming messages either into the open ChartActivity or into App.db as unread. The
 * @After method stops that poll by clearing the stored user and then watching thread stacks.
 * Checks compare screen rows, the local store and the backend history.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.chart.ChartHistoryListActivity;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.service.ChartService;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;
import com.zenvirio.shopApp.voice.AudioRecorderButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Chat between two users: sending, the comet push through ChartService, the local store and the history list. */
public class ChatTest extends AppTest {

	/**
	 * Set only by startChatService; null tells stopChatService that no poll was started in this
	 * test.
	 */
	ServiceController<ChartService> service;

	/** Starts the comet poll for the logged-in user, as MainUi does. */
	void startChatService() {
		// startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1, which begins the
		// poll for the stored user.
		service = Robolectric.buildService(ChartService.class, intent(ChartService.class)).create().startCommand(0, 1);
	}

	/**
	 * The poll loop has no stop of its own (the app exits the process): with no user its next round
	 * ends, so wait until no thread runs ChartService code.
	 */
	@After
	public void stopChatService() throws Exception {
		if (service == null) {
			return;
		}
		service.destroy();
		SharedPreferencesUtils.setUserInfo(App.getInstance(), "");
		long end = System.currentTimeMillis() + 10000;
		// The loop ends only after three checks in a row, 50 ms apart, find no ChartService frame,
		// so one check falling between two calls is not taken as stopped; after 10 s the assertion
		// fails.
		for (int quiet = 0; quiet < 3; Thread.sleep(50)) {
			quiet = pollRunning() ? 0 : quiet + 1;
			assertTrue("chat poll still running", System.currentTimeMillis() < end);
		}
	}

	static boolean pollRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// startsWith also matches nested and anonymous classes such as ChartService$1,
				// whose names begin with the outer class name.
				if (e.getClassName().startsWith(ChartService.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	static Intent chatIntent(JSONObject peer) {
		// type 1 with the peer's uid as userId opens a one-to-one chat with that peer.
		return intent(ChartActivity.class).putExtra("type", 1).putExtra("userId", peer.getString("uid"));
	}

	static ChartInfoBean message(Activity chat, int i) {
		// Position 0 of the inner list is the pull view's header, so message i sits at i + 1.
		return (ChartInfoBean) list(chat).getItemAtPosition(i + 1);
	}

	static JSONArray history(JSONObject user, JSONObject peer) throws Exception {
		// Long.MAX_VALUE as id with skip 0 and limit 20 asks for one page of at most 20 messages,
		// enough for every conversation these tests build by this call.
		return postAs(user, "/getmsg", new JSONObject().fluentPut("id", Long.MAX_VALUE).fluentPut("target", peer.getString("uid"))
				.fluentPut("type", "2").fluentPut("limit", 20).fluentPut("skip", 0)).getJSONArray("data");
	}

	static void send(JSONObject from, JSONObject to, String text) throws Exception {
		// data_type 1 is text; the assertions below expect 2 for the picture and 3 for the voice
		// message.
		postAs(from, "/sendmsg", new JSONObject().fluentPut("ruid", to.getString("uid")).fluentPut("data_type", 1).fluentPut("data", text));
	}

	@Test
	public void sendsTextPictureAndVoice() throws Exception {
		JSONObject b = register(newMobile());
		JSONObject a = login();
		ChartActivity chat = open(ChartActivity.class, chatIntent(b));
		// The title shows the peer's name only after the peer's info has loaded, so this wait lets
		// the screen settle before sending.
		waitFor(() -> b.getString("name").equals(text(chat.getWindow().getDecorView(), R.id.textView_title)));

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		// Each send is checked in the backend history, since its reply comes back to the screen
		// asynchronously.
		waitFor(() -> history(a, b).size() == 1);

		chat.findViewById(R.id.more_iv).performClick();
		chat.findViewById(R.id.select_photo_from_garlley).performClick();
		Intent pick = nextStarted(chat);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery hands back a 40×30 PNG; the uploaded URL checked below carries 40/30 in its
		// path.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, galleryResult(chat, 40, 30));
		waitFor(() -> history(a, b).size() == 2);

		chat.findViewById(R.id.voice_iv).performClick();
		AudioRecorderButton recorder = (AudioRecorderButton) chat.findViewById(R.id.btn_rcd);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		File amr = new File(chat.getCacheDir(), "note.amr");
		FileOutputStream out = new FileOutputStream(amr);
		// Six bytes are written, matching the Content-Length of the uploaded voice file checked
		// below.
		out.write("#!AMR\n".getBytes("UTF-8"));
		out.close();
		// The recorder's private callback is called through reflection, feeding a 2.2 s recording
		// without a microphone.
		Field f = AudioRecorderButton.class.getDeclaredField("callBack");
		f.setAccessible(true);
		((AudioRecorderButton.AudioFinishRecorderCallBack) f.get(recorder)).onFinish(2.2f, amr.getAbsolutePath());
		waitFor(() -> history(a, b).size() == 3);

		// From b's side the conversation lists the text, the picture and the voice in the order
		// they were sent.
		JSONArray sent = history(b, a);
		assertEquals("你好", sent.getJSONObject(0).getString("content"));
		String picture = sent.getJSONObject(1).getString("content");
		assertEquals(2, sent.getJSONObject(1).getIntValue("data_type"));
		assertTrue(picture, picture.startsWith("http://oss.shop.example/chat/40/30/"));
		String voice = sent.getJSONObject(2).getString("content");
		assertEquals(3, sent.getJSONObject(2).getIntValue("data_type"));
		assertTrue(voice, voice.startsWith("http://oss.shop.example/chataudio/3/") && voice.endsWith(".amr"));
		HttpURLConnection c = (HttpURLConnection) new URL(voice).openConnection();
		assertEquals(6, c.getContentLength());

		assertEquals(3, rows(chat));
		assertEquals("你好", text(row(chat, 0), R.id.content_tv));
		assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.image_iv).getVisibility());
		assertEquals(picture, message(chat, 1).getMessage());
		// The 2.2 s recording shows as 3" here, and 3 also appears in the upload path.
		assertEquals("3\"", text(row(chat, 2), R.id.voice_tv));
		assertTrue(message(chat, 2).is_send());
		// the send's reply (which stores the message) may still be on its way to the main looper
		waitFor(() -> voice.equals(App.db.getHistoryMessageList().get(0).getMessage()));
		// The stored record's s_uid holds the peer's uid.
		assertEquals(b.getString("uid"), App.db.getHistoryMessageList().get(0).getS_uid());
	}

	@Test
	public void emptyTextAndRefusedSendShowMessages() throws Exception {
		login();
		// userId "404" is no registered user, so the backend refuses the send and its message
		// becomes the toast.
		ChartActivity chat = open(ChartActivity.class, intent(ChartActivity.class).putExtra("type", 1).putExtra("userId", "404"));
		chat.findViewById(R.id.btn_send).performClick();
		// An empty text is refused by the screen itself before any request.
		assertEquals("请输入内容", waitForToast());

		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("用户不存在", waitForToast());
	}

	@Test
	public void liveMessageShowsInOpenChatAndCountsUnreadWhenClosed() throws Exception {
		JSONObject a = register(newMobile());
		JSONObject b = login();
		startChatService();
		ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, chatIntent(a)).setup();
		ChartActivity chat = controller.get();
		PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.listview);
		// The test waits until the pull mode has turned DISABLED, so the screen's startup work has
		// finished before the message is pushed.
		waitFor(() -> list.getMode() == PullToRefreshBase.Mode.DISABLED);

		send(a, b, "在吗");
		waitFor(() -> rows(chat) == 1);
		assertEquals("在吗", message(chat, 0).getMessage());
		assertFalse(message(chat, 0).is_send());
		assertEquals("在吗", App.db.getHistoryMessageList().get(0).getMessage());
		// A message that arrives while its chat is open is stored already read, so the unread
		// count stays 0.
		assertEquals(0, App.db.getAllUnReadMessage());

		controller.pause().stop().destroy();
		// Runs main-looper tasks due within the next 3 s, letting the closed screen's pending work
		// end before the next push.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		send(a, b, "还在吗");
		// With no chat open, the pushed message is stored as unread.
		waitFor(() -> App.db.getAllUnReadMessage() == 1);
	}

	@Test
	public void historyListOpensChatThatPagesOlderMessagesAndMarksRead() throws Exception {
		JSONObject a = register(newMobile());
		JSONObject b = login();
		// 21 messages, one more than the chat's first page of 20, so the screen must page once to
		// show them all.
		for (int i = 1; i <= 21; i++) {
			send(a, b, "m" + i);
		}
		startChatService();
		waitFor(() -> App.db.getAllUnReadMessage() == 21);

		ChartHistoryListActivity list = open(ChartHistoryListActivity.class, intent(ChartHistoryListActivity.class));
		// All 21 messages come from one sender, so the history has one row with the latest text
		// and a count of 21.
		assertEquals(1, rows(list));
		assertEquals(a.getString("name"), text(row(list, 0), R.id.name_tv));
		assertEquals("m21", text(row(list, 0), R.id.message_tv));
		assertEquals("21", text(row(list, 0), R.id.un_read_num));

		// Position 1 because position 0 is the pull list's header.
		list(list).performItemClick(null, 1, 0);
		Intent opened = nextStarted(list);
		assertEquals(a.getString("uid"), opened.getStringExtra("userId"));
		ChartActivity chat = open(ChartActivity.class, opened);
		// Opening the chat marks that peer's messages read at once, before its list has loaded.
		assertEquals(0, App.db.getAllUnReadMessage());
		waitFor(() -> rows(chat) == 20);
		// The first page holds the 20 newest messages, so it starts at m2.
		assertEquals("m2", message(chat, 0).getMessage());

		// At the top, a small upward scroll and then a 300 px downward drag pull from the start,
		// which loads the older page.
		list(chat).setSelection(0);
		idle();
		list(chat).scrollListBy(-100);
		drag(chat.findViewById(R.id.listview), 0, 300);
		waitFor(() -> rows(chat) == 21);
		assertEquals("m1", message(chat, 0).getMessage());
		assertEquals("m21", message(chat, 20).getMessage());

		// Handing the list back a result from the chat refreshes it, so the unread badge hides.
		shadowOf(list).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.un_read_num).getVisibility());
	}
}
