/*
 * Robolectric tests that drive the profile, delivery-address, map and date-range screens through
 * their views, then check what each screen shows, what it hands back to its caller, and what ends
 * up stored locally and on the test server. Most tests log in through the shared AppTest helpers
 * first, open a screen, click or type into it, and feed a child screen's result back into its
 * caller with receiveResult. The static helpers uploadedAvatar, pickCity and pickDate are reused
 * across tests to wait for an avatar upload, turn the province wheel and confirm a date picker.
 * MediaScanner is registered under the media-store authority only for the camera test.
 */
package com.zenvirio.shopApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.activity.TimeDialogActivity;
import com.zenvirio.shopApp.activity.address.AddAddressActivity;
import com.zenvirio.shopApp.activity.address.AddressInfoActivity;
import com.zenvirio.shopApp.activity.address.AddressListActivity;
import com.zenvirio.shopApp.activity.map.AddressActivity;
import com.zenvirio.shopApp.activity.map.SelectAddressActivity;
import com.zenvirio.shopApp.activity.personal.NickNameActivity;
import com.zenvirio.shopApp.activity.personal.PersonInfoActivity;
import com.zenvirio.shopApp.bean.PoiAddressBean;
import com.zenvirio.shopApp.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/** Personal info, avatar upload, delivery address with its city picker, the map screens and the date range dialog. */
public class PersonalTest extends AppTest {

	/** Waits for the avatar upload and /editcard, then checks the stored URL locally and on the server. */
	static String uploadedAvatar(JSONObject user) throws Exception {
		// Polls until the locally stored avatar is an http URL. The checks below therefore run
		// only after the upload has replaced whatever value the screen stored first.
		waitFor(() -> App.getInstance().getUserInfo().getAvatar().startsWith("http"));
		String url = App.getInstance().getUserInfo().getAvatar();
		// The URL must sit under a folder keyed by this user's uid. The message argument prints
		// the actual URL if the prefix check fails.
		assertTrue(url, url.startsWith("http://oss.shop.example/face/" + user.getString("uid") + "/"));
		// Reading the card back from the server proves the edit request carried the same URL, not
		// just a local update.
		assertEquals(url, postAs(user, "/cardinfo", new JSONObject()).getString("avatar"));
		return url;
	}

	@Test
	public void profileShowsUserAndAvatarFromGalleryIsUploaded() throws Exception {
		// The returned user JSON supplies the name, mobile and invitation code that the screen is
		// expected to display verbatim.
		JSONObject user = login();
		PersonInfoActivity activity = open(PersonInfoActivity.class, intent(PersonInfoActivity.class));
		assertEquals(user.getString("name"), text(activity, R.id.nickname_tv));
		assertEquals(user.getString("mobile"), text(activity, R.id.phone_tv));
		assertEquals(user.getString("invitation_code"), text(activity, R.id.request_code_tv));

		// Tapping the avatar row opens a choice dialog. second_tv is the gallery option, which the
		// ACTION_PICK check on the started intent confirms.
		activity.findViewById(R.id.image_lay).performClick();
		clickInDialog(R.id.second_tv);
		Intent pick = nextStarted(activity);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked picture is 40 by 30. Its width of 40 is what the reopened screen's bitmap is
		// checked against further down.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, galleryResult(activity, 40, 30));
		uploadedAvatar(user);

		// A freshly opened screen must load the avatar from the stored URL. The 40-pixel width
		// ties the shown bitmap to the picture picked above.
		ImageView avatar = (ImageView) open(PersonInfoActivity.class, intent(PersonInfoActivity.class)).findViewById(R.id.image_iv);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
	}

