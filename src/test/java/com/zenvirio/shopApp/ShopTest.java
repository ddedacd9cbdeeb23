/*
 * Robolectric tests for the store page and its editing, the review lists, and the store and
 * online-shop verification flows. Each test builds its data on the test server through call before
 * opening a screen. The store helper creates a fully set-up store for a new account. The review
 * helper runs a need through publish, apply, cooperate, payment and completion so that a rating
 * can be left. Screens started for a result are driven and their result fed back to the caller
 * with receiveResult, as in pickService. The shop.review system property steers whether submitted
 * applications come back rejected or approved, and it is cleared after each test.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.View.RatingBar;
import com.zenvirio.shopApp.activity.map.AddressActivity;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.activity.personal.MyAuthenticationActiity;
import com.zenvirio.shopApp.activity.personal.ShopAuthenticationActiity;
import com.zenvirio.shopApp.activity.personal.TaobaoAuthenticationActiity;
import com.zenvirio.shopApp.activity.prise.DiscussListActivity;
import com.zenvirio.shopApp.activity.shop.ModifyShopActivity;
import com.zenvirio.shopApp.activity.shop.PublishShopImageActivity;
import com.zenvirio.shopApp.activity.shop.SelectShopServiceActivity;
import com.zenvirio.shopApp.activity.shop.ShopInfoActivity;
import com.zenvirio.shopApp.activity.shop.shopListActivity;
import com.zenvirio.shopApp.bean.DiscussBean;
import com.zenvirio.shopApp.dialog.ScrollerNumberPicker;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Store page and its editing, reviews, and store and Taobao verification through their screens. */
public class ShopTest extends AppTest {

	@After
	public void approveAgain() {
		// Clearing the property stops a reject set by one test from leaking into the next, which
		// then gets the default verdict.
		System.clearProperty("shop.review");
	}

	/**
	 * Reads RatingBar's private float field star by reflection. Renaming that field makes every
	 * star check fail with NoSuchFieldException.
	 */
	static float stars(RatingBar bar) throws Exception {
		Field f = RatingBar.class.getDeclaredField("star");
		f.setAccessible(true);
		return f.getFloat(bar);
	}

	/** Stores the card, the configuration and the service categories as MainUi does at start. */
	static JSONObject loginAsAtStart() throws Exception {
		return loadAsAtStart(login());
	}

	/**
	 * Copies card, configuration and service categories into shared preferences. Screens that read
	 * them, such as the edit and verification screens, must be opened after this.
	 */
	static JSONObject loadAsAtStart(JSONObject user) throws Exception {
		SharedPreferencesUtils.setUserAddressInfo(App.getInstance(), call(user, "/cardinfo").toString());
		SharedPreferencesUtils.setConfigure(App.getInstance(), call(user, "/configure").getJSONObject("list").toString());
		SharedPreferencesUtils.setShopService(App.getInstance(), call(user, "/storecateskills").getJSONArray("list").toString());
		return user;
	}

	/** A store offering every service of the four categories. */
	static JSONObject store() throws Exception {
		// A fresh mobile gives a new account, so the store never collides with data from other
		// tests.
		JSONObject owner = register(newMobile());
		// Two photos and 08:30 to 18:00 are what the store page test expects, as two pager pages
		// and the time label. cateskill sends back the server's full category list, so every
		// service is offered.
		call(owner, "/storeedit", "name", "好车店", "address", "上海市浦东新区世纪大道1号", "lat", "31.23", "lng", "121.5",
				"photos", new String[]{"http://oss.shop.example/s/1.jpg", "http://oss.shop.example/s/2.jpg"},
				"start_hour_time", "08", "start_minute_time", "30", "end_hour_time", "18", "end_minute_time", "00",
				"service_phone", "02150000000", "cateskill", call(owner, "/storecateskills").getJSONArray("list"));
		return owner;
	}

