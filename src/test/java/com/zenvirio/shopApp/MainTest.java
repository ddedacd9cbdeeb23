/*
 * Drives the app's screens under Robolectric against a backend reached through postAs, covering
 * the launch path, SMS login, the five MainUi tabs, the message lists, push routing and settings.
 * Static helpers first build server-side data (they register users and publish posts, needs and
 * stores). A test then opens an activity, polls with waitFor until asynchronous replies fill its
 * adapters or views, and checks toasts, adapter rows and the intents the activity starts. Several
 * helpers read MainUi's static fields (viewpage, menu, u_five), so they only work after mainUi or
 * open has created a MainUi. Tests that may leave a loading overlay open end with loaded.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvirio.shopApp.activity.HelloActivity;
import com.zenvirio.shopApp.activity.HelloActivity2;
import com.zenvirio.shopApp.activity.MainUi;
import com.zenvirio.shopApp.activity.SettingActivity;
import com.zenvirio.shopApp.activity.WelcomeActivity;
import com.zenvirio.shopApp.activity.goods.GoodsInfoActivity;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.activity.shop.ShopInfoActivity;
import com.zenvirio.shopApp.activity.dynamic.PublishDynamicInfoActivity;
import com.zenvirio.shopApp.activity.dynamic.DynamicInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.SelectShopServiceActivity2;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.PublishCooperationInfoActivity;
import com.zenvirio.shopApp.activity.chart.OrderMessageListActivity;
import com.zenvirio.shopApp.activity.chart.SystemMessageListActivity;
import com.zenvirio.shopApp.activity.login.FindPassWordActivity;
import com.zenvirio.shopApp.activity.login.LoginActivity;
import com.zenvirio.shopApp.activity.login.MyPassWordActivity;
import com.zenvirio.shopApp.activity.login.MyShareActivity;
import com.zenvirio.shopApp.activity.login.RegisterActivity;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.DynamicBean1;
import com.zenvirio.shopApp.bean.ShopListBean;
import com.zenvirio.shopApp.bean.SystemMessageBean;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/** The start and the main screen: launcher, guide, SMS login, the five tabs, messages, push, settings. */
public class MainTest extends AppTest {

	/** Launches HelloActivity2 and returns the class of the activity its Timer opens after 2 s. */
	static String launch() throws Exception {
		HelloActivity2 hello = open(HelloActivity2.class, intent(HelloActivity2.class));
		// Nothing may be started while HelloActivity2 is being created, so the next screen comes
		// from a later callback and not from onCreate.
		assertNull(nextStarted(hello));
		// The one-element array lets the lambda hand out the intent it polled; waitFor keeps
		// calling nextStarted until it returns one.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(hello)) != null);
		// Checks that the splash closes itself as well as moving on.
		waitFor(hello::isFinishing);
		return next[0].getComponent().getClassName();
	}