	/** The device's media scanner, which a camera intent's file Uri passes through at targetSdk 22: it answers with the same file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as created so Robolectric can serve it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// This and the remaining operations return null or zero; in this provider only call
			// hands back data.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void avatarFromCameraThenShownFullScreen() throws Exception {
		JSONObject user = login();
		// Registered before the screen is built, so the camera path that resolves through the
		// media store reaches this provider.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// A controller is kept instead of using open because the test needs recreate on the same
		// screen later.
		ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class, intent(PersonInfoActivity.class)).setup();
		screen.get().findViewById(R.id.image_lay).performClick();
		// first_tv is the camera option; the next assert checks for ACTION_IMAGE_CAPTURE.
		clickInDialog(R.id.first_tv);
		ShadowActivity.IntentForResult take = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		// Writes a 40 by 30 picture at the path the screen put in EXTRA_OUTPUT, doing what the
		// camera app would.
		picture(new File(((Uri) take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 30);
		screen.recreate(); // the system may rebuild the screen while the camera is open
		// After recreate, get returns the new instance. The result below goes to that instance, so
		// the upload only succeeds if the rebuilt screen still knows the output path.
		PersonInfoActivity activity = screen.get();
		// The data intent is null, as a camera gives when EXTRA_OUTPUT was set. Only the request
		// code links this result to the capture.
		shadowOf(activity).callOnActivityResult(take.requestCode, Activity.RESULT_OK, null);
		String url = uploadedAvatar(user);

		activity.findViewById(R.id.image_lay).performClick();
		// look_tv opens the full-screen viewer. Its photolist extra must carry the uploaded URL as
		// its only entry.
		clickInDialog(R.id.look_tv);
		Intent look = nextStarted(activity);
		assertEquals(url, look.getStringArrayListExtra("photolist").get(0));
		PictureOriginalActivity original = open(PictureOriginalActivity.class, look);
		// The counter reads current over total, so a single-photo list shows 1/1.
		assertEquals("1/1", text(original, R.id.tv_count));
		((ViewPager) original.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		assertTrue(original.isFinishing());
	}

	@Test
	public void nicknameScreenUpdatesProfileOnReturn() throws Exception {
		login();
		PersonInfoActivity activity = open(PersonInfoActivity.class, intent(PersonInfoActivity.class));
		activity.findViewById(R.id.nickname_lay).performClick();
		Intent started = nextStarted(activity);
		NickNameActivity nick = open(NickNameActivity.class, started);
		type(nick, R.id.user_name_et, "小王");
		// The title bar's right button saves the nickname.
		clickTitleRight(nick);
		// Waits because the save finishes the screen only after its request returns.
		waitFor(nick::isFinishing);
		// Passes the nickname screen's own result code and intent back, the way the system would
		// deliver them to the profile screen.
		shadowOf(activity).receiveResult(started, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		assertEquals("小王", text(activity, R.id.nickname_tv));
	}

	/** Stores the user's card as the delivery address info, as MainUi does at start. */
	static JSONObject loginWithCard() throws Exception {
		JSONObject user = login();
		loadCardInfo(user);
		return user;
	}

	/** Opens the city dialog, turns the province wheel by the given rows and confirms. */
	static void pickCity(Activity activity, int provinceRows) {
		// Tapping the row creates the dialog; idle lets it show so getLatestDialog returns it.
		activity.findViewById(R.id.user_city_lay).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = dialog.findViewById(R.id.province);
		// Row height assumes the wheel shows five rows. For a 500-pixel wheel, row is 100: with
		// provinceRows 1 the finger goes down at 300 and lifts at 200, scrolling the list up by
		// one row.
		float row = wheel.getHeight() / 5f;
		// All three events share one timestamp, so the drag carries no fling speed and the wheel
		// settles on the row it was moved to.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, (3 - provinceRows) * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, (3 - provinceRows) * row, 0));
		// Confirming writes the chosen province, city and district into the screen's city field.
		dialog.findViewById(R.id.city_ok).performClick();
	}

	@Test
	public void deliveryAddressIsSavedAndShownAgain() throws Exception {
		JSONObject user = loginWithCard();
		AddressInfoActivity activity = open(AddressInfoActivity.class, intent(AddressInfoActivity.class));
		// One row past the first province; passing 0 instead keeps the first entry, as the
		// validation test does.
		pickCity(activity, 1);
		assertEquals("上海市-上海市-黄浦区", text(activity, R.id.user_city_tv));
		type(activity, R.id.user_name_et, "李四");
		type(activity, R.id.user_phone_et, "13912345678");
		type(activity, R.id.user_address_et, "南京东路1号");
		activity.findViewById(R.id.save_bt).performClick();
		waitFor(activity::isFinishing);
		// The screen finishes with RESULT_OK once the save succeeds, and only then are the stored
		// values checked.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// The local copy must hold the consignee and the district alone as consignee_region.
		UserInfoBean saved = App.getInstance().getUserAddressInfo();
		assertEquals("李四", saved.getConsignee());
		assertEquals("黄浦区", saved.getConsignee_region());
		// The server card keeps province, mobile and street as separate fields.
		JSONObject card = postAs(user, "/cardinfo", new JSONObject());
		assertEquals("13912345678", card.getString("consignee_mobile"));
		assertEquals("上海市", card.getString("consignee_province"));
		assertEquals("南京东路1号", card.getString("consignee_address"));

		// A second open must read the saved values back into its fields, with the city rebuilt in
		// the dash-joined form.
		AddressInfoActivity again = open(AddressInfoActivity.class, intent(AddressInfoActivity.class));
		assertEquals("李四", text(again, R.id.user_name_et));
		assertEquals("13912345678", text(again, R.id.user_phone_et));
		assertEquals("上海市-上海市-黄浦区", text(again, R.id.user_city_tv));
	}