	/** A need run to completion; then the publisher rates the worker's store, or the worker the publisher. */
	static void review(JSONObject pub, JSONObject worker, int star, boolean ofStore) throws Exception {
		// The need's money is 100, matching the deposit below so the balance payment can go
		// through.
		call(pub, "/needpub", "title", "换轮胎", "desc", "四条", "cate", "轮胎", "item", "轮胎更换", "money", "100",
				"address", "上海市黄浦区", "lat", "31.2", "lng", "121.4");
		// Takes the first entry of the publisher's list as the need just published.
		String id = call(pub, "/mypubneedlist").getJSONArray("list").getJSONObject(0).getString("id");
		call(worker, "/needapply", "id", id);
		// Cooperation needs the application's id, read from the need's apply list, not the need
		// id.
		call(pub, "/needcooperate", "id", call(pub, "/needapplylist", "id", id).getJSONArray("list").getJSONObject(0).getString("id"));
		// Funds the publisher on the test server before paying from balance.
		server.deposit(pub.getString("uid"), 100);
		call(pub, "/balancepay", "id", id, "type", 1);
		call(pub, "/needcomplete", "id", id);
		// ofStore picks both the author and the endpoint. With true the publisher rates the
		// worker's store; with false the worker rates the publisher.
		call(ofStore ? pub : worker, ofStore ? "/addstorecomment" : "/addneedcomment", "id", id, "star", star, "content", "评价" + star);
	}

	/** A picture made for the run, handed back as the gallery does. */
	static void pickPicture(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Expects the click to have opened the picture choice dialog that pictureFromGallery works
		// through.
		pictureFromGallery(a);
	}

	static void pictureFromGallery(Activity a) throws Exception {
		// second_tv is the gallery option in the picture dialog.
		clickInDialog(R.id.second_tv);
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picture is 30 by 20. That size shows up as /30/20/ in the uploaded URLs checked
		// later.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, galleryResult(a, 30, 20));
	}

