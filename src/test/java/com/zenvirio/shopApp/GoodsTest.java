/*
 * Robolectric tests cover goods detail, ordering, paying goods orders and cooperation rewards, the
 * order list and reviews, against a backend reached through postAs. shopper sets up a logged-in
 * user with a consignee address, an optional pay password and wallet cents. It then calls started,
 * which stores the address info and caches the balance in App as the app's start would, and the
 * pay screens read both. Orders are created on the backend and opened on the pay screen with the
 * same extras the app passes. The tests check the screens, and then query the backend for
 * paystatus, balances and need status. Money travels as integer cents and is shown with two
 * decimals, for example 59900 as 599.00.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.activity.account.CheckMobileActivity;
import com.zenvirio.shopApp.activity.address.AddressInfoActivity;
import com.zenvirio.shopApp.activity.goods.GoodsInfoActivity;
import com.zenvirio.shopApp.activity.order.CreateCooperationOrderActivity;
import com.zenvirio.shopApp.activity.order.CreateGoodsOrderActivity;
import com.zenvirio.shopApp.activity.order.GoodsOrderInfoActivity;
import com.zenvirio.shopApp.activity.order.MyOrderListActivity;
import com.zenvirio.shopApp.activity.order.PayGoodsOrderActivity;
import com.zenvirio.shopApp.activity.prise.DiscussListActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsActivity;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Goods detail, ordering, paying goods orders and cooperation rewards, the order list and reviews. */
public class GoodsTest extends AppTest {

	/**
	 * This is the plain pay password typed into the pay sheet; the backend is given its md5 when
	 * the password is set.
	 */
	static final String PWD = "123456";

	/** A logged-in user with an address, maybe a pay password, and cents in the wallet. */
	static JSONObject shopper(long cents, boolean pwd) throws Exception {
		JSONObject u = login();
		postAs(u, "/editcard", new JSONObject().fluentPut("consignee", "张三").fluentPut("consignee_mobile", "13900000000")
				.fluentPut("consignee_province", "上海市").fluentPut("consignee_city", "上海市")
				.fluentPut("consignee_region", "浦东新区").fluentPut("consignee_address", "世纪大道1号"));
		// Only users created with pwd true have a pay password, and without one the pay sheet
		// offers a link to set it.
		if (pwd) {
			postAs(u, "/paypwdset", new JSONObject().fluentPut("pwd", PublicMethod.md5(PWD)).fluentPut("code", "9999"));
		}
		// The deposit is skipped for zero or negative amounts, so such a user starts with the
		// backend's default balance.
		if (cents > 0) {
			server.deposit(u.getString("uid"), cents);
		}
		started(u);
		return u;
	}

	/** What MainUi's start stores: the address info (/cardinfo) and the balance. */
	static void started(JSONObject u) throws Exception {
		loadCardInfo(u);
		// The cached balance is what the pay screens show and check; for example, 100000 cents
		// appears as 1000.00.
		App.setBlance(postAs(u, "/balance", new JSONObject()).getLongValue("balance"));
	}

	/**
	 * This creates a one-unit order for pid and returns its /orderinfo reply.
	 */
	static JSONObject order(JSONObject u, String pid) throws Exception {
		String id = postAs(u, "/addorder", new JSONObject().fluentPut("product_ids", new JSONArray().fluentAdd(pid))
				.fluentPut("buy_nums", new JSONArray().fluentAdd("1"))).getString("id");
		return info(u, id);
	}

	static JSONObject info(JSONObject u, String orderId) throws Exception {
		// The requested id is written into the reply, so callers can read getString("id") whatever
		// the reply carries.
		return postAs(u, "/orderinfo", new JSONObject().fluentPut("id", orderId)).fluentPut("id", orderId);
	}

	/** PayGoodsOrderActivity with the extras CreateGoodsOrderActivity and the order list give it. */
	static PayGoodsOrderActivity payScreen(JSONObject order) {
		// amount is the count "1", and money is the order's amount in cents.
		return open(PayGoodsOrderActivity.class, intent(PayGoodsOrderActivity.class).putExtra("order_id", order.getString("id"))
				.putExtra("goods_name", order.getString("name")).putExtra("money", order.getString("amount")).putExtra("amount", "1"));
	}

