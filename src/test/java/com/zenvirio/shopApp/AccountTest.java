/*
 * Drives the wallet, pay password, withdrawal and bank card screens against the test server, and
 * checks both what the screens show and what the server holds afterwards. Every test logs in
 * first. setPayPassword and the direct card binding set up server state ahead of time, while
 * typePassword and checkMobile go through the screens as a user would. Server amounts are in
 * hundredths, so a deposit of 500 shows as 5.00. In these tests 9999 is the SMS code the server
 * accepts, and 1234 is a wrong one.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.activity.account.AccountSettingActivity;
import com.zenvirio.shopApp.activity.account.AddCardActivity1;
import com.zenvirio.shopApp.activity.account.AddCardActivity3;
import com.zenvirio.shopApp.activity.account.CheckMobileActivity;
import com.zenvirio.shopApp.activity.account.MyAccountActivity;
import com.zenvirio.shopApp.activity.account.MyCardActivity;
import com.zenvirio.shopApp.activity.account.PayPasswordActivity;
import com.zenvirio.shopApp.activity.account.TakeMoneyActivity;
import com.zenvirio.shopApp.utils.PublicMethod;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

/** Wallet, pay password, withdrawal and bank card, through the account screens. */
public class AccountTest extends AppTest {

	static void setPayPassword(JSONObject user, String pwd) throws Exception {
		// The password is sent as its md5 together with the accepted SMS code.
		JSONObject r = postAs(user, "/paypwdset", new JSONObject().fluentPut("pwd", PublicMethod.md5(pwd)).fluentPut("code", "9999"));
		// The server reports success as the string "1".
		assertEquals("1", r.getString("success"));
	}

	/** Types the digits one by one into the pay password field, as the keyboard does. */
	static void typePassword(Activity a, String digits) {
		EditText pass = (EditText) a.findViewById(R.id.pass_et);
		// Clearing first makes every call a fresh entry, so two calls give the first entry and
		// then its confirmation.
		pass.setText("");
		for (char c : digits.toCharArray()) {
			// Appending fires a separate text change for each digit, so the field's watchers see
			// every digit as it arrives.
			pass.append(String.valueOf(c));
		}
	}

	/** A text of the list row at the adapter position (position 0 is the list's header). */
	static String rowText(MyAccountActivity a, int position, int id) {
		ListView lv = list(a);
		// The row view is built straight from the adapter, so the row does not need to be on
		// screen.
		return text(lv.getAdapter().getView(position, null, lv), id);
	}