	/** Opens the service picker from the row, ticks the given rows and saves; the result goes back to the caller. */
	static void pickService(Activity a, int id, int type, int... positions) {
		// The clicked row must start the service picker. Its type extra selects which list the
		// picker shows and is checked against type.
		a.findViewById(id).performClick();
		Intent started = nextStarted(a);
		assertEquals(type, started.getIntExtra("type", 0));
		SelectShopServiceActivity picker = open(SelectShopServiceActivity.class, started);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		for (int p : positions) {
			// Each given position is clicked once, using the position as the row id as well.
			list.performItemClick(null, p, p);
		}
		clickTitleRight(picker);
		// The picker must finish as soon as its title button is pressed, with no wait.
		assertTrue(picker.isFinishing());
		// The picker's result goes back to the calling screen the way the system would deliver it.
		shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void storePageShowsStoreServicesAndReviews() throws Exception {
		JSONObject owner = store(), pub = register(newMobile());
		// Two store reviews, of 5 and 2 stars, give the page two reviewers and two orders.
		review(pub, owner, 5, true);
		review(pub, owner, 2, true);
		login();
		// The intent's order_num 0 and score 3.5 are not what the page ends up showing. The
		// asserts expect 2 orders, a score of 4 and 4 stars from the loaded data.
		ShopInfoActivity a = open(ShopInfoActivity.class, intent(ShopInfoActivity.class)
				.putExtra("id", owner.getString("uid")).putExtra("order_num", "0").putExtra("score", "3.5"));
		ListView services = (ListView) a.findViewById(R.id.listview);
		// Waits for both the reviewer count and the service list, which may arrive from separate
		// requests.
		waitFor(() -> "2".equals(text(a, R.id.person_num_tv)) && services.getAdapter() != null);
		assertEquals("上海市浦东新区世纪大道1号", text(a, R.id.address_tv));
		assertEquals("08:30-18:00", text(a, R.id.time_tv));
		// The logged-in viewer is not the owner, so the edit row stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.modify_lay).getVisibility());
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The list first shows one category's services. Tapping service1_lay switches to the tyre
		// category with its four items.
		assertEquals("行车记录仪", services.getAdapter().getItem(0));
		a.findViewById(R.id.service1_lay).performClick();
		assertEquals("轮胎更换", services.getAdapter().getItem(0));
		assertEquals(4, services.getAdapter().getCount());
		assertEquals("4", text(a, R.id.score_tv));
		assertEquals("2", text(a, R.id.order_num_tv));
		assertEquals(4f, stars((RatingBar) a.findViewById(R.id.rb)), 0);

		a.findViewById(R.id.address_lay).performClick();
		Intent map = nextStarted(a);
		assertEquals(AddressActivity.class.getName(), map.getComponent().getClassName());
		// The map screen receives the store's latitude as a string extra.
		assertEquals("31.23", map.getStringExtra("lat"));
		a.findViewById(R.id.shop_prise_lay).performClick();
		Intent reviews = nextStarted(a);
		assertEquals(DiscussListActivity.class.getName(), reviews.getComponent().getClassName());
		// Store reviews open with type 2 and the owner's uid as shopId.
		assertEquals(2, reviews.getIntExtra("type", 0));
		assertEquals(owner.getString("uid"), reviews.getStringExtra("shopId"));
	}

	@Test
	public void editMyStoreFromItsPage() throws Exception {
		JSONObject me = loginAsAtStart();
		// verified store: the backend opens it with the application's name, address and cover, but no location
		call(me, "/storeauthapply", "code", "9999", "store_name", "我的店", "province", "上海市", "city", "上海市", "district", "黄浦区",
				"address", "南京路1号", "mobile", "13900000000", "store_cover", "http://oss.shop.example/s/c.jpg");
		// One store review, so the page's reviewer count becomes 1.
		review(register(newMobile()), me, 3, true);
		ShopInfoActivity page = open(ShopInfoActivity.class, intent(ShopInfoActivity.class));
		waitFor(() -> page.findViewById(R.id.modify_lay).getVisibility() == View.VISIBLE && "1".equals(text(page, R.id.person_num_tv)));
		// Without a location, the page builds the address from province, city, district and street
		// joined with no separator.
		assertEquals("上海市上海市黄浦区南京路1号", text(page, R.id.address_tv));
		page.findViewById(R.id.modify_lay).performClick();
		Intent edit = nextStarted(page);
		ModifyShopActivity a = open(ModifyShopActivity.class, edit);
		assertEquals("13900000000", text(a, R.id.shop_tel_et));
		assertEquals("0个选择", text(a, R.id.service_tips1));
		// Saving is refused until a place with coordinates has been chosen.
		assertEquals("位置信息获取失败，请先开启定位", clickForToast(a, R.id.save_tv));

		a.findViewById(R.id.shop_address_lay).performClick();
		Intent where = nextStarted(a);
		assertEquals(SelectAddressActivity.class.getName(), where.getComponent().getClassName());
		// Result code 0 is passed, yet the screen takes the place. Its handler reads the lat, lng
		// and address extras without checking the code.
		shadowOf(a).receiveResult(where, 0, new Intent().putExtra("lat", 31.2307).putExtra("lng", 121.474).putExtra("address", "人民广场东门"));
		assertEquals("人民广场东门", text(a, R.id.shop_address_tv));

		a.findViewById(R.id.shop_time_lay).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		((ScrollerNumberPicker) time.findViewById(R.id.start_hour)).setDefault(9);
		((ScrollerNumberPicker) time.findViewById(R.id.end_hour)).setDefault(21);
		((ScrollerNumberPicker) time.findViewById(R.id.end_minites)).setDefault(30);
		time.findViewById(R.id.time_ok).performClick();
		// Start minutes are left as the dialog set them. With start hour 9, end hour 21 and end
		// minutes 30, the label becomes 09:00-21:30.
		assertEquals("09:00-21:30", text(a, R.id.shop_time_tv));

		// Type 1 with rows 0 and 2 gives the two tyre services stored in category 0. Type 4 with
		// row 1 gives one item stored in category 3.
		pickService(a, R.id.luntai_lay, 1, 0, 2);
		assertEquals("2个选择", text(a, R.id.service_tips1));
		pickService(a, R.id.anzhuang_lay, 4, 1);
		assertEquals("1个选择", text(a, R.id.service_tips4));

		a.findViewById(R.id.modify_image_tv).performClick();
		Intent photos = nextStarted(a);
		PublishShopImageActivity p = open(PublishShopImageActivity.class, photos);
		GridView grid = (GridView) p.findViewById(R.id.group_backimage);
		// With only the cover photo, the grid holds two cells. The last cell is clicked to add a
		// picture.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		pictureFromGallery(p);
		p.findViewById(R.id.save_tv).performClick();
		waitFor(p::isFinishing);
		// The photo screen's result is handed back so the edit screen sends the new photo list on
		// save.
		shadowOf(a).receiveResult(photos, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());

		type(a, R.id.shop_tel_et, "02166666666");
		a.findViewById(R.id.save_tv).performClick();
		waitFor(a::isFinishing);
		shadowOf(page).receiveResult(edit, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// The page reloads after the edit result and must show the new hours and place.
		waitFor(() -> "09:00-21:30".equals(text(page, R.id.time_tv)));
		assertEquals("人民广场东门", text(page, R.id.address_tv));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.shop_viewpager)).getChildCount());

