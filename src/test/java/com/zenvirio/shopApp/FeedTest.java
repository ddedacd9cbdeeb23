/*
 * Robolectric tests drive the feed screens against a backend reached through postAs: publishing a
 * post with gallery pictures, liking, commenting on and chatting from a post's detail, paging
 * comments, and browsing and deleting the user's own posts. Backend calls seed the data first and
 * afterwards confirm what the screens sent. The screens are checked through the intents they
 * start, their toasts and their adapters. The helpers seed a post, search a feed list for a tid,
 * force a layout pass so grids and lists have child views, and add a picture through the publish
 * screen's grid.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvirio.shopApp.activity.PictureOriginalActivity;
import com.zenvirio.shopApp.activity.chart.ChartActivity;
import com.zenvirio.shopApp.activity.chart.SystemMessageListActivity;
import com.zenvirio.shopApp.activity.dynamic.DynamicInfoActivity;
import com.zenvirio.shopApp.activity.dynamic.MyDynamicListActivity;
import com.zenvirio.shopApp.activity.dynamic.PublishDynamicInfoActivity;
import com.zenvirio.shopApp.activity.prise.PriseDynamicActivity;
import com.zenvirio.shopApp.activity.prise.PriseGoodsUserListActivity;
import com.zenvirio.shopApp.bean.DynamicBean1;
import com.zenvirio.shopApp.bean.DynamicDiscussBean;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/** The feed: publishing a post with pictures, its detail with likes and comments, and my posts. */
public class FeedTest extends AppTest {

	/** A post by the given user, stored straight on the backend (setup). */
	static String addTopic(JSONObject user, String content, String... photos) throws Exception {
		// The post is tied to a fixed point and carries the given photo URLs as they are, with no
		// upload.
		postAs(user, "/addtopic", new JSONObject().fluentPut("content", content).fluentPut("lng", 121.47)
				.fluentPut("lat", 31.23).fluentPut("photo", photos));
		// The tid is taken from the first entry of a one-item /myfeedlist page, so this depends on
		// that list putting the user's newest post first.
		return postAs(user, "/myfeedlist", new JSONObject().fluentPut("skip", 0).fluentPut("limit", 1))
				.getJSONArray("list").getJSONObject(0).getString("tid");
	}

	/**
	 * A linear scan over the feed rows. The tid argument must not be null, because it is the
	 * receiver of equals; rows without a tid simply don't match.
	 */
	static boolean hasTid(JSONArray list, String tid) {
		for (int i = 0; i < list.size(); i++) {
			if (tid.equals(list.getJSONObject(i).getString("tid"))) {
				return true;
			}
		}
		return false;
	}

	/** Lays the window out again, as a frame after new content would. */
	static void layout(Activity activity) {
		// Robolectric does not lay views out again by itself after an adapter changes. Grids and
		// lists only gain child views after a layout pass, so the tests call this before using
		// getChildAt.
		View root = activity.getWindow().getDecorView();
		// It measures with EXACTLY at the window's current size, so the decor view keeps its size
		// and only its content is placed again.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		idle();
	}

	/** Adds a w×h gallery picture through the grid's add cell and the photo chooser. */
	static void addPicture(PublishDynamicInfoActivity activity, int w, int h) throws Exception {
		// The grid must be laid out first, or getChildCount would not yet include the cells.
		GridView grid = (GridView) activity.findViewById(R.id.group_backimage);
		layout(activity);
		// The last child is taken as the add cell. With no pictures it is position 0; after one
		// picture it is position 1.
		int add = grid.getChildCount() - 1;
		grid.performItemClick(grid.getChildAt(add), add, add);
		// The dialog's second option leads to the gallery, as the ACTION_PICK check below
		// confirms.
		clickInDialog(R.id.second_tv);
		Intent pick = nextStarted(activity);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's width and height end up in the uploaded URL's path, which
		// publishPostWithTwoPictures checks.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, galleryResult(activity, w, h));
		// the screen names each copy by the current millisecond
		Thread.sleep(5);
	}

	@Test
	public void publishPostWithTwoPictures() throws Exception {
		JSONObject user = login();
		String uid = user.getString("uid");
		PublishDynamicInfoActivity activity = open(PublishDynamicInfoActivity.class, intent(PublishDynamicInfoActivity.class));
		addPicture(activity, 40, 30);
		addPicture(activity, 20, 60);
		// Publishing with empty text is refused with a toast, even when pictures are attached.
		clickTitleRight(activity);
		assertEquals("请输入动态内容", waitForToast());

		type(activity, R.id.message, "今天换了新轮胎");
		clickTitleRight(activity);
		waitFor(activity::isFinishing);
		assertEquals("发布成功", waitForToast());
		// The screen finishes without setting a result, so the shadow reports the default
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		// The newest post is expected first, so entry 0 is the one just published.
		JSONObject post = postAs(user, "/myfeedlist", new JSONObject().fluentPut("skip", 0).fluentPut("limit", 20))
				.getJSONArray("list").getJSONObject(0);
		assertEquals("今天换了新轮胎", post.getString("content"));
		JSONArray photo = post.getJSONArray("photo");
		assertEquals(2, photo.size());
		// The URL holds the uid followed by width/height, in the order the pictures were added:
		// 40/30 first, then 20/60.
		assertTrue(photo.getString(0), photo.getString(0).startsWith("http://oss.shop.example/feed/" + uid + "/40/30/"));
		assertTrue(photo.getString(1), photo.getString(1).startsWith("http://oss.shop.example/feed/" + uid + "/20/60/"));
		// Reading one byte proves the upload was really stored and can be fetched, not just named.
		InputStream in = new URL(photo.getString(1)).openStream();
		assertTrue(in.read() >= 0);
		in.close();
	}