	@Test
	public void addressScreenNamesTheFirstEmptyField() throws Exception {
		loginWithCard();
		AddressInfoActivity activity = open(AddressInfoActivity.class, intent(AddressInfoActivity.class));
		activity.findViewById(R.id.save_bt).performClick();
		assertEquals("请输入收货人姓名", waitForToast());
		type(activity, R.id.user_name_et, "李四");
		activity.findViewById(R.id.save_bt).performClick();
		assertEquals("请输入联系电话", waitForToast());
		type(activity, R.id.user_phone_et, "13912345678");
		activity.findViewById(R.id.save_bt).performClick();
		assertEquals("请选择所在城市", waitForToast());
		pickCity(activity, 0);
		assertEquals("北京市-北京市-东城区", text(activity, R.id.user_city_tv));
		// Emptying the street field makes it the only missing value, so the last toast can only
		// come from the street check.
		type(activity, R.id.user_address_et, "");
		activity.findViewById(R.id.save_bt).performClick();
		assertEquals("请输入街道明细", waitForToast());
		// A failed validation must leave the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void mapPickerTakesFixSearchesAndReturnsChosenPlace() throws Exception {
		login();
		// Waits until the app's location fix and city have been set before the picker opens, since
		// the picker reads them.
		waitFor(() -> App.get_latlng().latitude == 31.2304 && "上海市".equals(App.city));
		ActivityController<SelectAddressActivity> controller = Robolectric.buildActivity(SelectAddressActivity.class, intent(SelectAddressActivity.class)).setup();
		SelectAddressActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.address_listview);
		// The nearby-places list fills from the fix without any search text.
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Confirming before any row is selected must only show a toast.
		clickTitleRight(activity);
		assertEquals("请选择要使用的地址", waitForToast());

		type(activity, R.id.address_ed, "人民广场");
		// After the typed query, the first search result is expected to carry the query itself as
		// its title.
		waitFor(() -> "人民广场".equals(((PoiAddressBean) list.getAdapter().getItem(0)).getTitle()));
		// Row 1, the second result, is chosen. Its title, full address and coordinates are what
		// the returned intent must carry.
		shadowOf(list).performItemClick(1);
		clickTitleRight(activity);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("人民广场东门", result.getStringExtra("title"));
		assertEquals("上海市上海市黄浦区人民广场人民广场东门", result.getStringExtra("address"));
		// Coordinates come back as double extras, compared within 1e-6.
		assertEquals(31.2307, result.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(121.474, result.getDoubleExtra("lng", 0), 1e-6);
		// Runs the screen through pause, stop and destroy so the map view's lifecycle ends inside
		// the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void mapViewShowsPlaceItsCallerPasses() {
		// The caller passes lat and lng as strings, as the store page does, and the screen must
		// parse them.
		Intent intent = intent(AddressActivity.class).putExtra("lat", "30.25").putExtra("lng", "120.16");
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, intent).setup();
		// The map camera's target shows where the screen centred the map.
		LatLng target = ((MapView) controller.get().findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(30.25, target.latitude, 1e-4);
		assertEquals(120.16, target.longitude, 1e-4);
		controller.pause().stop().destroy();
	}

	@Test
	public void addressPlaceholderScreensOpen() throws Exception {
		AddAddressActivity add = open(AddAddressActivity.class, intent(AddAddressActivity.class));
		assertEquals("编辑收货地址", text(add, R.id.textView_title));
		open(AddressListActivity.class, intent(AddressListActivity.class));
		assertEquals("", waitForToast());
	}

	static void pickDate(Calendar day) {
		// Relies on the end-time tap having shown a DatePickerDialog as the latest dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from 0, the same as DatePickerDialog.updateDate expects, so the
		// month is passed through unchanged.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the date listener so the screen's check and any toast happen before the caller
		// asserts.
		idle();
	}

	@Test
	public void timeDialogReturnsRangeAndRefusesEndBeforeStart() throws Exception {
		TimeDialogActivity activity = open(TimeDialogActivity.class, intent(TimeDialogActivity.class));
		// The start time is prefilled with today and is expected back unchanged as sTime.
		String today = text(activity, R.id.tv_dialog_startTime);
		// Confirming with no end time chosen only shows a toast.
		activity.findViewById(R.id.btn_dialog_confirm).performClick();
		assertEquals("请选择截止时间", waitForToast());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		activity.findViewById(R.id.tv_dialog_endTime).performClick();
		// Yesterday is before the start. The screen must refuse it with a toast and leave the end
		// field empty, so a second confirm still asks for an end time.
		pickDate(day);
		assertEquals("请选择正确的时间", waitForToast());
		assertEquals("", text(activity, R.id.tv_dialog_endTime));
		activity.findViewById(R.id.btn_dialog_confirm).performClick();
		assertEquals("请选择截止时间", waitForToast());

		// Yesterday plus four days is three days after today, a valid end.
		day.add(Calendar.DAY_OF_MONTH, 4);
		activity.findViewById(R.id.tv_dialog_endTime).performClick();
		pickDate(day);
		// Calendar.MONTH counts from 0, so 1 is added. For example, month 2 and day 5 format as
		// .03.05 after the year.
		String end = String.format("%d.%02d.%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
		assertEquals(end, text(activity, R.id.tv_dialog_endTime));
		activity.findViewById(R.id.btn_dialog_confirm).performClick();
		// The screen returns result code 2, not RESULT_OK, together with the start and end
		// strings.
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals(today, shadowOf(activity).getResultIntent().getStringExtra("sTime"));
		assertEquals(end, shadowOf(activity).getResultIntent().getStringExtra("eTime"));
	}
}