		JSONObject saved = call(me, "/storeinfo");
		assertEquals("我的店", saved.getString("name"));
		assertEquals("02166666666", saved.getString("service_phone"));
		assertEquals(31.2307, saved.getDoubleValue("lat"), 1e-6);
		// Category items are stored as JSON array strings in the order their rows were ticked.
		assertEquals("[\"轮胎更换\",\"四轮定位\"]", saved.getJSONArray("cateskill").getJSONObject(0).getString("items"));
		assertEquals("[\"倒车雷达\"]", saved.getJSONArray("cateskill").getJSONObject(3).getString("items"));
		JSONArray pics = saved.getJSONArray("photos");
		assertEquals(2, pics.size());
		// The cover from the application stays first and the gallery upload is appended after it.
		assertEquals("http://oss.shop.example/s/c.jpg", pics.getString(0));
		assertTrue(pics.getString(1), pics.getString(1).startsWith("http://oss.shop.example/feed/" + me.getString("uid") + "/30/20/"));
	}

	@Test
	public void storeEditWithoutShopInfoRefusesToSaveWithoutPlace() throws Exception {
		JSONObject me = login();
		me.put("token", "unknown"); // the auth info request fails
		SharedPreferencesUtils.setUserInfo(App.getInstance(), me.toString());
		ModifyShopActivity a = open(ModifyShopActivity.class, intent(ModifyShopActivity.class));
		// The failed request surfaces its error code as a toast.
		assertEquals("-1999", waitForToast());
		// Without shop info there is no location, so save gives the same refusal as in the edit
		// test.
		assertEquals("位置信息获取失败，请先开启定位", clickForToast(a, R.id.save_tv));
	}

	@Test
	public void reviewListsOfStorePersonAndGoodsPullForMore() throws Exception {
		JSONObject owner = register(newMobile()), pub = register(newMobile());
		// 21 store reviews alternating 5 and 4 stars, one more than the 20 rows the first page
		// shows.
		for (int i = 0; i < 21; i++) {
			review(pub, owner, i % 2 == 0 ? 5 : 4, true);
		}
		// With false, the store owner rates the publisher, giving the person list a single 1-star
		// review.
		review(pub, owner, 1, false);
		JSONObject me = login();

		DiscussListActivity shop = open(DiscussListActivity.class, intent(DiscussListActivity.class)
				.putExtra("type", 2).putExtra("shopId", owner.getString("uid")));
		View pull = shop.findViewById(R.id.listview);
		waitFor(() -> rows(shop) == 20);
		assertEquals(5f, stars((RatingBar) shop.findViewById(R.id.rb)), 0);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.discuss_lay).getVisibility());
		// Dragging the list loads the next page, which holds the 21st review.
		drag(pull, 0, 400);
		waitFor(() -> rows(shop) == 21);
		drag(pull, 0, 400);
		// A second drag finds no more reviews. Idling a second proves no extra row arrives and the
		// header stays visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(21, rows(shop));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.discuss_lay).getVisibility());

		DiscussListActivity person = open(DiscussListActivity.class, intent(DiscussListActivity.class)
				.putExtra("type", 3).putExtra("userId", pub.getString("uid")));
		waitFor(() -> rows(person) == 1);
		assertEquals(1f, stars((RatingBar) person.findViewById(R.id.rb)), 0);

		// Buys product 104 so an order comment can be attached to it.
		String order = call(me, "/addorder", "product_ids", new String[]{"104"}, "buy_nums", new String[]{"1"}).getString("id");
		// nanoTime makes the content unique, so the row can be told apart from comments left by
		// earlier runs.
		String content = "洗车液好用" + System.nanoTime();
		call(me, "/addordercomment", "order_id", order, "product_id", "104", "content", content, "star", 3);
		DiscussListActivity goods = open(DiscussListActivity.class, intent(DiscussListActivity.class)
				.putExtra("type", 1).putExtra("goodsid", "104"));
		waitFor(() -> rows(goods) > 0);
		ListView goodsList = list(goods);
		// The new comment is expected at adapter position 1.
		assertEquals(content, ((DiscussBean) goodsList.getAdapter().getItem(1)).getContent());
		// The goods rating bar must match the server's average star for the product.
		assertEquals(call(me, "/productcommentlist", "id", "104").getFloatValue("avg_star"), stars((RatingBar) goods.findViewById(R.id.rb)), 0);
	}

	@Test
	public void storeVerificationNamesEachMissingFieldThenIsApprovedAndShownFilled() throws Exception {
		JSONObject me = loginAsAtStart();
		MyAuthenticationActiity auth = open(MyAuthenticationActiity.class, intent(MyAuthenticationActiity.class));
		assertEquals("未申请认证", text(auth, R.id.shop_authentication_tv));
		auth.findViewById(R.id.shop_authentication_lay).performClick();
		Intent started = nextStarted(auth);
		ShopAuthenticationActiity a = open(ShopAuthenticationActiity.class, started);
		// Each apply press names only the first missing field. The fields are filled in the order
		// the screen checks them.
		assertEquals("请填写门店名称！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shopname_et, "车行天下");
		assertEquals("请填写门店负责人姓名！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.username_et, "王五");
		assertEquals("请填写手机号！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.phone_et, "13911112222");
		assertEquals("请输入验证码", clickForToast(a, R.id.apply_tv));
		type(a, R.id.identifyingcode_et, "9999");
		assertEquals("请选择省市区", clickForToast(a, R.id.apply_tv));
		a.findViewById(R.id.city_lay).performClick();
		// Confirming without turning the wheel takes the first province, city and district.
		clickInDialog(R.id.city_ok);
		assertEquals("北京市-北京市-东城区", text(a, R.id.city_et));
		assertEquals("请填写详细地址！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.address_et, "长安街1号");
		assertEquals("请选择门店类型", clickForToast(a, R.id.apply_tv));
		// Type 6 is the store type list; ticking rows 0 and 2 leaves a single store type shown.
		pickService(a, R.id.shoptype_lay, 6, 0, 2);
		assertEquals("轮胎店", text(a, R.id.shoptype_et));
		assertEquals("请选择主营业务", clickForToast(a, R.id.apply_tv));
		// Type 7 is the main business list; both ticked rows are shown joined by a comma.
		pickService(a, R.id.service_lay, 7, 0, 2);
		assertEquals("轮胎,美容", text(a, R.id.service_et));
		assertEquals("请输入营业面积", clickForToast(a, R.id.apply_tv));
		type(a, R.id.area_et, "120");
		assertEquals("请上传门头照片", clickForToast(a, R.id.apply_tv));
		pickPicture(a, R.id.shopimage_lay);
		assertEquals("请上传营业执照照片", clickForToast(a, R.id.apply_tv));
		pickPicture(a, R.id.cardimage_lay);
		// Type 8 is the reason list. The licence reason is not required, as no toast asked for it.
		pickService(a, R.id.authreason_lay, 8, 1);
		assertEquals("营业执照不清晰", text(a, R.id.authreason_et));
		// Marking the store as a chain is sent as is_chain 1.
		a.findViewById(R.id.yes_chain_lay).performClick();
		a.findViewById(R.id.apply_tv).performClick();
		waitFor(a::isFinishing);

		JSONObject info = call(me, "/storeauthinfo").getJSONObject("store_info");
		assertEquals("东城区", info.getString("district"));
		assertEquals("[\"轮胎\",\"美容\"]", info.getString("main_business"));
		assertEquals("1", info.getString("is_chain"));
		String prefix = "http://oss.shop.example/feed/" + me.getString("uid") + "/30/20/";
		assertTrue(info.getString("store_cover").startsWith(prefix));
		assertTrue(info.getString("license_img").startsWith(prefix));
		// Cover and licence are separate uploads, so their URLs must differ.
		assertFalse(info.getString("store_cover").equals(info.getString("license_img")));

		shadowOf(auth).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// After the result returns, the status row reloads and shows approval, since no reject was
		// set.
		waitFor(() -> "审核通过".equals(text(auth, R.id.shop_authentication_tv)));
		auth.findViewById(R.id.shop_authentication_lay).performClick();
		ShopAuthenticationActiity again = open(ShopAuthenticationActiity.class, nextStarted(auth));
		waitFor(() -> "车行天下".equals(text(again, R.id.shopname_et)));
		// Once approved, the city is shown joined without dashes, and the apply button is hidden.
		assertEquals("北京市北京市东城区", text(again, R.id.city_et));
		assertEquals("轮胎店", text(again, R.id.shoptype_et));
		assertEquals(View.GONE, again.findViewById(R.id.apply_tv).getVisibility());
	}

	@Test
	public void rejectedStoreApplicationIsShownWithReasonAndCanBeResent() throws Exception {
		// Set before applying, so this application comes back rejected.
		System.setProperty("shop.review", "reject");
		JSONObject me = login();
		call(me, "/storeauthapply", "code", "9999", "store_name", "车行天下", "province", "上海市", "city", "上海市", "district", "黄浦区",
				"address", "南京路1号", "area", "50", "is_chain", "1", "linkman", "王五", "mobile", "13911112222",
				"store_type", "轮胎店", "main_business", new String[]{"轮胎"}, "store_cover", "http://oss.shop.example/s/c.jpg",
				"license_img", "http://oss.shop.example/s/l.jpg");
		// Preferences are loaded after the application so the screens see the rejected state.
		loadAsAtStart(me);
		MyAuthenticationActiity auth = open(MyAuthenticationActiity.class, intent(MyAuthenticationActiity.class));
		assertEquals("审核拒绝", text(auth, R.id.shop_authentication_tv));
		auth.findViewById(R.id.shop_authentication_lay).performClick();
		Intent started = nextStarted(auth);
		// A rejected application opens the form with anth_status 3, and the form shows the
		// rejection reason.
		assertEquals(3, started.getIntExtra("anth_status", 0));
		ShopAuthenticationActiity a = open(ShopAuthenticationActiity.class, started);
		waitFor(() -> "车行天下".equals(text(a, R.id.shopname_et)));
		assertEquals("资料不完整，请重新提交", text(a, R.id.authreason_et));
		assertEquals(View.VISIBLE, a.findViewById(R.id.apply_tv).getVisibility());

		// Switched before resubmitting, so the second submission is approved.
		System.setProperty("shop.review", "approve");
		assertEquals("轮胎", text(a, R.id.service_et));
		// The verification code is not refilled from the rejected application and must be typed
		// again.
		type(a, R.id.identifyingcode_et, "9999");
		a.findViewById(R.id.apply_tv).performClick();
		waitFor(a::isFinishing);
		JSONObject info = call(me, "/storeauthinfo").getJSONObject("store_info");
		assertEquals("[\"轮胎\"]", info.getString("main_business"));
		assertEquals("1", info.getString("is_chain"));
		// The resubmitted application keeps the cover and fields loaded from the rejected one.
		assertEquals("http://oss.shop.example/s/c.jpg", info.getString("store_cover"));
		shadowOf(auth).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		waitFor(() -> "审核通过".equals(text(auth, R.id.shop_authentication_tv)));
	}

	@Test
	public void taobaoVerificationNamesEachMissingFieldThenShowsBothOutcomes() throws Exception {
		System.setProperty("shop.review", "reject");
		JSONObject me = loginAsAtStart();
		MyAuthenticationActiity auth = open(MyAuthenticationActiity.class, intent(MyAuthenticationActiity.class));
		assertEquals("未申请认证", text(auth, R.id.taobao_authentication_tv));
		auth.findViewById(R.id.taobao_authentication_lay).performClick();
		Intent started = nextStarted(auth);
		TaobaoAuthenticationActiity a = open(TaobaoAuthenticationActiity.class, started);
		assertEquals("请填写门店名称！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_name_et, "小王的淘宝店");
		assertEquals("请填写门店负责人姓名！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_user_et, "小王");
		assertEquals("请填写手机号！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_mobile_et, "1391111");
		// The code button checks the phone number's form before asking for a code.
		assertEquals("请填写正确的手机号！", clickForToast(a, R.id.get_identifyingcode));
		type(a, R.id.shop_mobile_et, "13911113333");
		assertEquals("请输入验证码", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_code_et, "1234");
		assertEquals("请填写店铺主页地址！", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_main_et, "https://shop1.taobao.com");
		assertEquals("请上传身份证正面照片", clickForToast(a, R.id.apply_tv));
		pickPicture(a, R.id.cardimage1_lay);
		assertEquals("请上传身份证反面照片", clickForToast(a, R.id.apply_tv));
		pickPicture(a, R.id.cardimage2_lay);
		assertEquals("请上传手持身份证照片", clickForToast(a, R.id.apply_tv));
		pickPicture(a, R.id.cardimage3_lay);
		// With every field filled, the wrong code 1234 is the only thing refused.
		assertEquals("验证码错误", clickForToast(a, R.id.apply_tv));
		type(a, R.id.shop_code_et, "9999");
		a.findViewById(R.id.apply_tv).performClick();
		waitFor(a::isFinishing);

		JSONObject info = call(me, "/taobaostoreauthinfo").getJSONObject("store_info");
		assertEquals("https://shop1.taobao.com", info.getString("store_link"));
		String prefix = "http://oss.shop.example/feed/" + me.getString("uid") + "/30/20/";
		for (String k : new String[]{"idcard_front_img", "idcard_back_img", "user_idcard_img"}) {
			assertTrue(k, info.getString(k).startsWith(prefix));
		}
		shadowOf(auth).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// The first submission comes back rejected, as the property set at the start asks.
		waitFor(() -> "审核拒绝".equals(text(auth, R.id.taobao_authentication_tv)));

		// Switched before resubmitting, so the reopened form's second submission is approved.
		System.setProperty("shop.review", "approve");
		auth.findViewById(R.id.taobao_authentication_lay).performClick();
		started = nextStarted(auth);
		TaobaoAuthenticationActiity again = open(TaobaoAuthenticationActiity.class, started);
		waitFor(() -> "小王的淘宝店".equals(text(again, R.id.shop_name_et)));
		// The rejected application's values are loaded back into the form.
		assertEquals("13911113333", text(again, R.id.shop_mobile_et));
		type(again, R.id.shop_code_et, "9999");
		again.findViewById(R.id.apply_tv).performClick();
		waitFor(again::isFinishing);
		shadowOf(auth).receiveResult(started, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		waitFor(() -> "审核通过".equals(text(auth, R.id.taobao_authentication_tv)));
	}

	@Test
	public void goodsListScreenOpensWithItsTitle() {
		shopListActivity a = open(shopListActivity.class, intent(shopListActivity.class));
		assertEquals("商品列表", text(a, R.id.textView_title));
		// The left title button closes the list screen.
		a.findViewById(R.id.imageView_left).performClick();
		assertTrue(a.isFinishing());
	}
}