	@Test
	public void postDetailLikeCommentAndChat() throws Exception {
		JSONObject author = register(newMobile());
		// A reported location with an address gives the author a place. The detail's city field
		// below is expected to show the city part of it.
		postAs(author, "/reportpoi", new JSONObject().fluentPut("type", 2).fluentPut("lng", 121.47).fluentPut("lat", 31.23)
				.fluentPut("address", "上海市黄浦区南京东路1号").fluentPut("jpush_id", ""));
		String tid = addTopic(author, "洗车优惠", "http://oss.shop.example/feed/1/40/30/a.jpg", "http://oss.shop.example/feed/1/40/30/b.jpg");
		// The reader logs in after the author is created, so the screens act as the reader. The
		// reader's name is what later shows in the liker list.
		JSONObject reader = login();

		DynamicInfoActivity activity = open(DynamicInfoActivity.class,
				intent(DynamicInfoActivity.class).putExtra("type", 1).putExtra("tid", tid));
		// The detail loads asynchronously, so the test waits for the author's nickname before
		// checking the other fields.
		waitFor(() -> author.getString("name").equals(text(activity, R.id.nickname)));
		assertEquals("洗车优惠", text(activity, R.id.message));
		assertEquals("上海市", text(activity, R.id.city));
		// The time is shown relative to now, and a post made moments ago gets the "just now" text.
		assertEquals("刚刚", text(activity, R.id.time));
		assertEquals("0", text(activity, R.id.prise_num_tv));
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		layout(activity);
		// There is one grid cell per photo.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).findViewById(R.id.Itemimage).performClick();
		Intent picture = nextStarted(activity);
		assertEquals(PictureOriginalActivity.class.getName(), picture.getComponent().getClassName());
		// Tapping cell 1 opens the viewer at index 1, with the full photo list.
		assertEquals(1, picture.getIntExtra("currentIndex", -1));
		assertEquals(2, picture.getStringArrayListExtra("photolist").size());

		// like: count and liker avatars follow, the avatars open the liker list
		activity.findViewById(R.id.prise_lay).performClick();
		// The like count updates in place once the backend answers.
		waitFor(() -> "1".equals(text(activity, R.id.prise_num_tv)));
		assertEquals(R.drawable.yi_prise, shadowOf(((ImageView) activity.findViewById(R.id.prise_iv)).getDrawable()).getCreatedFromResId());
		ViewGroup likers = (ViewGroup) activity.findViewById(R.id.prise_list_lay);
		assertEquals(1, likers.getChildCount());
		likers.getChildAt(0).performClick();
		Intent likerList = nextStarted(activity);
		assertEquals(1, likerList.getIntExtra("type", 0));
		PriseGoodsUserListActivity users = open(PriseGoodsUserListActivity.class, likerList);
		ListView userRows = list(users);
		// The liker list's adapter reports two rows, and the reader's name is in row 1.
		waitFor(() -> userRows.getAdapter() != null && userRows.getAdapter().getCount() == 2);
		layout(users);
		assertEquals(reader.getString("name"), ((TextView) userRows.getChildAt(1).findViewById(R.id.user_name_tv)).getText().toString());

		// A second tap on the like area takes the like back, so the count and the avatar row
		// return to empty.
		activity.findViewById(R.id.prise_lay).performClick();
		waitFor(() -> "0".equals(text(activity, R.id.prise_num_tv)));
		assertEquals(0, likers.getChildCount());

		// comment through the comment screen
		activity.findViewById(R.id.comment_lay).performClick();
		Intent commentIntent = nextStarted(activity);
		PriseDynamicActivity comment = open(PriseDynamicActivity.class, commentIntent);
		// An empty comment is refused with a toast, and the screen stays open.
		clickTitleRight(comment);
		assertEquals("请输入评价内容", waitForToast());
		type(comment, R.id.message_et, "看起来不错");
		clickTitleRight(comment);
		waitFor(comment::isFinishing);
		assertEquals("评论成功", waitForToast());
		// The comment screen's result is handed back to the detail by hand, which makes the detail
		// reload its comments and count.
		shadowOf(activity).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		ListView comments = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("1", text(activity, R.id.discuss_num_tv));
		layout(activity);
		assertEquals("看起来不错", ((TextView) comments.getChildAt(0).findViewById(R.id.content_tv)).getText().toString());

		// The chat action opens a chat with the post's author, not with the reader.
		activity.findViewById(R.id.chart_lay).performClick();
		Intent chat = nextStarted(activity);
		assertEquals(ChartActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(author.getString("uid"), chat.getStringExtra("userId"));

		// the author's system messages lead back to the post
		SharedPreferencesUtils.setUserInfo(App.getInstance(), author.toString());
		SystemMessageListActivity messages = open(SystemMessageListActivity.class, intent(SystemMessageListActivity.class));
		ListView messageRows = list(messages);
		// The like and the comment above left messages for the author. The backend list has type 2
		// first, then type 1, and the screen's row 1 opens the post.
		waitFor(() -> messageRows.getAdapter().getCount() == 3);
		JSONArray data = postAs(author, "/getsystemmsg", new JSONObject().fluentPut("limit", 100)).getJSONArray("data");
		assertEquals(2, data.getJSONObject(0).getIntValue("type"));
		assertEquals(1, data.getJSONObject(1).getIntValue("type"));
		layout(messages);
		shadowOf(messageRows).performItemClick(1);
		assertEquals(tid, nextStarted(messages).getStringExtra("tid"));
	}

	@Test
	public void detailLoadsMoreCommentsAtTheBottom() throws Exception {
		JSONObject reader = login();
		String tid = addTopic(register(newMobile()), "评论很多");
		// 21 comments are one more than the detail's first page of 20.
		for (int i = 1; i <= 21; i++) {
			postAs(reader, "/addcomment", new JSONObject().fluentPut("tid", tid).fluentPut("content", "评论" + i));
		}
		DynamicInfoActivity activity = open(DynamicInfoActivity.class,
				intent(DynamicInfoActivity.class).putExtra("type", 1).putExtra("tid", tid));
		ListView comments = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 20);
		// The count shows the total of 21 even though only 20 comments are loaded.
		assertEquals("21", text(activity, R.id.discuss_num_tv));
		layout(activity);
		ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollview);
		// Scrolling to the bottom of the scroll view's content triggers loading the next page.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitFor(() -> comments.getAdapter().getCount() == 21);
		// The first comment written comes last, so comments are listed newest first.
		assertEquals("评论1", ((DynamicDiscussBean) comments.getAdapter().getItem(20)).getContent());
	}

	@Test
	public void myPostsPageOpenAndDelete() throws Exception {
		JSONObject user = login();
		// 21 posts plus the newest one make 22 posts in all.
		for (int i = 1; i <= 21; i++) {
			addTopic(user, "动态" + i);
		}
		String newest = addTopic(user, "最新动态");
		MyDynamicListActivity activity = open(MyDynamicListActivity.class, intent(MyDynamicListActivity.class));
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.dynamic_listView);
		ListView list = view.getRefreshableView();
		// The adapter holds one row more than the posts loaded: 20 posts give 21 rows, and all 22
		// give 23. The newest post is at position 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		assertEquals(PullToRefreshBase.Mode.BOTH, view.getMode());
		pullUp(view);
		waitFor(() -> list.getAdapter().getCount() == 23);
		pullUp(view);
		// When a pull-up finds nothing more, the mode drops to PULL_FROM_START, so loading from
		// the end is switched off.
		waitFor(() -> view.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		assertEquals(23, list.getAdapter().getCount());

		list.setSelection(0);
		layout(activity);
		// Position 1 is turned into a child index by subtracting the first visible position.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("最新动态", ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.findViewById(R.id.message_lay).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(newest, detail.getStringExtra("tid"));
		DynamicInfoActivity info = open(DynamicInfoActivity.class, detail);
		waitFor(() -> "最新动态".equals(text(info, R.id.message)));
		// On the user's own post the bottom bar is hidden.
		assertEquals(View.GONE, info.findViewById(R.id.bottom_lay).getVisibility());

		row.findViewById(R.id.delete_tv).performClick();
		clickInDialog("确定");
		waitFor(() -> list.getAdapter().getCount() == 22);
		// The square feed no longer has the deleted post, but it still has the post that moved
		// into row 1.
		JSONArray feed = postAs(user, "/feedlist", new JSONObject().fluentPut("type", "square").fluentPut("tid", "0")).getJSONArray("list");
		assertFalse(hasTid(feed, newest));
		assertTrue(hasTid(feed, ((DynamicBean1) list.getAdapter().getItem(1)).getTid()));

		// Opening the old detail intent again shows a not-found toast and closes the screen.
		DynamicInfoActivity gone = open(DynamicInfoActivity.class, detail);
		assertEquals("动态不存在或已删除", waitForToast());
		waitFor(gone::isFinishing);
	}
}
