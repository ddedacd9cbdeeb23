package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.activity.personal.NickNameActivity;
import com.zenvirio.shopApp.http.HttpEngine;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.lang.reflect.Field;

/** The stack: a screen, HttpRequestManager, HttpEngine, the xUtils replacement and the backend. */
public class BaseTest extends AppTest {

	@Test
	public void nickNameIsSavedOnServerAndLocally() throws Exception {
		JSONObject user = login();
		NickNameActivity activity = open(NickNameActivity.class, intent(NickNameActivity.class));
		((EditText) activity.findViewById(R.id.user_name_et)).setText("新名字");
		clickTitleRight(activity);
		waitFor(activity::isFinishing);

		assertEquals("新名字", App.getInstance().getUserInfo().getName());
		assertEquals(user.getString("token"), App.getInstance().getUserInfo().getToken());
		assertEquals("新名字", postAs(user, "/cardinfo", new JSONObject()).getString("name"));
	}

	@Test
	public void refusedRequestKeepsScreenOpenWithServerMessage() throws Exception {
		JSONObject user = login();
		user.put("token", "unknown");
		SharedPreferencesUtils.setUserInfo(App.getInstance(), user.toString());
		NickNameActivity activity = open(NickNameActivity.class, intent(NickNameActivity.class));
		((EditText) activity.findViewById(R.id.user_name_et)).setText("新名字");
		clickTitleRight(activity);

		assertEquals("-1999", waitForToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void managerFirstMadeFromAPlainContextStillSavesResults() throws Exception {
		for (Class<?> shared : new Class<?>[]{HttpRequestManager.class, HttpEngine.class}) {
			Field instance = shared.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		login();
		SharedPreferencesUtils.setConfigure(App.getInstance(), "");
		HttpRequestManager.getInstance(App.getInstance()).getConfigure();
		waitFor(() -> !SharedPreferencesUtils.getConfigure(App.getInstance()).isEmpty());
	}
}
