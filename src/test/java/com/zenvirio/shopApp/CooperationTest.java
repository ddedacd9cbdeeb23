/*
 * Walks cooperation needs between a publisher P and a worker W through publishing, editing,
 * deleting, applying, choosing a worker, paying by balance, reminders, completion, refund and
 * mutual ratings. as switches the acting user by rewriting the stored user info. needAt and other
 * backend calls bring a need to a chosen status, and later backend reads check what the screens
 * stored. Screens are driven through clicks, dialogs and activity results handed back through
 * Robolectric shadows. Amounts go to the backend in hundredths, so 2500 shows as 25.00.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvirio.shopApp.activity.account.MyAccountActivity;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.cooperation.CooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.DealRefundInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.MyCooperationActivity;
import com.zenvirio.shopApp.activity.cooperation.PriseCooperationUserListActivity;
import com.zenvirio.shopApp.activity.cooperation.PublishCooperationInfoActivity;
import com.zenvirio.shopApp.activity.cooperation.RefundCooperationActivity;
import com.zenvirio.shopApp.activity.cooperation.SelectShopServiceActivity2;
import com.zenvirio.shopApp.activity.map.AddressActivity;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.activity.order.CreateCooperationOrderActivity;
import com.zenvirio.shopApp.activity.prise.DiscussListActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsUserListActivity;
import com.zenvirio.shopApp.activity.prise.PriseShopActivity;
import com.zenvirio.shopApp.activity.prise.PriseUserActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.SelectServiccBean;
import com.zenvirio.shopApp.manager.HttpRequestManager;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Cooperation needs through their life between a publisher P and a worker W. */
public class CooperationTest extends AppTest {

	/**
	 * Switches which user the screens act as; App.setIsLogin was already set by login.
	 */
	static void as(JSONObject user) {
		SharedPreferencesUtils.setUserInfo(App.getInstance(), user.toString());
	}