	/**
	 * This picks balance pay and presses pay. It returns the most recent dialog, which is null
	 * when no password sheet was ever shown.
	 */
	static Dialog payByBalance(Activity a) {
		a.findViewById(R.id.balance_pay_lay).performClick();
		a.findViewById(R.id.pay_tv).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * A row view is built straight from the adapter with no convertView. This works without a
	 * layout pass, but the view is not attached to the list.
	 */
	static View row(ListAdapter adapter, int position, ViewGroup parent) {
		return adapter.getView(position, null, parent);
	}

	@Test
	public void goodsDetailShowsPhotosPricesStockAndFirstReview() throws Exception {
		JSONObject u = shopper(0, false);
		// Each review gets its own order: 5 stars first, then 2 stars.
		for (String[] review : new String[][]{{"5", "旧评价"}, {"2", "新评价"}}) {
			postAs(u, "/addordercomment", new JSONObject().fluentPut("order_id", order(u, "101").getString("id"))
					.fluentPut("product_id", "101").fluentPut("content", review[1]).fluentPut("star", review[0]));
		}
		GoodsInfoActivity a = open(GoodsInfoActivity.class, intent(GoodsInfoActivity.class).putExtra("goodsid", "101"));
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.goods_name_tv).length() > 0);

		assertEquals("米其林轮胎 205/55R16", text(a.getWindow().getDecorView(), R.id.goods_name_tv));
		assertEquals("599.00", text(a.getWindow().getDecorView(), R.id.goods_price_tv));
		assertEquals("520.00", text(a.getWindow().getDecorView(), R.id.goods_real_price_tv));
		assertEquals(postAs(u, "/productinfo", new JSONObject().fluentPut("id", "101")).getString("stock"),
				text(a.getWindow().getDecorView(), R.id.goods_count_tv));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.image_lay)).getChildCount());
		ListView reviews = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> reviews.getAdapter() != null);
		// Only one review is shown, and it is the newer one.
		assertEquals(1, reviews.getAdapter().getCount());
		assertEquals("新评价", text(row(reviews.getAdapter(), 0, reviews), R.id.content_tv));
		// The star value is read from the custom RatingBar's star field by reflection. With
		// reviews of 5 and 2 stars it holds 4.
		assertEquals(4f, ReflectionHelpers.<Float>getField(a.findViewById(R.id.rb), "star"), 0);

		// The first child of shop_viewpager holds the slide ViewPager. Its first page opens the
		// viewer with 2 photos, while image_lay has a single child.
		ViewGroup slides = (ViewGroup) ((ViewGroup) a.findViewById(R.id.shop_viewpager)).getChildAt(0);
		((ViewPager) slides.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		Intent photos = nextStarted(a);
		assertEquals(PictureOriginalActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(2, photos.getStringArrayListExtra("photolist").size());

		a.findViewById(R.id.discuss_lay).performClick();
		Intent list = nextStarted(a);
		assertEquals(DiscussListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(1, list.getIntExtra("type", 0));
		assertEquals("101", list.getStringExtra("goodsid"));
	}

	@Test
	public void buyOrdersTheChosenCountAndPaysItsTotal() throws Exception {
		JSONObject u = shopper(200000, true);
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, intent(GoodsInfoActivity.class).putExtra("goodsid", "101"));
		waitFor(() -> text(goods.getWindow().getDecorView(), R.id.goods_name_tv).length() > 0);
		goods.findViewById(R.id.goto_pay_tv).performClick();
		Intent buy = nextStarted(goods);
		// money is the unit price in cents, 59900, shown as 599.00.
		assertEquals("59900", buy.getStringExtra("money"));

		CreateGoodsOrderActivity a = open(CreateGoodsOrderActivity.class, buy);
		View v = a.getWindow().getDecorView();
		assertEquals("599.00", text(v, R.id.pay_money_tv));
		// Reducing at 1 leaves the count at 1.
		click(v, R.id.reduce_amount_iv);
		assertEquals("1", text(v, R.id.amount_tv));
		click(v, R.id.add_amount_iv);
		click(v, R.id.add_amount_iv);
		assertEquals("3", text(v, R.id.amount_tv));
		// 3 × 599.00 = 1797.00, which the backend stores as 179700 cents.
		assertEquals("1797.00", text(v, R.id.pay_money_tv));
		a.findViewById(R.id.submit_tv).performClick();
		waitFor(a::isFinishing);
		Intent pay = nextStarted(a);
		assertEquals(PayGoodsOrderActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = info(u, pay.getStringExtra("order_id"));
		assertEquals("101", order.getString("pid"));
		assertEquals("3", order.getString("num"));
		assertEquals("179700", order.getString("amount"));
		assertEquals("0", order.getString("paystatus"));
		assertEquals("张三", order.getString("consignee"));

		PayGoodsOrderActivity p = open(PayGoodsOrderActivity.class, pay);
		assertEquals("1797.00", text(p, R.id.pay_money_tv));
		assertEquals("3", text(p, R.id.amount_tv));
		((EditText) payByBalance(p).findViewById(R.id.pass_et)).setText(PWD);
		assertEquals("支付成功", waitForToast());
		// 200000 − 179700 leaves 20300 cents.
		assertEquals(200000 - 179700, postAs(u, "/balance", new JSONObject()).getLongValue("balance"));
	}

	@Test
	public void storeOwnerPaysStorePriceAndEmptyStockIsRefused() throws Exception {
		JSONObject u = shopper(0, false);
		// The store application and the stored /cardinfo reply make the app treat the user as a
		// store owner, so goods 103 is offered at the store price of 9900 cents.
		postAs(u, "/storeauthapply", new JSONObject().fluentPut("code", "9999").fluentPut("store_name", "快修店"));
		SharedPreferencesUtils.setUserInfo(App.getInstance(), postAs(u, "/cardinfo", new JSONObject()).toString());
		started(u);
		GoodsInfoActivity goods = open(GoodsInfoActivity.class, intent(GoodsInfoActivity.class).putExtra("goodsid", "103"));
		waitFor(() -> text(goods.getWindow().getDecorView(), R.id.goods_name_tv).length() > 0);
		goods.findViewById(R.id.goto_pay_tv).performClick();
		Intent buy = nextStarted(goods);
		assertEquals("9900", buy.getStringExtra("money"));
		CreateGoodsOrderActivity a = open(CreateGoodsOrderActivity.class, buy);
		a.findViewById(R.id.submit_tv).performClick();
		waitFor(a::isFinishing);
		assertEquals("9900", info(u, nextStarted(a).getStringExtra("order_id")).getString("amount"));

		String stock = postAs(u, "/productinfo", new JSONObject().fluentPut("id", "103")).getString("stock");
		// Ordering the whole remaining stock on the backend leaves none for the screen's order.
		postAs(u, "/addorder", new JSONObject().fluentPut("product_ids", new JSONArray().fluentAdd("103"))
				.fluentPut("buy_nums", new JSONArray().fluentAdd(stock)));
		CreateGoodsOrderActivity empty = open(CreateGoodsOrderActivity.class, buy);
		empty.findViewById(R.id.submit_tv).performClick();
		assertEquals("库存不足", waitForToast());
		// A refused order keeps the screen open and starts no pay screen.
		assertFalse(empty.isFinishing());
		assertNull(nextStarted(empty));
	}

	@Test
	public void payGoodsOrderWithBalance() throws Exception {
		JSONObject u = shopper(100000, true);
		JSONObject order = order(u, "101");
		PayGoodsOrderActivity a = payScreen(order);
		// 100000 cents in the cache appear as 1000.00.
		assertEquals("1000.00", text(a.getWindow().getDecorView(), R.id.blance_tv));
		((EditText) payByBalance(a).findViewById(R.id.pass_et)).setText(PWD);

		assertEquals("支付成功", waitForToast());
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultCode());
		// 100000 − 59900 = 40100, both in the App cache and on the backend.
		assertEquals(40100, App.getBlance());
		assertEquals(40100, postAs(u, "/balance", new JSONObject()).getLongValue("balance"));
		assertEquals("1", info(u, order.getString("id")).getString("paystatus"));
		// The newest wallet row of type 2 is this payment of 59900.
		JSONObject row = postAs(u, "/wallet", new JSONObject().fluentPut("time", 0).fluentPut("type", 2)).getJSONArray("list").getJSONObject(0);
		assertEquals(59900, row.getLongValue("amount"));
	}

	@Test
	public void balancePayRefusesWrongPasswordAndShortBalance() throws Exception {
		JSONObject u = shopper(1000, true);
		JSONObject order = order(u, "101");
		PayGoodsOrderActivity a = payScreen(order);
		Dialog sheet = payByBalance(a);
		EditText pass = (EditText) sheet.findViewById(R.id.pass_et);
		// A wrong password shows a toast and keeps the sheet open for another try.
		pass.setText("654321");
		assertEquals("支付密码错误", waitForToast());
		assertTrue(sheet.isShowing());

		pass.setText(PWD);
		// 1000 cents do not cover 59900, so the right password is still refused. paystatus stays
		// "0" and the balance is untouched.
		assertEquals("余额不足，请选择其他支付方式", waitForToast());
		assertFalse(a.isFinishing());
		assertEquals("0", info(u, order.getString("id")).getString("paystatus"));
		assertEquals(1000, postAs(u, "/balance", new JSONObject()).getLongValue("balance"));
	}

	@Test
	public void weChatAndAlipayStandInsAnswerUnpaid() throws Exception {
		JSONObject u = shopper(0, false);
		PayGoodsOrderActivity a = payScreen(order(u, "101"));
		// With no method picked, pay goes through the default method and fails.
		a.findViewById(R.id.pay_tv).performClick();
		assertEquals("支付失败", waitForToast());
		a.findViewById(R.id.ali_pay_lay).performClick();
		a.findViewById(R.id.pay_tv).performClick();
		assertEquals("支付失败", waitForToast());
		assertFalse(a.isFinishing());

		// PayTask.resultStatus is static. With "9000" the same tap succeeds, and the finally puts
		// back "6001" even if an assertion fails, so later tests are not affected.
		PayTask.resultStatus = "9000";
		try {
			a.findViewById(R.id.pay_tv).performClick();
			assertEquals("支付成功", waitForToast());
			assertTrue(a.isFinishing());
		} finally {
			PayTask.resultStatus = "6001";
		}
	}

	@Test
	public void payScreenAddressRowAndSetPasswordLink() throws Exception {
		JSONObject u = shopper(0, false);
		PayGoodsOrderActivity a = payScreen(order(u, "101"));
		assertEquals("张三", text(a.getWindow().getDecorView(), R.id.user_name_tv));
		// The address line joins province, city, region and street.
		assertEquals("上海市上海市浦东新区世纪大道1号", text(a.getWindow().getDecorView(), R.id.user_address_tv));

		a.findViewById(R.id.address_lay).performClick();
		Intent address = nextStarted(a);
		assertEquals(AddressInfoActivity.class.getName(), address.getComponent().getClassName());
		// what AddressInfoActivity does on save: /editcard, store the reply, RESULT_OK
		SharedPreferencesUtils.setUserAddressInfo(App.getInstance(), postAs(u, "/editcard",
				new JSONObject().fluentPut("consignee", "李四").fluentPut("consignee_address", "人民路2号")).toString());
		// RESULT_OK makes the pay screen reread the stored address. Province, city and region stay
		// as before, because the edit sent only the consignee and the street.
		shadowOf(a).receiveResult(address, Activity.RESULT_OK, null);
		assertEquals("李四", text(a.getWindow().getDecorView(), R.id.user_name_tv));
		assertEquals("上海市上海市浦东新区人民路2号", text(a.getWindow().getDecorView(), R.id.user_address_tv));

		// This user has no pay password, so the sheet offers a link to set one, which starts with
		// mobile checking.
		payByBalance(a).findViewById(R.id.set_pay_pass_tv).performClick();
		assertEquals(CheckMobileActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/** A need of p's in status "2": w applied and p chose w. */
	static String chosenNeed(JSONObject p, String money) throws Exception {
		// money is in cents; "5000" is shown as 50.00.
		postAs(p, "/needpub", new JSONObject().fluentPut("lng", "121.5").fluentPut("lat", "31.2").fluentPut("address", "上海市浦东新区")
				.fluentPut("title", "换轮胎").fluentPut("desc", "四条").fluentPut("cate", "轮胎").fluentPut("item", "换胎").fluentPut("money", money));
		// The newest published need is expected first in the list.
		String id = postAs(p, "/mypubneedlist", new JSONObject()).getJSONArray("list").getJSONObject(0).getString("id");
		// A freshly registered user applies, and choosing that applicant moves the need to status
		// "2".
		postAs(register(newMobile()), "/needapply", new JSONObject().fluentPut("id", id));
		String applicant = postAs(p, "/needapplylist", new JSONObject().fluentPut("id", id)).getJSONArray("list").getJSONObject(0).getString("id");
		postAs(p, "/needcooperate", new JSONObject().fluentPut("id", applicant));
		return id;
	}

	static CreateCooperationOrderActivity rewardScreen(String id, String money) {
		return open(CreateCooperationOrderActivity.class, intent(CreateCooperationOrderActivity.class).putExtra("id", id).putExtra("money", money));
	}

	@Test
	public void payCooperationRewardWithBalance() throws Exception {
		JSONObject p = shopper(10000, true);
		String id = chosenNeed(p, "5000");
		CreateCooperationOrderActivity a = rewardScreen(id, "5000");
		assertEquals("50.00", text(a.getWindow().getDecorView(), R.id.pay_money_tv));
		((EditText) payByBalance(a).findViewById(R.id.pass_et)).setText(PWD);

		assertEquals("支付成功", waitForToast());
		// 10000 − 5000 leaves 5000 cents, shown as 50.00.
		assertEquals("50.00", text(a.getWindow().getDecorView(), R.id.blance_tv));
		assertTrue(a.isFinishing());
		// Paying the reward moves the need from status "2" to "3".
		assertEquals("3", postAs(p, "/needinfo", new JSONObject().fluentPut("id", id)).getString("status"));
		assertEquals(5000, postAs(p, "/balance", new JSONObject()).getLongValue("balance"));
	}

	@Test
	public void cooperationRewardBelowBalanceAndWeChatUnpaid() throws Exception {
		JSONObject p = shopper(4999, true);
		String id = chosenNeed(p, "5000");
		CreateCooperationOrderActivity a = rewardScreen(id, "5000");
		// 4999 is one cent short of 5000, so no password sheet opens and only the toast appears.
		assertNull(payByBalance(a));
		assertEquals("余额不足，请选择其他支付方式", waitForToast());

		a.findViewById(R.id.weixin_pay_lay).performClick();
		a.findViewById(R.id.pay_tv).performClick();
		assertEquals("支付失败", waitForToast());
		// A failed payment leaves the need at status "2".
		assertEquals("2", postAs(p, "/needinfo", new JSONObject().fluentPut("id", id)).getString("status"));
	}

	@Test
	public void myOrdersOpenPayReviewAndDetail() throws Exception {
		JSONObject u = shopper(100000, false);
		JSONObject unpaid = order(u, "102");
		JSONObject paid = order(u, "101");
		// The order is paid directly on the backend, without any screen.
		postAs(u, "/balancepay", new JSONObject().fluentPut("id", paid.getString("id")).fluentPut("type", 2));
		MyOrderListActivity a = open(MyOrderListActivity.class, intent(MyOrderListActivity.class));
		ListView lv = list(a);
		// The adapter holds one row more than the two orders. The newer, paid order is at position
		// 1 and the unpaid one at 2.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);

		View paidRow = row(lv.getAdapter(), 1, lv), unpaidRow = row(lv.getAdapter(), 2, lv);
		assertEquals(paid.getString("id"), text(paidRow, R.id.order_no_tv));
		assertEquals("399.00", text(unpaidRow, R.id.goods_price_tv));
		unpaidRow.findViewById(R.id.order_type1_tv).performClick();
		Intent pay = nextStarted(a);
		assertEquals(PayGoodsOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.getString("id"), pay.getStringExtra("order_id"));
		assertEquals("39900", pay.getStringExtra("money"));
		postAs(u, "/balancepay", new JSONObject().fluentPut("id", unpaid.getString("id")).fluentPut("type", 2));
		// A cancelled result from the pay screen still reloads the list. The unpaid order was paid
		// on the backend just before, so its row now shows the review action.
		shadowOf(a).receiveResult(pay, Activity.RESULT_CANCELED, null); // the pay screen's result: the list reloads
		waitFor(() -> row(lv.getAdapter(), 2, lv).findViewById(R.id.order_type2_tv).getVisibility() == View.VISIBLE);
		// The paid row's second action opens the review screen with the order and goods ids.
		paidRow.findViewById(R.id.order_type2_tv).performClick();
		Intent review = nextStarted(a);
		assertEquals(PriseGoodsActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(paid.getString("id"), review.getStringExtra("order_id"));
		assertEquals("101", review.getStringExtra("goods_id"));

		lv.performItemClick(paidRow, 1, 1);
		GoodsOrderInfoActivity d = open(GoodsOrderInfoActivity.class, nextStarted(a));
		View v = d.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.order_no_tv).length() > 0);
		assertEquals(paid.getString("order_sn"), text(v, R.id.order_no_tv));
		// The order time is formatted from addtime with PublicMethod.getDate.
		assertEquals(PublicMethod.getDate(paid.getString("addtime")), text(v, R.id.order_time_tv));
		assertEquals("599.00", text(v, R.id.allprice_tv));
		assertEquals("张三", text(v, R.id.user_name_tv));
		assertEquals("上海市上海市浦东新区世纪大道1号", text(v, R.id.user_address_tv));
		// A paid order's main button offers an anonymous review.
		assertEquals("匿名评价", text(v, R.id.goto_pay_tv));
	}

	@Test
	public void reviewWithStarsTextAndPhotoShowsInReviewList() throws Exception {
		JSONObject u = shopper(100000, false);
		JSONObject order = order(u, "102");
		postAs(u, "/balancepay", new JSONObject().fluentPut("id", order.getString("id")).fluentPut("type", 2));
		PriseGoodsActivity a = open(PriseGoodsActivity.class, intent(PriseGoodsActivity.class)
				.putExtra("order_id", order.getString("id")).putExtra("goods_id", "102"));
		// Saving with no text is refused with a toast before anything is sent.
		a.findViewById(R.id.save_tv).performClick();
		assertEquals("请输入评价内容", waitForToast());

		RatingBar stars = (RatingBar) a.findViewById(R.id.rb);
		long t = SystemClock.uptimeMillis();
		// A touch at 70% of the bar's width sets the rating that is stored as 4 stars.
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
		((EditText) a.findViewById(R.id.message_et)).setText("质量不错");
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// With no photos yet, cell 0 is the add cell.
		grid.performItemClick(row(grid.getAdapter(), 0, grid), 0, 0);
		clickInDialog(R.id.second_tv);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, galleryResult(a, 40, 30));
		a.findViewById(R.id.save_tv).performClick();

		assertEquals("发布成功", waitForToast());
		assertTrue(a.isFinishing());
		JSONObject stored = postAs(u, "/productcommentlist", new JSONObject().fluentPut("id", "102")).getJSONArray("list").getJSONObject(0);
		assertEquals("4", stored.getString("star"));
		assertTrue(stored.getJSONArray("photo").getString(0).startsWith("http://oss.shop.example/feed/" + u.getString("uid") + "/40/30/"));

		DiscussListActivity list = open(DiscussListActivity.class, intent(DiscussListActivity.class).putExtra("type", 1).putExtra("goodsid", "102"));
		ListView lv = list(list);
		waitFor(() -> lv.getAdapter() != null);
		// The review list puts the new review at position 1.
		assertEquals("质量不错", text(row(lv.getAdapter(), 1, lv), R.id.content_tv));
	}
}