	@Test
	public void walletShowsBalanceAndRowsAndLoadsMoreOnPull() throws Exception {
		JSONObject user = login();
		App.setBlance(100); // a stale cached balance: the screen must go by the server's
		MyAccountActivity a = open(MyAccountActivity.class, intent(MyAccountActivity.class));
		// The server's 0.00 must replace the cached 100.
		waitFor(() -> "0.00".equals(text(a, R.id.blance_tv)));
		// With a zero balance, the withdraw button only shows a toast and opens nothing.
		assertEquals("余额需大于零才能提现", clickForToast(a, R.id.take_money_tv));
		assertNull(nextStarted(a));

		// Deposits of 1.00 through 21.00 add up to 23100, which shows as 231.00.
		for (int i = 1; i <= 21; i++) {
			server.deposit(user.getString("uid"), 100 * i);
		}
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listview);
		// Pulling down refreshes the list, and the first page holds 20 of the 21 rows.
		drag(list, 0, 300);
		waitFor(() -> rows(a) == 20);
		assertEquals(231.0, Double.parseDouble(text(a, R.id.blance_tv)), 0.001);
		ListView lv = list.getRefreshableView();
		// Scrolling to the last row lets the following upward drag count as a pull-up for the next
		// page.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 0, -300);
		// The second page adds the 21st row.
		waitFor(() -> rows(a) == 21);
		// Rows are newest first: after the header at 0, row 1 is the 21.00 deposit and row 21 is
		// the 1.00 deposit.
		assertEquals("+21.00", rowText(a, 1, R.id.money_tv));
		assertEquals("充值", rowText(a, 1, R.id.content_tv));
		assertEquals("+1.00", rowText(a, 21, R.id.money_tv));
		a.findViewById(R.id.pay_tv).performClick();
		drag(list, 0, -300); // a pull-up before the other tab's first page answers
		// The right title icon opens the account settings.
		a.getView(R.id.imageView_right).performClick();
		assertEquals(AccountSettingActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void accountSettingsOpenCardOrGateAndPasswordSetup() throws Exception {
		JSONObject user = login();
		loadCardInfo(user);
		AccountSettingActivity a = open(AccountSettingActivity.class, intent(AccountSettingActivity.class));
		// With no pay password set yet, the card row opens the password screen with type 3 instead
		// of the card screen.
		a.findViewById(R.id.my_card_lay).performClick();
		Intent gate = nextStarted(a);
		assertEquals(PayPasswordActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals(3, gate.getIntExtra("type", 0));
		// The pay password row leads to the mobile check first.
		a.findViewById(R.id.pay_pass_lay).performClick();
		assertEquals(CheckMobileActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		// Setting the password and binding a card on the server, then reloading the card info,
		// changes what both rows do.
		setPayPassword(user, "123456");
		postAs(user, "/bindbankcard", new JSONObject().fluentPut("mobile", user.getString("mobile")).fluentPut("code", "9999")
				.fluentPut("username", "张三").fluentPut("cardnum", "6222000011112222"));
		loadCardInfo(user);
		a.findViewById(R.id.my_card_lay).performClick();
		// With a bound card, the card row opens MyCardActivity directly.
		assertEquals(MyCardActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Once a password is set, the row only shows a toast.
		assertEquals("已经设置过支付密码了", clickForToast(a, R.id.pay_pass_lay));
		assertNull(nextStarted(a));
	}

	/** CheckMobileActivity with the given SMS code, then the password screen it opens. */
	static PayPasswordActivity checkMobile(String code) {
		CheckMobileActivity check = open(CheckMobileActivity.class, intent(CheckMobileActivity.class));
		type(check, R.id.code_et, code);
		check.findViewById(R.id.next_tv).performClick();
		// Passing the check closes the check screen before the password screen opens.
		assertTrue(check.isFinishing());
		return open(PayPasswordActivity.class, nextStarted(check));
	}

	@Test
	public void setPayPasswordAfterCheckingMobile() throws Exception {
		JSONObject user = login();
		loadCardInfo(user);
		CheckMobileActivity check = open(CheckMobileActivity.class, intent(CheckMobileActivity.class));
		// The mobile number is prefilled from the login.
		assertEquals(user.getString("mobile"), text(check, R.id.phone_et));
		assertEquals("请填写验证码", clickForToast(check, R.id.next_tv));
		// Changing the leading digit to 2 makes the number invalid for this screen.
		type(check, R.id.phone_et, "2" + user.getString("mobile").substring(1));
		assertEquals("请填写正确的手机号！", clickForToast(check, R.id.next_tv));

		// A wrong code passes the check screen and is rejected only when saving.
		PayPasswordActivity a = checkMobile("1234");
		typePassword(a, "123456");
		typePassword(a, "123456");
		assertEquals("验证码错误", clickForToast(a, R.id.save_tv));
		assertFalse(a.isFinishing());

		a = checkMobile("9999");
		typePassword(a, "123456");
		assertEquals("请再次填写以确认", text(a, R.id.hint_tv));
		// A mismatched confirmation shows a toast and hides the save button until the two entries
		// match.
		typePassword(a, "654321");
		assertEquals("两次输入的密码不一致，请重新输入", waitForToast());
		assertEquals(View.GONE, a.findViewById(R.id.save_tv).getVisibility());
		// After a mismatch, entry starts over from the first entry.
		typePassword(a, "123456");
		typePassword(a, "123456");
		assertEquals("支付密码设置成功", clickForToast(a, R.id.save_tv));
		assertTrue(a.isFinishing());
		// The local user info catches up with the server after saving.
		waitFor(() -> App.getInstance().getUserAddressInfo().getHas_set_paypwd() == 1);
		// The server now accepts the new password.
		assertEquals("1", postAs(user, "/paypwdcheck", new JSONObject().fluentPut("pwd", PublicMethod.md5("123456"))).getString("success"));
	}

	@Test
	public void withdrawChecksPasswordAndLowersBalance() throws Exception {
		JSONObject user = login();
		setPayPassword(user, "123456");
		server.deposit(user.getString("uid"), 500);
		MyAccountActivity account = open(MyAccountActivity.class, intent(MyAccountActivity.class));
		waitFor(() -> "5.00".equals(text(account, R.id.blance_tv)));
		account.findViewById(R.id.take_money_tv).performClick();
		// The withdraw button opens the password screen for a result, with type 2.
		Intent gate = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(2, gate.getIntExtra("type", 0));

		PayPasswordActivity pay = open(PayPasswordActivity.class, gate);
		// A wrong password shows a toast and keeps the screen open; the six digits are checked
		// without any button press.
		typePassword(pay, "111111");
		assertEquals("支付密码错误", waitForToast());
		assertFalse(pay.isFinishing());
		typePassword(pay, "123456");
		waitFor(pay::isFinishing);
		Intent next = nextStarted(pay);
		assertEquals(TakeMoneyActivity.class.getName(), next.getComponent().getClassName());

		TakeMoneyActivity take = open(TakeMoneyActivity.class, next);
		assertEquals("5.00", text(take, R.id.blance_tv));
		assertEquals("请输入提现金额", clickForToast(take, R.id.save_tv));
		// The amount is checked in order: empty, below 1, malformed, then above the 5.00 balance.
		type(take, R.id.apply_money_et, "0");
		assertEquals("提现金额最少为1", clickForToast(take, R.id.save_tv));
		// Eleven digits count as malformed rather than as too large.
		type(take, R.id.apply_money_et, "12345678901");
		assertEquals("请输入正确的金额", clickForToast(take, R.id.save_tv));
		type(take, R.id.apply_money_et, "6");
		assertEquals("提现金额不能大于余额", clickForToast(take, R.id.save_tv));
		type(take, R.id.apply_money_et, "3");
		take.findViewById(R.id.save_tv).performClick();
		waitFor(take::isFinishing);

		// 500 minus 300 for the 3.00 withdrawal leaves 200.
		assertEquals(200, postAs(user, "/balance", new JSONObject()).getLongValue("balance"));
		// Reloading the list brings in the withdrawal row and the new balance.
		account.findViewById(R.id.pay_tv).performClick();
		waitFor(() -> rows(account) == 1);
		assertEquals("2.00", text(account, R.id.blance_tv));
		// Withdrawals show without the plus sign that deposits carry.
		assertEquals("3.00", rowText(account, 1, R.id.money_tv));
		assertEquals("提现", rowText(account, 1, R.id.content_tv));
	}

	@Test
	public void bindCardShowsItAndUnbindClearsIt() throws Exception {
		JSONObject user = login();
		setPayPassword(user, "123456");
		loadCardInfo(user);
		// Type 3 with a password set but no card bound leads to the first add-card step.
		Intent gate = new Intent(App.getInstance(), PayPasswordActivity.class).putExtra("type", 3);
		PayPasswordActivity pay = open(PayPasswordActivity.class, gate);
		typePassword(pay, "123456");
		waitFor(pay::isFinishing);
		AddCardActivity1 add = open(AddCardActivity1.class, nextStarted(pay));

		// Fields are checked in order: name, card number, code, phone, and finally the code
		// against the server.
		assertEquals("请填写持卡人姓名", clickForToast(add, R.id.next_tv));
		type(add, R.id.name_et, "张三");
		assertEquals("请填写卡号", clickForToast(add, R.id.next_tv));
		type(add, R.id.cardno_et, "6222000011112222");
		// The code field is emptied so the empty-code check is reached.
		type(add, R.id.code_et, "");
		assertEquals("请填写验证码", clickForToast(add, R.id.next_tv));
		type(add, R.id.code_et, "9999");
		type(add, R.id.phone_et, "");
		assertEquals("请填写手机号！", clickForToast(add, R.id.next_tv));
		type(add, R.id.phone_et, user.getString("mobile"));
		type(add, R.id.code_et, "1234");
		assertEquals("验证码错误", clickForToast(add, R.id.next_tv));
		type(add, R.id.code_et, "9999");
		add.findViewById(R.id.next_tv).performClick();
		waitFor(add::isFinishing);
		Intent next = nextStarted(add);
		// Binding also updates the local flag.
		waitFor(() -> App.getInstance().getUserAddressInfo().getHas_bind_bankcard() == 1);

		MyCardActivity card = open(MyCardActivity.class, next);
		waitFor(() -> "6222000011112222".equals(text(card, R.id.card_no)));
		// A second copy of the screen tests the back icon while the first copy stays open for
		// unbinding.
		MyCardActivity back = open(MyCardActivity.class, next);
		tapTitle(back.getWindow().getDecorView(), R.id.imageView_left);
		assertTrue(back.isFinishing());
		assertRightIconAtRightEdge(card.getWindow().getDecorView());
		tapTitle(card.getWindow().getDecorView(), R.id.imageView_right);
		// Unbinding asks for confirmation in a dialog.
		clickInDialog("确定");
		waitFor(card::isFinishing);
		// After unbinding, the server's card number is empty.
		assertEquals("", postAs(user, "/bankcardinfo", new JSONObject()).getString("cardnum"));
		waitFor(() -> App.getInstance().getUserAddressInfo().getHas_bind_bankcard() == 0);
	}

	@Test
	public void addCard3CountsDownAndOpensCard() throws Exception {
		login();
		AddCardActivity3 a = open(AddCardActivity3.class, intent(AddCardActivity3.class));
		TextView code = (TextView) a.findViewById(R.id.get_identifyingcode);
		code.performClick();
		// The code button is disabled while the countdown runs.
		assertFalse(code.isClickable());
		// The first tick shows 59 seconds left.
		waitFor(() -> "获取验证码(59)".equals(code.getText().toString()));
		// The countdown field is set by reflection so the test reaches the end without waiting a
		// full minute.
		Field second = AddCardActivity3.class.getDeclaredField("second");
		second.setAccessible(true);
		second.setInt(a, 2); // skip ahead to the end of the minute
		waitFor(() -> "重新获取".equals(code.getText().toString()));
		assertTrue(code.isClickable());
		// After the countdown, the next button opens the card screen.
		a.findViewById(R.id.next_tv).performClick();
		assertEquals(MyCardActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