	/**
	 * An overload of AppTest.click that takes the activity as the root.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void clickItem(Activity activity, int id, int position) {
		AdapterView<?> list = activity.findViewById(id);
		// Clicks with a null view and passes the position also as the row id.
		list.performItemClick(null, position, position);
	}

	/** Adds one photo through the screen's grid, its picker sheet and the gallery. */
	static void addPhoto(Activity activity, int gridId) throws Exception {
		// With no photo yet, position 0 of the grid opens the picker sheet; its second entry
		// starts the gallery, which is answered with a 40×30 PNG.
		clickItem(activity, gridId, 0);
		clickInDialog(R.id.second_tv);
		Intent gallery = nextStarted(activity);
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, galleryResult(activity, 40, 30));
	}

	static JSONObject need(JSONObject user, String id) throws Exception {
		return call(user, "/needinfo", "id", id);
	}

	static JSONArray myPublished(JSONObject p) throws Exception {
		return call(p, "/mypubneedlist").getJSONArray("list");
	}

	/** Setup: a need of P's that W (after him the others) applied for, brought to the status by backend calls. */
	static String needAt(JSONObject p, JSONObject w, int status, JSONObject... others) throws Exception {
		// The status reached follows the steps below: 1 after the applications, 2 after P chooses
		// W, 3 after paying by balance, 4 after completion; the closing assertion checks it.
		String id = publish(p);
		call(w, "/needapply", "id", id);
		for (JSONObject other : others) call(other, "/needapply", "id", id);
		if (status >= 2) {
			// Each applicant row has its own id, which /needcooperate takes; only the row whose
			// uid is W's is chosen.
			for (Object row : call(p, "/needapplylist", "id", id).getJSONArray("list")) {
				if (w.getString("uid").equals(((JSONObject) row).getString("uid"))) call(p, "/needcooperate", "id", ((JSONObject) row).getString("id"));
			}
		}
		if (status >= 3) {
			// The deposit equals the 2500 reward, so the balance payment leaves 0.
			server.deposit(p.getString("uid"), 2500);
			call(p, "/balancepay", "id", id, "type", 1);
		}
		if (status >= 4) call(p, "/needcomplete", "id", id);
		assertEquals(String.valueOf(status), need(p, id).getString("status"));
		return id;
	}

	/** MyCooperationActivity as the app user, on the published or (grabbed) the applied tab, once count rows show. */
	static MyCooperationActivity myCooperation(boolean grabbed, int count) throws Exception {
		MyCooperationActivity mine = open(MyCooperationActivity.class, intent(MyCooperationActivity.class));
		// Waiting for the adapter lets the published tab's first load run before the applied tab
		// is chosen.
		waitFor(() -> list(mine).getAdapter() != null);
		if (grabbed) click(mine, R.id.my_grab_tv);
		waitFor(() -> rows(mine) == count);
		return mine;
	}

	static CooperationInfoActivity detail(String id) throws Exception {
		CooperationInfoActivity info = open(CooperationInfoActivity.class, intent(CooperationInfoActivity.class).putExtra("id", id));
		// The bottom bar becomes visible only after the detail has loaded.
		waitFor(() -> info.findViewById(R.id.bottom_ll).getVisibility() == View.VISIBLE);
		return info;
	}

	/** Setup: P publishes a need of 25 yuan straight on the backend; returns its id. */
	static String publish(JSONObject p) throws Exception {
		call(p, "/needpub", "title", "换四条轮胎", "desc", "周六上午到店", "cate", "轮胎", "item", "轮胎更换", "money", "2500",
				"address", "上海市黄浦区人民大道1号", "lat", "31.23", "lng", "121.47", "photos", new JSONArray());
		// P is a new user each time, so the list holds just this need.
		return myPublished(p).getJSONObject(0).getString("id");
	}

	@Test
	public void publishEditAndDeleteNeed() throws Exception {
		JSONObject p = login();
		PublishCooperationInfoActivity pub = open(PublishCooperationInfoActivity.class, intent(PublishCooperationInfoActivity.class));
		type(pub, R.id.name_et, "换四条轮胎");
		type(pub, R.id.message_et, "周六上午到店");
		// 25 typed on screen is stored as 2500, as checked below.
		type(pub, R.id.money_et, "25");
		click(pub, R.id.select_address_lay);
		Intent place = nextStarted(pub);
		assertEquals(SelectAddressActivity.class.getName(), place.getComponent().getClassName());
		// The place comes back with RESULT_CANCELED yet carries lat, lng and address, and the
		// screen still takes them from the extras.
		shadowOf(pub).receiveResult(place, Activity.RESULT_CANCELED, new Intent().putExtra("lat", 31.23)
				.putExtra("lng", 121.47).putExtra("address", "上海市黄浦区人民大道1号"));
		click(pub, R.id.select_service_lay);
		Intent services = nextStarted(pub);
		// The service list must be in App before the selection screen opens, so it is loaded here
		// and waited for.
		HttpRequestManager.getInstance(pub).getShopService();
		waitFor(() -> !App.getInstance().getShopServiceList().isEmpty());
		SelectShopServiceActivity2 select = open(SelectShopServiceActivity2.class, services);
		// Item 1 is the second entry, which shows as 轮胎-轮胎修补 once the result is handed back.
		clickItem(select, R.id.listView, 1);
		clickTitleRight(select);
		// The selection screen's own result code and intent are handed to the publish screen, as
		// the system would on return.
		shadowOf(pub).receiveResult(services, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("轮胎-轮胎修补", text(pub, R.id.type_tv));
		addPhoto(pub, R.id.group_backimage);
		clickTitleRight(pub);
		waitFor(pub::isFinishing);

		JSONObject n = myPublished(p).getJSONObject(0);
		assertEquals("2500", n.getString("money"));
		assertEquals("轮胎修补", n.getString("item"));
		// The uploaded photo's URL carries P's uid and the 40×30 size in its path.
		assertTrue(n.getJSONArray("photos").getString(0).startsWith("http://oss.shop.example/feed/" + p.getString("uid") + "/40/30/"));

		// edit from the detail screen's menu
		CooperationInfoActivity info = detail(n.getString("id"));
		click(info, R.id.bottom_more_lay);
		// The first entry of the detail menu opens the edit screen, filled from the need.
		clickInDialog(R.id.first_tv);
		Intent editIntent = nextStarted(info);
		PublishCooperationInfoActivity edit = open(PublishCooperationInfoActivity.class, editIntent);
		assertEquals("换四条轮胎", text(edit, R.id.name_et));
		type(edit, R.id.message_et, "周日下午到店");
		click(edit, R.id.select_address_lay);
		shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_CANCELED, new Intent().putExtra("lat", 31.11)
				.putExtra("lng", 121.38).putExtra("address", "上海市闵行区莘庄1号"));
		clickTitleRight(edit);
		waitFor(edit::isFinishing);
		// Handing the detail screen the edit's result makes it reload, which the wait below
		// watches for.
		shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
		waitFor(() -> text(info, R.id.message_tv).equals("周日下午到店"));
		// The reward stays 25.00 through the edit, and the backend keeps the single photo rather
		// than adding it again.
		assertEquals("25.00", text(info, R.id.price_tv));
		assertEquals("施工地点:上海市闵行区莘庄1号", text(info, R.id.address_tv));
		JSONObject edited = need(p, n.getString("id"));
		assertEquals(31.11, edited.getDoubleValue("lat"), 1e-9);
		assertEquals(121.38, edited.getDoubleValue("lng"), 1e-9);
		assertEquals(1, edited.getJSONArray("photos").size());

		// delete from my list after the confirm
		MyCooperationActivity mine = myCooperation(false, 1);
		View row = row(mine, 0);
		assertEquals("删除", text(row, R.id.order_type2_tv));
		click(row, R.id.order_type2_tv);
		// The confirm dialog's button is found by its text.
		clickInDialog("确定");
		assertEquals("删除成功", waitForToast());
		assertEquals(0, rows(mine));
		assertEquals(0, myPublished(p).size());
	}

	@Test
	public void grabberListComesWholeWithoutPullUp() throws Exception {
		JSONObject p = login();
		String id = publish(p);
		for (int i = 0; i < 20; i++) {
			// 20 fresh users apply, each through its own backend call.
			call(register(newMobile()), "/needapply", "id", id);
		}
		PriseGoodsUserListActivity list = open(PriseGoodsUserListActivity.class,
				intent(PriseGoodsUserListActivity.class).putExtra("type", 3).putExtra("id", id));
		waitFor(() -> rows(list) == 20);
		// All 20 applicants show at once and the list offers only pull from start, with no pull up
		// to load more.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ((PullToRefreshBase<?>) list.findViewById(R.id.listview)).getMode());
	}

	@Test
	public void serviceChoiceListsFewerThanThreeCategories() throws Exception {
		login();
		SharedPreferencesUtils.setShopService(App.getInstance(), "[{\"cate\":\"轮胎\",\"items\":[\"轮胎更换\",\"轮胎修补\"]},{\"cate\":\"保养\",\"items\":[\"机油更换\"]}]");
		SelectShopServiceActivity2 select = open(SelectShopServiceActivity2.class, intent(SelectShopServiceActivity2.class));
		// Two categories holding three items in all give an adapter count of 3.
		assertEquals(3, ((ListView) select.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void refusedEditKeepsItsServerPhotoForTheNextSave() throws Exception {
		JSONObject p = login();
		call(p, "/needpub", "title", "换四条轮胎", "desc", "周六上午到店", "cate", "轮胎", "item", "轮胎更换", "money", "2500",
				"address", "上海市黄浦区人民大道1号", "lat", "31.23", "lng", "121.47", "photos", new String[]{"http://oss.shop.example/s/n.jpg"});
		String id = myPublished(p).getJSONObject(0).getString("id");
		CooperationInfoBean bean = JSON.parseObject(need(p, id).toJSONString(), CooperationInfoBean.class);
		// Another user applies, so the backend refuses any edit of the need from now on.
		call(register(newMobile()), "/needapply", "id", id);
		PublishCooperationInfoActivity edit = open(PublishCooperationInfoActivity.class,
				intent(PublishCooperationInfoActivity.class).putExtra("type", 1).putExtra("cooperationInfoBean", bean));
		GridView grid = (GridView) edit.findViewById(R.id.group_backimage);
		// One server photo plus the grid's add cell make 2.
		assertEquals(2, grid.getAdapter().getCount());
		clickTitleRight(edit);
		assertEquals("需求已有人抢单，不能修改", waitForToast());
		// After the refusal the grid still holds the server photo, ready for the next save.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void publishFormNamesEachMissingField() throws Exception {
		login();
		PublishCooperationInfoActivity pub = open(PublishCooperationInfoActivity.class, intent(PublishCooperationInfoActivity.class));
		clickTitleRight(pub);
		assertEquals("请输入标题", waitForToast());
		// 31 characters are typed; the field keeps 30, shows 30 in its counter and raises the
		// toast.
		type(pub, R.id.name_et, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
		assertEquals("标题成都不能超过30个字", waitForToast());
		assertEquals(30, text(pub, R.id.name_et).length());
		assertEquals("30", text(pub, R.id.title_num_tv));
		clickTitleRight(pub);
		assertEquals("请输入具体需求", waitForToast());
		type(pub, R.id.message_et, "洗车");
		clickTitleRight(pub);
		assertEquals("请输入酬金", waitForToast());
		// 12.5 fills the field but is refused at submit; 12 passes.
		type(pub, R.id.money_et, "12.5");
		clickTitleRight(pub);
		assertEquals("请输入正确的金额", waitForToast());
		type(pub, R.id.money_et, "12");
		clickTitleRight(pub);
		assertEquals("请选择施工地点", waitForToast());
		click(pub, R.id.select_address_lay);
		// Zero coordinates fill the place, yet once every field is set the submit is refused with
		// the location message.
		shadowOf(pub).receiveResult(nextStarted(pub), Activity.RESULT_CANCELED, new Intent()
				.putExtra("lat", 0.0).putExtra("lng", 0.0).putExtra("address", "未知地点"));
		clickTitleRight(pub);
		assertEquals("请选择分类", waitForToast());
		click(pub, R.id.select_service_lay);
		SelectServiccBean wash = new SelectServiccBean();
		wash.setCate("美容");
		wash.setName("洗车");
		// The selection screen is skipped: a SelectServiccBean comes back directly under the extra
		// "result".
		shadowOf(pub).receiveResult(nextStarted(pub), Activity.RESULT_CANCELED, new Intent().putExtra("result", wash));
		clickTitleRight(pub);
		assertEquals("位置信息获取失败，请先开启定位", waitForToast());
		assertFalse(pub.isFinishing());
	}

	@Test
	public void workerLikesAndUnlikesNeedAndOpensLikersAndPlace() throws Exception {
		JSONObject p = login();
		String id = publish(p);
		// login creates W and makes W the app user; P now acts only through backend calls until
		// as(p).
		JSONObject w = login();
		CooperationInfoActivity info = detail(id);
		assertEquals(p.getString("name"), text(info, R.id.nickname_tv));
		click(info, R.id.bottom_prise_lay);
		assertEquals("点赞成功", waitForToast());
		// has_approval 1 shows the backend recorded W's like.
		assertEquals(1, need(w, id).getIntValue("has_approval"));

		CooperationInfoActivity again = detail(id);
		ViewGroup likers = again.findViewById(R.id.prise_list_lay);
		// The likers row fills after an asynchronous load.
		waitFor(() -> likers.getChildCount() == 1);
		likers.getChildAt(0).performClick();
		PriseGoodsUserListActivity list = open(PriseGoodsUserListActivity.class, nextStarted(again));
		waitFor(() -> rows(list) == 1);
		assertEquals(w.getString("name"), text(row(list, 0), R.id.user_name_tv));

		click(again, R.id.bottom_prise_lay);
		waitForToast();
		// A second click on the same button removes the like, bringing approval_num back to 0.
		assertEquals(0, need(w, id).getIntValue("approval_num"));

		click(again, R.id.address_lay);
		Intent place = nextStarted(again);
		assertEquals(AddressActivity.class.getName(), place.getComponent().getClassName());
		// The place screen receives lat and lng as strings.
		assertEquals("31.23", place.getStringExtra("lat"));
		assertEquals("121.47", place.getStringExtra("lng"));
	}

	@Test
	public void workerGrabsNeedInItsChat() throws Exception {
		JSONObject p = login();
		String id = publish(p);
		JSONObject w = login();
		CooperationInfoActivity info = detail(id);
		// The cooperation button opens a chat with P, where the grab happens.
		click(info, R.id.bottom_cooperation_lay);
		Intent chatIntent = nextStarted(info);
		assertEquals(p.getString("uid"), chatIntent.getStringExtra("userId"));
		ChartActivity chat = open(ChartActivity.class, chatIntent);
		assertEquals("抢单", text(chat, R.id.hezuo_tv));
		click(chat, R.id.hezuo_tv);
		assertEquals("抢单成功", waitForToast());
		click(chat, R.id.hezuo_tv);
		// A second grab of the same need is refused.
		assertEquals("您已经抢过这个单了", waitForToast());

		MyCooperationActivity mine = myCooperation(true, 1);
		assertEquals("周六上午到店", text(row(mine, 0), R.id.message));
		as(p);
		CooperationInfoActivity own = detail(id);
		assertEquals("1", text(own, R.id.apply_tc));
		// Both the applicant count and the discussion count show 1 after one grab.
		assertEquals("1", text(own, R.id.bottom_discuss_num));
	}

	@Test
	public void publisherChoosesWorkerAndPaysRewardByBalance() throws Exception {
		JSONObject p = login();
		String id = publish(p);
		JSONObject w = login();
		call(w, "/needapply", "id", id);
		as(p);
		// Sets P's pay password to the MD5 of 123456, using the same code register uses.
		call(p, "/paypwdset", "pwd", PublicMethod.md5("123456"), "code", "9999");
		server.deposit(p.getString("uid"), 3000);
		HttpRequestManager.getInstance(App.getInstance()).blance();
		// 3000 deposited shows as 30.00 on the order screen below.
		waitFor(() -> App.getBlance() == 3000);

		CooperationInfoActivity info = detail(id);
		click(info, R.id.bottom_order_lay);
		PriseCooperationUserListActivity list = open(PriseCooperationUserListActivity.class, nextStarted(info));
		waitFor(() -> rows(list) == 1);
		assertEquals(w.getString("name"), text(row(list, 0), R.id.user_name_tv));
		click(row(list, 0), R.id.user_name_iv);
		// The applicant's dialog appears asynchronously, so the wait looks for one that holds
		// pop_chart_tv.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pop_chart_tv) != null);
		clickInDialog(R.id.pop_chart_tv);
		assertEquals(w.getString("uid"), nextStarted(list).getStringExtra("userId"));
		click(row(list, 0), R.id.chart_tv);
		// Choosing W moves the need to status 2 and turns the row's button into pay.
		assertEquals("合作成功", waitForToast());
		assertEquals("2", need(p, id).getString("status"));
		assertEquals("支付", text(row(list, 0), R.id.chart_tv));

		click(row(list, 0), R.id.chart_tv);
		Intent orderIntent = nextStarted(list);
		CreateCooperationOrderActivity order = open(CreateCooperationOrderActivity.class, orderIntent);
		assertEquals("25.00", text(order, R.id.pay_money_tv));
		assertEquals("30.00", text(order, R.id.blance_tv));
		click(order, R.id.balance_pay_lay);
		click(order, R.id.pay_tv);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pass_et)).setText("123456");
		assertEquals("支付成功", waitForToast());
		waitFor(order::isFinishing);
		assertEquals("3", need(p, id).getString("status"));
		// 3000 minus the 2500 reward leaves 500 on the backend.
		assertEquals(500, call(p, "/balance").getLongValue("balance"));

		MyCooperationActivity mine = myCooperation(false, 1);
		assertEquals("确认完工", text(row(mine, 0), R.id.order_type2_tv));
	}

	@Test
	public void choosingAndPayingRefuseWhatTheStateForbids() throws Exception {
		JSONObject p = login();
		JSONObject w = login();
		JSONObject other = register(newMobile());
		// Both W and another user applied, and W was chosen.
		String id = needAt(p, w, 2, other);
		as(p);
		call(p, "/paypwdset", "pwd", PublicMethod.md5("123456"), "code", "9999");
		// The screen reads the balance from App, so setting it to 0 makes the payment refused
		// before any request.
		App.setBlance(0);
		Intent applicants = intent(PriseCooperationUserListActivity.class).putExtra("id", id).putExtra("money", "2500");
		PriseCooperationUserListActivity list = open(PriseCooperationUserListActivity.class, applicants);
		waitFor(() -> rows(list) == 2);
		// Row 1 is the other applicant; choosing a second worker is refused.
		click(row(list, 1), R.id.chart_tv);
		assertEquals("已有合作者，不能再次选择合作者", waitForToast());

		CreateCooperationOrderActivity order = open(CreateCooperationOrderActivity.class,
				intent(CreateCooperationOrderActivity.class).putExtra("id", id).putExtra("money", "2500"));
		click(order, R.id.balance_pay_lay);
		click(order, R.id.pay_tv);
		assertEquals("余额不足，请选择其他支付方式", waitForToast());
		server.deposit(p.getString("uid"), 2500);
		// Both the backend and the app's balance now hold 2500, so the next refusal comes from the
		// password.
		App.setBlance(2500);
		click(order, R.id.pay_tv);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pass_et)).setText("654321");
		assertEquals("支付密码错误", waitForToast());
		// The wrong password leaves the need at status 2, unpaid.
		assertEquals("2", need(p, id).getString("status"));

		// Paying through the backend makes the next pay click from the list refused as a repeat.
		call(p, "/balancepay", "id", id, "type", 1);
		PriseCooperationUserListActivity paid = open(PriseCooperationUserListActivity.class, applicants);
		waitFor(() -> rows(paid) == 2);
		click(row(paid, 0), R.id.chart_tv);
		assertEquals("已经支付过，不能重复支付", waitForToast());
	}

	@Test
	public void workerRemindsAndPublisherConfirmsCompletion() throws Exception {
		JSONObject p = login();
		JSONObject w = login();
		String id = needAt(p, w, 2);
		// W is the app user after the second login, and the applied tab shows W's one need.
		MyCooperationActivity grabbed = myCooperation(true, 1);
		assertEquals("提醒发布者支付", text(row(grabbed, 0), R.id.order_type2_tv));
		click(row(grabbed, 0), R.id.order_type2_tv);
		assertEquals("提醒发布者去支付成功", waitForToast());
		server.deposit(p.getString("uid"), 2500);
		call(p, "/balancepay", "id", id, "type", 1);
		grabbed = myCooperation(true, 1);
		assertEquals("提醒发布者确认完成施工", text(row(grabbed, 0), R.id.order_type1_tv));
		click(row(grabbed, 0), R.id.order_type1_tv);
		assertEquals("提醒发布者确认完成施工成功", waitForToast());
		// Each reminder leaves P a trade message; the entry at index 1 names this need.
		JSONArray trade = call(p, "/gettrademsg", "id", "", "limit", 100).getJSONArray("data");
		assertEquals(2, trade.size());
		assertEquals(id, trade.getJSONObject(1).getString("job_id"));

		as(p);
		MyCooperationActivity mine = myCooperation(false, 1);
		click(row(mine, 0), R.id.order_type2_tv);
		// Confirming completion turns the button into the rating action and the need into status
		// 4.
		waitFor(() -> text(row(mine, 0), R.id.order_type2_tv).equals("评价"));
		assertEquals("4", need(p, id).getString("status"));
		as(w);
		MyAccountActivity wallet = open(MyAccountActivity.class, intent(MyAccountActivity.class));
		waitFor(() -> rows(wallet) == 1);
		// W's wallet shows the 2500 reward as 25.00, with one income row.
		assertEquals("25.00", text(wallet, R.id.blance_tv));
		assertEquals("需求收入：换四条轮胎", text(row(wallet, 0), R.id.content_tv));
	}

	@Test
	public void refundAskedByPublisherIsRefusedThenAgreedByWorker() throws Exception {
		JSONObject p = login();
		JSONObject w = login();
		// The need is paid (status 3), so P's row offers a refund.
		String id = needAt(p, w, 3);
		as(p);
		MyCooperationActivity mine = myCooperation(false, 1);
		assertEquals("申请退款", text(row(mine, 0), R.id.order_type1_tv));
		click(row(mine, 0), R.id.order_type1_tv);
		Intent refundIntent = nextStarted(mine);
		RefundCooperationActivity refund = open(RefundCooperationActivity.class, refundIntent);
		click(refund, R.id.save_tv);
		assertEquals("请选择施工状态", waitForToast());
		click(refund, R.id.select_service_lay);
		clickInDialog(R.id.first_tv);
		click(refund, R.id.save_tv);
		assertEquals("请输入退款金额", waitForToast());
		// The checks run in order: status, amount, reason, and last the limit that 3000 exceeds
		// the 2500 paid.
		type(refund, R.id.money_et, "3000");
		click(refund, R.id.save_tv);
		assertEquals("请输入退款原因", waitForToast());
		type(refund, R.id.reason_et, "师傅没来");
		click(refund, R.id.save_tv);
		assertEquals("申请退款金额不能大于退款金额", waitForToast());
		type(refund, R.id.money_et, "1000");
		addPhoto(refund, R.id.group_backimage);
		click(refund, R.id.save_tv);
		waitFor(refund::isFinishing);

		as(w);
		MyCooperationActivity grabbed = myCooperation(true, 1);
		assertEquals("发布者已申请退款", text(row(grabbed, 0), R.id.order_type1_tv));
		click(row(grabbed, 0), R.id.order_type2_tv);
		Intent dealIntent = nextStarted(grabbed);
		DealRefundInfoActivity deal = open(DealRefundInfoActivity.class, dealIntent);
		waitFor(() -> text(deal, R.id.reason_tv).equals("师傅没来"));
		assertEquals("未施工", text(deal, R.id.status_tv));
		assertEquals("1000", text(deal, R.id.money_tv));
		assertEquals(1, ((ViewGroup) deal.findViewById(R.id.image_lay)).getChildCount());
		click(deal, R.id.reject_tv);
		waitFor(deal::isFinishing);
		// Rejecting the refund leaves audit_status 3 on the backend.
		assertEquals(3, call(p, "/refundinfo", "id", id).getIntValue("audit_status"));

		as(p);
		// P asks again through the same intent, this time with the second status entry.
		RefundCooperationActivity again = open(RefundCooperationActivity.class, refundIntent);
		click(again, R.id.select_service_lay);
		clickInDialog(R.id.second_tv);
		type(again, R.id.money_et, "1000");
		type(again, R.id.reason_et, "只换了两条");
		click(again, R.id.save_tv);
		waitFor(again::isFinishing);
		as(w);
		DealRefundInfoActivity agree = open(DealRefundInfoActivity.class, dealIntent);
		waitFor(() -> text(agree, R.id.reason_tv).equals("只换了两条"));
		assertEquals("已施工", text(agree, R.id.status_tv));
		click(agree, R.id.agree_tv);
		waitFor(agree::isFinishing);

		DealRefundInfoActivity done = open(DealRefundInfoActivity.class, dealIntent);
		waitFor(() -> text(done, R.id.deal_status).equals("同意退款"));
		assertEquals(View.GONE, done.findViewById(R.id.deal_lay).getVisibility());
		as(p);
		MyAccountActivity wallet = open(MyAccountActivity.class, intent(MyAccountActivity.class));
		waitFor(() -> rows(wallet) == 2);
		// P paid the whole 2500, so the agreed 1000 refund is all of P's balance, 10.00, with the
		// refund row on top.
		assertEquals("10.00", text(wallet, R.id.blance_tv));
		assertEquals("需求退款：换四条轮胎", text(row(wallet, 0), R.id.content_tv));
	}

	@Test
	public void publisherAndWorkerRateEachOther() throws Exception {
		JSONObject p = login();
		JSONObject w = login();
		// The need is complete (status 4), so both sides can rate.
		String id = needAt(p, w, 4);
		as(p);
		MyCooperationActivity mine = myCooperation(false, 1);
		assertEquals("评价", text(row(mine, 0), R.id.order_type2_tv));
		click(row(mine, 0), R.id.order_type2_tv);
		PriseShopActivity rateShop = open(PriseShopActivity.class, nextStarted(mine));
		assertEquals(w.getString("name"), text(rateShop, R.id.shop_name));
		click(rateShop, R.id.save_tv);
		assertEquals("请输入评论内容", waitForToast());
		type(rateShop, R.id.message_et, "师傅手艺好");
		click(rateShop, R.id.tag1_tv);
		click(rateShop, R.id.save_tv);
		assertEquals("发布成功", waitForToast());
		waitFor(rateShop::isFinishing);
		DiscussListActivity shopReviews = open(DiscussListActivity.class, intent(DiscussListActivity.class)
				.putExtra("type", 2).putExtra("shopId", w.getString("uid")));
		waitFor(() -> rows(shopReviews) == 1);
		assertEquals("师傅手艺好", text(row(shopReviews, 0), R.id.content_tv));

		as(w);
		MyCooperationActivity grabbed = myCooperation(true, 1);
		click(row(grabbed, 0), R.id.order_type2_tv);
		PriseUserActivity rateUser = open(PriseUserActivity.class, nextStarted(grabbed));
		assertEquals(p.getString("name"), text(rateUser, R.id.user_name));
		click(rateUser, R.id.save_tv);
		assertEquals("请输入评论内容", waitForToast());
		type(rateUser, R.id.message_et, "付款爽快");
		click(rateUser, R.id.save_tv);
		assertEquals("发布成功", waitForToast());
		waitFor(rateUser::isFinishing);
		// P's review is read back from the backend through /storecommentlist.
		JSONArray reviews = call(w, "/storecommentlist", "target", p.getString("uid"), "skip", 0, "limit", 20).getJSONArray("list");
		assertEquals("付款爽快", reviews.getJSONObject(0).getString("content"));
	}
}