	/**
	 * Fails unless the next intent started by a names exactly expected. The intent is returned so
	 * callers can read its extras or pass it back through receiveResult. If nothing was started,
	 * getComponent fails on null before the assertion runs.
	 */
	static Intent started(Activity a, Class<?> expected) {
		Intent next = nextStarted(a);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Clicks the view with id under root and returns the text of the toast that follows, so
	 * validation messages can be compared directly.
	 */
	static String clickForToast(View root, int id) throws Exception {
		click(root, id);
		return waitForToast();
	}

	/**
	 * The id must name an EditText under root; anything else fails with a ClassCastException, and
	 * a missing view with a NullPointerException.
	 */
	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Adapter of the list inside a pull-to-refresh view. A ListView with header or footer views
	 * wraps its adapter in HeaderViewListAdapter, so unwrapping makes getCount and getItem see
	 * only data rows; for example, 20 goods under one header would count 21 in the wrapper. Before
	 * any adapter is set this returns null, which shops checks for.
	 */
	static ListAdapter rows(View ptr) {
		ListAdapter a = inner(ptr).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The tab page (a child of MainUi's ViewPager) that holds the view. */
	static View page(View v) {
		// Walks up the parents to the direct child of MainUi.viewpage. The view must lie inside
		// that pager; otherwise the walk reaches a parent that is not a View and the cast fails.
		while (v.getParent() != MainUi.viewpage) {
			v = (View) v.getParent();
		}
		return v;
	}

	static MainUi mainUi() throws Exception {
		MainUi a = open(MainUi.class, intent(MainUi.class));
		// The grid is looked up again on every poll because it may not exist yet; the wait ends
		// once the goods tab has at least one row, so tests start from a loaded first tab.
		waitFor(() -> a.u_one.mainUi1.getView(R.id.gridview) != null && rows(a.u_one.mainUi1.getView(R.id.gridview)).getCount() > 0);
		return a;
	}

	/** Waits for the loading overlay to close, so no reply of this test removes a window in the next one. */
	static void loaded() throws Exception {
		// Scans every root view the window manager holds, including popups and dialogs, until none
		// contains progress_in.
		waitFor(() -> WindowManagerGlobal.getInstance().getWindowViews().stream().noneMatch(v -> v.findViewById(R.id.progress_in) != null));
	}

	/**
	 * Index i of radioGroup02 selects a tab; the tests use 0 for goods, 1 for shops, 2 for the
	 * feed, 3 for needs and 4 for the mine tab.
	 */
	static void tab(MainUi a, int i) {
		((ViewGroup) a.findViewById(R.id.radioGroup02)).getChildAt(i).performClick();
	}

	/** The idKey of the row of the user's list whose key is value. */
	static String find(JSONObject user, String path, String key, String value, String idKey) throws Exception {
		// Posts an empty body to path as user and scans the reply's list array in order. The first
		// row whose key equals value wins, so with duplicates the earliest listed row is returned.
		// No match throws an AssertionError that carries value.
		for (Object o : postAs(user, path, new JSONObject()).getJSONArray("list")) {
			if (value.equals(((JSONObject) o).getString(key))) return ((JSONObject) o).getString(idKey);
		}
		throw new AssertionError(value);
	}

	/** Where the app's location fix puts the user, moved north by dLat degrees (0.001 is 111 m). */
	static JSONObject near(double dLat) {
		// Runs idle before reading App.latlng and sends the coordinates as strings. For example,
		// dLat 0.01 puts the point about 1.1 km north, which the shop list shows as 1.1km.
		idle();
		return new JSONObject().fluentPut("lat", String.valueOf(App.latlng.latitude + dLat)).fluentPut("lng", String.valueOf(App.latlng.longitude));
	}

	static String pubNeed(JSONObject user, String title, String cate, String item, double dLat) throws Exception {
		// Publishes a need worth 1000 at near(dLat), then looks up its id by title in the user's
		// own list, so titles must be unique for that user.
		postAs(user, "/needpub", near(dLat).fluentPut("title", title).fluentPut("desc", "d").fluentPut("cate", cate)
				.fluentPut("item", item).fluentPut("money", "1000").fluentPut("address", "a"));
		return find(user, "/mypubneedlist", "title", title, "id");
	}

	/** Server-made messages for me: a like on my post (system type 1), an apply on my need (type 5), a pay reminder (trade). */
	static String[] messagesFor(JSONObject me) throws Exception {
		JSONObject other = register(newMobile());
		postAs(me, "/addtopic", new JSONObject().fluentPut("content", "动态" + me.getString("uid")));
		String tid = find(me, "/myfeedlist", "content", "动态" + me.getString("uid"), "tid");
		postAs(other, "/feedapproval", new JSONObject().fluentPut("tid", tid).fluentPut("type", 1));
		String need = pubNeed(me, "换轮胎", "轮胎", "轮胎更换", 0);
		postAs(other, "/needapply", new JSONObject().fluentPut("id", need));
		String row = postAs(me, "/needapplylist", new JSONObject().fluentPut("id", need)).getJSONArray("list").getJSONObject(0).getString("id");
		postAs(me, "/needcooperate", new JSONObject().fluentPut("id", row));
		postAs(other, "/payremind", new JSONObject().fluentPut("id", need));
		// The post's tid and the need's id, which the message-list tests compare with the extras
		// of the screens they open.
		return new String[]{tid, need};
	}

	static void unreadChat(String from) {
		// Writes a chat row to the local database with both message id and sender set to from; the
		// tests count each such row as one unread chat.
		ChartInfoBean chat = new ChartInfoBean();
		chat.setMessage_id(from);
		chat.setS_uid(from);
		App.db.addHistoryMessage(chat);
	}

	@Test
	public void firstLaunchShowsGuideOnceAndLeavesItByButtonOrSwipe() throws Exception {
		// With fresh preferences the splash timer opens the guide. Once the guide has been left,
		// the last launch below goes to the SMS login instead.
		assertEquals(WelcomeActivity.class.getName(), launch());

		WelcomeActivity guide = open(WelcomeActivity.class, intent(WelcomeActivity.class));
		ViewGroup pages = guide.findViewById(R.id.paged_view);
		// The leave button sits on the third page (index 2); clicking it starts MainUi and
		// finishes the guide.
		pages.getChildAt(2).findViewById(R.id.button_guideview).performClick();
		started(guide, MainUi.class);
		assertTrue(guide.isFinishing());

		WelcomeActivity swiped = open(WelcomeActivity.class, intent(WelcomeActivity.class));
		View pager = swiped.findViewById(R.id.paged_view);
		// Each drag of -200 px moves one page on. Two drags reach the last page without starting
		// anything, and a third drag past it starts MainUi.
		drag(pager, -200, 0);
		drag(pager, -200, 0);
		assertNull(nextStarted(swiped));
		drag(pager, -200, 0);
		Intent main = started(swiped, MainUi.class);

		// no stored user yet: MainUi sends on to the SMS login, as the next launch does
		MainUi noUser = Robolectric.buildActivity(MainUi.class, main).create().get();
		// The activity is only created and never resumed: with no stored user it finishes inside
		// onCreate and forwards to RegisterActivity.
		assertTrue(noUser.isFinishing());
		started(noUser, RegisterActivity.class);
		// The same launch now skips the guide and ends at the SMS login.
		assertEquals(RegisterActivity.class.getName(), launch());
	}

	@Test
	public void smsLoginStoresUserAndNextLaunchGoesToMainUi() throws Exception {
		// Clears the login flag so the screen starts logged out.
		App.setIsLogin(false);
		RegisterActivity a = open(RegisterActivity.class, intent(RegisterActivity.class));
		View v = a.getWindow().getDecorView();
		// Validation runs in this order: an empty mobile, then the format check when a code is
		// requested, then a missing code.
		assertEquals("请填写手机号！", clickForToast(v, R.id.bt_register));
		// Ten digits, so the format check rejects it.
		type(v, R.id.login_mobile, "2380000000");
		assertEquals("请填写正确的手机号！", clickForToast(v, R.id.get_identifyingcode));
		String mobile = newMobile();
		type(v, R.id.login_mobile, mobile);
		assertEquals("请输入验证码", clickForToast(v, R.id.bt_register));

		click(v, R.id.get_identifyingcode);
		// Requesting a code starts a countdown on the button, beginning at 60.
		assertEquals("获取验证码(60)", text(v, R.id.get_identifyingcode));
		type(v, R.id.login_identifyingcode, "12");
		// A wrong code is refused. 9999 is the code /register also accepts in the mine-tab test.
		assertEquals("验证码错误", clickForToast(v, R.id.bt_register));
		type(v, R.id.login_identifyingcode, "9999");
		click(v, R.id.bt_register);
		waitFor(a::isFinishing);

		started(a, MainUi.class);
		assertTrue(App.isLogin());
		assertEquals(mobile, App.getInstance().getUserInfo().getMobile());
		// The user JSON kept in preferences works as credentials for postAs, and the server's uid
		// for it matches the user held in memory, so both stores hold the same account.
		assertEquals(App.getInstance().getUserInfo().getUid(),
				postAs(JSONObject.parseObject(SharedPreferencesUtils.getUserInfo(a)), "/cardinfo", new JSONObject()).getString("uid"));
		// With the first-login flag set and a user stored, the next launch goes straight to
		// MainUi.
		SharedPreferencesUtils.setIsFristLogin(a, 1);
		assertEquals(MainUi.class.getName(), launch());
	}

	@Test
	public void mainUiStoresStartRepliesSwitchesPagesAndCountsUnread() throws Exception {
		JSONObject me = login();
		// The balance MainUi's start replies must copy into App.getBlance.
		server.deposit(me.getString("uid"), 12345);
		messagesFor(me);
		unreadChat("1");
		unreadChat("2");
		MainUi a = mainUi();
		View badge = ((View) MainUi.menu.getParent()).findViewById(R.id.un_read_num);
		// The badge must reach 5, that is, the three server messages from messagesFor plus the two
		// local chats. The same wait checks that the start replies also filled the balance, the
		// address, the configuration and the service list.
		waitFor(() -> "5".equals(((TextView) badge).getText().toString()) && App.getBlance() == 12345
				&& App.getInstance().getUserAddressInfo() != null && App.getInstance().getConfigureInfo() != null
				&& !App.getInstance().getShopServiceList().isEmpty());
		assertEquals(me.getString("mobile"), App.getInstance().getUserAddressInfo().getMobile());
		View mine = MainUi.u_five.mainUi1P.getConvertView();
		// The mine tab splits the unread counts into 2, 2 and 1, which add up to the badge's 5.
		assertEquals("2", text(mine, R.id.un_read_num));
		assertEquals("2", text(mine, R.id.un_read_num0));
		assertEquals("1", text(mine, R.id.un_read_num1));
		// Visits the tabs out of order, ending on 0, and checks that the pager follows each click.
		for (int i : new int[]{4, 1, 2, 3, 0}) {
			tab(a, i);
			assertEquals(i, MainUi.viewpage.getCurrentItem());
		}
		loaded();
	}

	@Test
	public void goodsTabLoadsPagesAndOpensGoods() throws Exception {
		login();
		MainUi a = mainUi();
		View grid = a.u_one.mainUi1.getView(R.id.gridview);
		// The first page holds 20 goods and allows pulling both ways. Pulling up loads one more,
		// after which only pull-from-start remains.
		assertEquals(20, rows(grid).getCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshBase<?>) grid).getMode());
		pullUp(grid);
		waitFor(() -> rows(grid).getCount() == 21);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshBase<?>) grid).getMode());
		AbsListView g = inner(grid);
		// Position 20 is the 21st row; the screen it starts must carry that goods id.
		g.performItemClick(g, 20, 0);
		assertEquals("121", started(a, GoodsInfoActivity.class).getStringExtra("goodsid"));
	}

	/** A store of a new user offering one service category, dLat degrees north of the app's location. */
	static JSONObject store(String name, String cate, double dLat) throws Exception {
		// Registers a fresh owner and gives their store one category with a single item. The owner
		// JSON is returned because it serves as credentials and carries the uid.
		JSONObject owner = register(newMobile());
		postAs(owner, "/storeedit", near(dLat).fluentPut("name", name).fluentPut("cateskill",
				JSONArray.parse("[{cate:'" + cate + "',items:['x']}]")));
		return owner;
	}

	/** Name and distance tip of the listed stores whose name ends with tag, in list order. */
	static String shops(View list, String tag) {
		// Joins "name tip," for each row whose name ends with tag, skipping other stores on the
		// shared backend. rows is re-read on each pass because the adapter may be replaced while
		// waitFor polls.
		String names = "";
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			ShopListBean shop = (ShopListBean) rows(list).getItem(i);
			names += shop.getName().endsWith(tag) ? shop.getName() + " " + shop.getDistancetip() + "," : "";
		}
		return names;
	}

	static PopupWindow pickInPopup(int position) {
		// Takes the popup the app showed last and clicks the option at position in its listView.
		// The window is returned so callers can press its buttons or check that it closed.
		PopupWindow window = shadowOf(App.getInstance()).getLatestPopupWindow();
		AbsListView options = inner(window.getContentView().findViewById(R.id.listView));
		options.performItemClick(options, position, 0);
		return window;
	}

	@Test
	public void shopsTabFiltersByServiceSortsAndOpensLocationAndShop() throws Exception {
		login();
		// The tag keeps these store names unique. 0.001 degrees shows as 111m and 0.01 as 1.1km,
		// and the nearer tyre store is listed first.
		String tag = newMobile(), both = "轮胎" + tag + " 111m,美容" + tag + " 1.1km,";
		JSONObject tyre = store("轮胎" + tag, "轮胎", 0.001);
		store("美容" + tag, "美容", 0.01);
		MainUi a = mainUi();
		View d = a.getWindow().getDecorView();
		tab(a, 1);
		View list = d.findViewById(R.id.shop_list);
		waitFor(() -> shops(list, tag).equals(both));

		click(d, R.id.select_service_lay);
		// Confirming with sure_tv leaves only the store 1.1 km away.
		click(pickInPopup(3).getContentView(), R.id.sure_tv); // 美容
		waitFor(() -> shops(list, tag).equals("美容" + tag + " 1.1km,"));
		click(d, R.id.select_service_lay);
		View pop = pickInPopup(1).getContentView();
		// Reset followed by confirm drops the filter and brings both stores back.
		click(pop, R.id.reset_tv);
		click(pop, R.id.sure_tv);
		waitFor(() -> shops(list, tag).equals(both));
		click(d, R.id.default_sort_lay);
		// Picking a sort option closes its popup at once. loaded waits for the reload, and the
		// order stays nearest first.
		assertFalse(pickInPopup(3).isShowing());
		loaded();
		assertEquals(both, shops(list, tag));

		View title = page(list);
		click(title, R.id.imageView_left);
		// The returned address replaces the title text even with RESULT_CANCELED, so the screen
		// uses the extras without checking the result code.
		shadowOf(a).receiveResult(started(a, SelectAddressActivity.class), Activity.RESULT_CANCELED,
				new Intent().putExtra("lat", 31.2).putExtra("lng", 121.4).putExtra("address", "人民广场"));
		assertEquals("人民广场", text(title, R.id.textView_left));

		// Item clicks are offset by one from adapter indexes, as happens with a header row. So the
		// loop matches getItem(row - 1) and then clicks position row.
		int row = 1;
		while (!tyre.getString("uid").equals(((ShopListBean) rows(list).getItem(row - 1)).getUid())) row++;
		inner(list).performItemClick(list, row, 0);
		assertEquals(tyre.getString("uid"), started(a, ShopInfoActivity.class).getStringExtra("id"));
	}

	@Test
	public void feedTabPagesByTidReloadsAfterPublishAndOpensPost() throws Exception {
		login();
		JSONObject poster = register(newMobile());
		String tag = poster.getString("uid");
		// 31 posts make one full page of 30 plus one. The newest (-30) is listed first, and
		// pulling up appends the oldest (-0) at index 30.
		for (int i = 0; i < 31; i++) {
			postAs(poster, "/addtopic", new JSONObject().fluentPut("content", tag + "-" + i));
		}
		MainUi a = mainUi();
		tab(a, 2);
		View list = a.findViewById(R.id.dynamic_listView);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 30);
		assertEquals(tag + "-30", ((DynamicBean1) rows(list).getItem(0)).getContent());
		pullUp(list);
		waitFor(() -> rows(list).getCount() > 30);
		assertEquals(tag + "-0", ((DynamicBean1) rows(list).getItem(30)).getContent());

		assertRightIconAtRightEdge(page(list));
		// A post added while the publish screen is open must reach the top of the list once the
		// result comes back, whatever its code.
		tapTitle(page(list), R.id.imageView_right);
		Intent publish = started(a, PublishDynamicInfoActivity.class);
		postAs(poster, "/addtopic", new JSONObject().fluentPut("content", tag + "-new"));
		shadowOf(a).receiveResult(publish, Activity.RESULT_CANCELED, null);
		waitFor(() -> ((DynamicBean1) rows(list).getItem(0)).getContent().equals(tag + "-new"));

		// Builds row 0's view from the adapter and clicks its message_lay; the post screen must
		// receive that row's tid.
		click(rows(list).getView(0, null, (ViewGroup) list), R.id.message_lay);
		Intent post = started(a, DynamicInfoActivity.class);
		assertEquals(((DynamicBean1) rows(list).getItem(0)).getTid(), post.getStringExtra("tid"));
	}

	@Test
	public void needsTabSearchesSortsFiltersAndOpens() throws Exception {
		login();
		JSONObject p = register(newMobile());
		String tag = p.getString("uid");
		// The tyre need is 0.001 north and the wash need 0.01 north. Sorting by distance therefore
		// puts tyre first, while sorting by time puts the later wash need first.
		String tyre = pubNeed(p, "换轮胎" + tag, "轮胎", "轮胎更换", 0.001);
		String wash = pubNeed(p, "洗车" + tag, "美容", "洗车", 0.01);
		MainUi a = mainUi();
		tab(a, 3);
		View v = a.getWindow().getDecorView(), list = v.findViewById(R.id.cooperation_list);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals("请输入搜索关键字", clickForToast(v, R.id.search_iv));
		type(v, R.id.search_et, tag);
		click(v, R.id.search_iv);
		// Searching by the poster's uid matches both titles.
		waitFor(() -> rows(list).getCount() == 2 && wash.equals(((CooperationInfoBean) rows(list).getItem(0)).getId()));
		click(v, R.id.sort_distance_tv);
		waitFor(() -> tyre.equals(((CooperationInfoBean) rows(list).getItem(0)).getId()));
		click(v, R.id.sort_time_tv);
		waitFor(() -> wash.equals(((CooperationInfoBean) rows(list).getItem(0)).getId()));

		click(v, R.id.sort_service_tv);
		Intent service = started(a, SelectShopServiceActivity2.class);
		// Even with RESULT_CANCELED the list applies the returned item list; choosing tyre
		// replacement leaves one need.
		shadowOf(a).receiveResult(service, Activity.RESULT_CANCELED,
				new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList("轮胎更换"))));
		waitFor(() -> rows(list).getCount() == 1 && tyre.equals(((CooperationInfoBean) rows(list).getItem(0)).getId()));

		click(rows(list).getView(0, null, (ViewGroup) list), R.id.message_lay);
		assertEquals(tyre, started(a, CooperationInfoActivity.class).getStringExtra("id"));
		// rightimage opens the screen for publishing a need.
		click(v, R.id.rightimage);
		started(a, PublishCooperationInfoActivity.class);
	}

	@Test
	public void mineTabShowsUserOpensEachRowAndInviteShares() throws Exception {
		JSONObject inviter = register(newMobile());
		// Registering with the inviter's code links the two accounts, so the mine tab shows the
		// inviter's name. Storing the reply as user info logs in without going through the login
		// screen.
		JSONObject me = post("/register", new JSONObject().fluentPut("mobile", newMobile()).fluentPut("code", "9999")
				.fluentPut("invite_code", inviter.getString("invitation_code")));
		SharedPreferencesUtils.setUserInfo(App.getInstance(), me.toString());
		MainUi a = mainUi();
		tab(a, 4);
		View mine = MainUi.u_five.mainUi1P.getConvertView();
		assertEquals(me.getString("name"), text(mine, R.id.user_name_tv));
		assertEquals(me.getString("mobile"), text(mine, R.id.user_phone_tv));
		assertEquals(inviter.getString("name"), text(mine, R.id.request_user_name_tv));
		assertEquals(me.getString("invitation_code"), text(mine, R.id.request_user_code_tv));

		// Each pair holds a row's id and the simple name of the activity it must start.
		// resolveActivity also checks that the package declares that activity.
		Object[][] rows = {{R.id.chart_message_lay, "ChartHistoryListActivity"}, {R.id.system_message_lay, "SystemMessageListActivity"},
				{R.id.order_message_lay, "OrderMessageListActivity"}, {R.id.authentication_lay, "MyAuthenticationActiity"},
				{R.id.my_shop_lay, "ShopInfoActivity"}, {R.id.my_dynamic_lay, "MyDynamicListActivity"}, {R.id.shop_order_lay, "MyOrderListActivity"},
				{R.id.my_cooperation_lay, "MyCooperationActivity"}, {R.id.my_account_lay, "MyAccountActivity"}, {R.id.setting_lay, "SettingActivity"},
				{R.id.my_request_lay, "MyShareActivity"}, {R.id.personal_info_lay, "PersonInfoActivity"}};
		Intent opened = null, share = null;
		for (Object[] row : rows) {
			click(mine, (Integer) row[0]);
			opened = nextStarted(a);
			assertTrue(row[1] + "", opened.getComponent().getClassName().endsWith("." + row[1]));
			assertNotNull(row[1] + "", a.getPackageManager().resolveActivity(opened, 0));
			// After the loop, opened is the last row's intent (PersonInfoActivity). Returning from
			// it makes the tab reread the stored user info, so the changed name shows.
			share = row[1].equals("MyShareActivity") ? opened : share;
		}
		me.put("name", "新名字");
		SharedPreferencesUtils.setUserInfo(App.getInstance(), me.toString());
		shadowOf(a).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals("新名字", text(mine, R.id.user_name_tv));

		// the invitation screen shows the code and shares it through the stand-in, which reports no error
		View v = Robolectric.buildActivity(MyShareActivity.class, share).setup().get().getWindow().getDecorView();
		// setup runs the share screen through its full start. The code must be on screen, and none
		// of the three share taps may raise a toast.
		assertEquals(me.getString("invitation_code"), text(v, R.id.share_code_tv));
		for (int id : new int[]{R.id.weixin_tv, R.id.qq_tv, R.id.sms_tv}) {
			click(v, id);
		}
		idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void systemMessagesPullUpAppendsOlderOnes() throws Exception {
		JSONObject me = login();
		// 101 comments by another user create 101 system messages. The list's first page shows
		// 100, and pulling up appends the last one.
		String tid = FeedTest.addTopic(me, "很多评论");
		JSONObject reader = register(newMobile());
		for (int i = 0; i < 101; i++) {
			postAs(reader, "/addcomment", new JSONObject().fluentPut("tid", tid).fluentPut("content", "评论" + i));
		}
		SystemMessageListActivity sys = open(SystemMessageListActivity.class, intent(SystemMessageListActivity.class));
		View list = sys.findViewById(R.id.listview);
		waitFor(() -> rows(list).getCount() == 100);
		pullUp(list);
		waitFor(() -> rows(list).getCount() > 100);
		assertEquals(101, rows(list).getCount());
	}

	@Test
	public void messageListsMarkReadAndOpenWhatTheyName() throws Exception {
		JSONObject me = login();
		String[] ids = messagesFor(me);
		SystemMessageListActivity sys = open(SystemMessageListActivity.class, intent(SystemMessageListActivity.class));
		View list = sys.findViewById(R.id.listview);
		waitFor(() -> rows(list).getCount() == 2);
		// Loading the list changes the stored counts: both system messages now count under
		// ("0","1") and none under ("0","0").
		assertEquals(2, App.db.getSystemMessageList("0", "1"));
		assertEquals(0, App.db.getSystemMessageList("0", "0"));
		AbsListView l = inner(list);
		for (int i = 0; i < 2; i++) {
			SystemMessageBean m = (SystemMessageBean) rows(list).getItem(i);
			// Positions start at 1 while items start at 0. A like (type 1) must open with the
			// post's tid and an apply (type 5) with the need's id, and neither extra may be set
			// for the other type.
			l.performItemClick(l, i + 1, 0);
			Intent next = nextStarted(sys);
			assertEquals(m.getType() == 1 ? ids[0] : null, next.getStringExtra("tid"));
			assertEquals(m.getType() == 5 ? ids[1] : null, next.getStringExtra("id"));
		}

		OrderMessageListActivity trade = open(OrderMessageListActivity.class, intent(OrderMessageListActivity.class));
		View tl = trade.findViewById(R.id.listview);
		// One trade message, the pay reminder; opening it shows the need it names.
		waitFor(() -> rows(tl).getCount() == 1);
		assertEquals(1, App.db.getSystemMessageList("1", "1"));
		AbsListView t = inner(tl);
		t.performItemClick(t, 1, 0);
		assertEquals(ids[1], started(trade, CooperationInfoActivity.class).getStringExtra("id"));
	}

	static Intent push(String action, String extra) {
		// Calls the receiver directly instead of sending a broadcast, with the JSON extra and a
		// fixed registration id. Returns the next activity started on the application context.
		new MyReceiver().onReceive(App.getInstance(), new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
		return shadowOf(App.getInstance()).getNextStartedActivity();
	}

	static String opened(String extra) {
		return push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra).getComponent().getClassName();
	}

	@Test
	public void pushStoresIdRefreshesUnreadAndRoutesOpenedNotifications() throws Exception {
		JSONObject me = login();
		// A registration broadcast stores its id on App.
		push(JPushInterface.ACTION_REGISTRATION_ID, null);
		assertEquals("reg-1", App.pushid);
		mainUi();
		View badge = ((View) MainUi.menu.getParent()).findViewById(R.id.un_read_num);
		messagesFor(me);
		// A received type-2 notification makes the app fetch system messages, so the store holds 2
		// and the badge shows 2. Type 3 then adds the trade message, for 3.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{type:2}");
		waitFor(() -> App.db.getSystemMessageList("0", "0") == 2 && "2".equals(((TextView) badge).getText().toString()));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{type:3}");
		waitFor(() -> "3".equals(((TextView) badge).getText().toString()));

		// While logged in, an opened push routes by type: 1 opens chat with the sender's uid and
		// type 10, 2 the system list, 3 the trade list, 4 the goods in pid, and 9 MainUi. A type 1
		// without a sender falls back to HelloActivity2.
		App.setIsLogin(true);
		Intent chat = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{type:1,from:{uid:'42'}}");
		assertEquals("42", chat.getStringExtra("userId"));
		assertEquals(10, chat.getIntExtra("type", 0));
		assertEquals(SystemMessageListActivity.class.getName(), opened("{type:2}"));
		assertEquals(OrderMessageListActivity.class.getName(), opened("{type:3}"));
		assertEquals("101", push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{type:4,pid:'101'}").getStringExtra("goodsid"));
		assertEquals(MainUi.class.getName(), opened("{type:9}"));
		assertEquals(HelloActivity2.class.getName(), opened("{type:1}"));

		App.setIsLogin(false);
		// While logged out, a goods push opens the launcher first. The MainUi opened afterwards
		// still starts the goods screen with that pid.
		assertEquals(HelloActivity2.class.getName(), opened("{type:4,pid:'102'}"));
		MainUi a = open(MainUi.class, intent(MainUi.class));
		assertEquals("102", started(a, GoodsInfoActivity.class).getStringExtra("goodsid"));
		loaded();
	}

	@Test
	public void settingsClearCacheAndChatsAndLogOut() throws Exception {
		JSONObject me = login();
		unreadChat("1");
		// Clear cache must delete this empty file under shopApp on external storage.
		File cached = new File(Environment.getExternalStorageDirectory(), "shopApp/img.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		MainUi main = mainUi();
		SettingActivity a = open(SettingActivity.class, intent(SettingActivity.class));
		View v = a.getWindow().getDecorView();
		// Clearing chats resets to zero the unread count that unreadChat raised.
		assertEquals("聊天记录删除成功", clickForToast(v, R.id.clear_chart_tv));
		assertEquals(0, App.db.getAllUnReadMessage());

		click(v, R.id.clear_cache_tv);
		clickInDialog("立即清除");
		assertFalse(cached.exists());

		click(v, R.id.logout_tv);
		clickInDialog("确定");
		// Logout finishes the open MainUi, opens the SMS login and drops the stored user. The
		// server then answers cardinfo for the old session with error code -1999.
		waitFor(main::isFinishing);
		started(a, RegisterActivity.class);
		assertNull(App.getInstance().getUserInfo());
		assertEquals("-1999", postAs(me, "/cardinfo", new JSONObject()).getJSONObject("error").getString("code"));
	}

	@Test
	public void videoStartAndLegacyLoginScreensDoWhatTheirCodeDoes() throws Exception {
		// Registers the raw test video as 100 ms long. The test calls each surface callback's
		// surfaceChanged itself, and 200 ms of looper time passes the end of the video, which
		// leads to RegisterActivity.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + App.getInstance().getPackageName() + "/" + R.raw.test),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		HelloActivity hello = open(HelloActivity.class, intent(HelloActivity.class));
		for (SurfaceHolder.Callback c : shadowOf((android.view.SurfaceView) hello.findViewById(R.id.sv)).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceChanged(null, 0, 320, 480);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the video plays to its end
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(hello)) != null);
		assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());

		LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
		// The title's right button opens registration, and login_findpass opens password recovery.
		clickTitleRight(login);
		started(login, RegisterActivity.class);
		click(login.getWindow().getDecorView(), R.id.login_findpass);
		started(login, FindPassWordActivity.class);

		View f = open(FindPassWordActivity.class, intent(FindPassWordActivity.class)).getWindow().getDecorView();
		// Password recovery checks the mobile, then the password, then the code. With a mobile
		// entered, requesting a code reports that it was sent.
		assertEquals("请填写手机号！", clickForToast(f, R.id.get_identifyingcode));
		type(f, R.id.login_mobile, newMobile());
		assertEquals("请输入密码", clickForToast(f, R.id.bt_register));
		type(f, R.id.login_pass, "secret");
		assertEquals("请输入验证码", clickForToast(f, R.id.bt_register));
		assertEquals("验证码已发送", clickForToast(f, R.id.get_identifyingcode));

		View m = open(MyPassWordActivity.class, intent(MyPassWordActivity.class)).getWindow().getDecorView();
		// Change password checks the old password first, then whether the two new entries match. A
		// complete form ends with the toast for a failed request.
		assertEquals("请输入旧密码", clickForToast(m, R.id.bt_register));
		type(m, R.id.login_oldpass, "old");
		type(m, R.id.login_pass, "new");
		type(m, R.id.login_resetpass, "other");
		assertEquals("两次输入的密码不一致", clickForToast(m, R.id.bt_register));
		type(m, R.id.login_resetpass, "new");
		assertEquals("系统或网络异常，请重试", clickForToast(m, R.id.bt_register));
	}
}
