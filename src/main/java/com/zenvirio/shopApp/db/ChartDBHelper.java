/*
 * Keeps chat messages, a latest-message row per contact, and read states of system and trade
 * messages in a local SQLite file. toValues and systemValues stamp every row with the logged-in
 * user's uid from myUid, and the list and count methods filter on it, so switching accounts
 * changes which rows they see. UNIQUE keys settle repeats: some writes ignore a duplicate, others
 * replace the old row. Both chat tables share one column list, so toValues and fromCursor serve
 * both.
 */
package com.zenvirio.shopApp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.bean.ChartInfoBean;
import com.zenvirio.shopApp.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息库：chart_message 存每条聊天消息，chart_history 存与每个人的最后一条消息，
 * system_message 存系统/交易消息的已读状态（type "0" 系统，"1" 交易；is_read "0" 未读，"1" 已读）。
 * 各表按当前登录用户 uid 区分。
 */
public class ChartDBHelper extends SQLiteOpenHelper {
    private static final String MESSAGE = "chart_message";
    private static final String HISTORY = "chart_history";
    private static final String SYSTEM = "system_message";
    private static final String COLUMNS = "message_id TEXT, message TEXT, type INTEGER, add_time TEXT, is_read INTEGER, is_send INTEGER, "
            + "uid TEXT, s_uid TEXT, s_name TEXT, s_avatar TEXT, r_uid TEXT, r_name TEXT, r_avatar TEXT";

    /**
     * onCreate runs only when chart.db does not exist yet; an installed database keeps its tables
     * unless this version number is raised, which triggers onUpgrade.
     */
    public ChartDBHelper(Context context) {
        super(context, "chart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(uid, message_id) is what makes addHistoryMessage's ignore-on-conflict insert drop
        // a second copy for the same owner.
        db.execSQL("CREATE TABLE " + MESSAGE + " (" + COLUMNS + ", UNIQUE(uid, message_id))");
        // UNIQUE(uid, s_uid) allows one row per contact per owner, which lets
        // addHistoryMessageList replace the previous latest message.
        db.execSQL("CREATE TABLE " + HISTORY + " (" + COLUMNS + ", UNIQUE(uid, s_uid))");
        // All columns here are TEXT and queried with string arguments, so is_read matches only the
        // exact text, "0" or "1", that was written.
        db.execSQL("CREATE TABLE " + SYSTEM + " (id TEXT, type TEXT, is_read TEXT, uid TEXT, UNIQUE(uid, type, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String myUid() {
        UserInfoBean user = App.getInstance().getUserInfo();
        // With no logged-in user or a null uid, rows are written and read under the empty string,
        // apart from any real user's rows.
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    /**
     * 保存一条聊天消息，同一 message_id 只存一次
     */
    public void addHistoryMessage(ChartInfoBean bean) {
        // On a duplicate the stored row is kept as is, so a message saved again does not reset its
        // is_read.
        getWritableDatabase().insertWithOnConflict(MESSAGE, null, toValues(bean), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 更新与对方的最后一条消息，比已保存的旧的消息不覆盖
     */
    public void addHistoryMessageList(ChartInfoBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(HISTORY, new String[]{"message_id"}, "uid=? AND s_uid=?", new String[]{myUid(), bean.getS_uid()}, null, null, null);
        try {
            // Only a stored id strictly greater than the new one blocks the write: stored "105"
            // with new "103" returns early, while new "105" or "107" replaces it. Both ids are
            // parsed as long, so they must be decimal integers or NumberFormatException is thrown.
            if (c.moveToFirst() && c.getString(0) != null && Long.parseLong(c.getString(0)) > Long.parseLong(bean.getMessage_id())) {
                return;
            }
        } finally {
            c.close();
        }
        // Replace deletes the old row and inserts this one, so is_read and every other column come
        // from the new bean.
        db.insertWithOnConflict(HISTORY, null, toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 聊天列表：每个人的最后一条消息，新的在前
     */
    public List<ChartInfoBean> getHistoryMessageList() {
        List<ChartInfoBean> list = new ArrayList<ChartInfoBean>();
        // Casting add_time sorts numerically: as text "900" would precede "1000" in descending
        // order, but as integers 1000 comes first.
        Cursor c = getReadableDatabase().query(HISTORY, null, "uid=?", new String[]{myUid()}, null, null, "CAST(add_time AS INTEGER) DESC");
        try {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 设置与 s_uid 的消息的已读状态（1 已读）
     */
    public void setMessageReadStatus(int status, String s_uid) {
        ContentValues values = new ContentValues();
        values.put("is_read", status);
        String[] args = new String[]{myUid(), s_uid};
        // Both tables are updated so the list row and its messages show the same read state.
        getWritableDatabase().update(MESSAGE, values, "uid=? AND s_uid=?", args);
        getWritableDatabase().update(HISTORY, values, "uid=? AND s_uid=?", args);
    }

    /**
     * 所有未读的收到的聊天消息数
     */
    public int getAllUnReadMessage() {
        // Counts rows with is_read 0 and is_send 0; the long from queryNumEntries is narrowed to
        // int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), MESSAGE, "uid=? AND is_read=0 AND is_send=0", new String[]{myUid()});
    }

    /**
     * 与 s_uid 的未读消息数
     */
    public int getUnReadMessage(String s_uid) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), MESSAGE, "uid=? AND s_uid=? AND is_read=0 AND is_send=0", new String[]{myUid(), s_uid});
    }

    /**
     * 记录一条系统/交易消息，已有的不改动其已读状态
     */
    public void addSystemMessageList(String id, String type, String is_read) {
        // Ignore keeps an existing row's is_read, so only the first call for an id and type sets
        // its state; updateSystemMessage changes it.
        getWritableDatabase().insertWithOnConflict(SYSTEM, null, systemValues(id, type, is_read), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 某类型、某已读状态的系统/交易消息数
     */
    public int getSystemMessageList(String type, String is_read) {
        // Returns a count, not a list: type "1" with is_read "0" counts this owner's unread trade
        // entries.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), SYSTEM, "uid=? AND type=? AND is_read=?", new String[]{myUid(), type, is_read});
    }

    /**
     * 设置系统/交易消息的已读状态，没有记录时新增
     */
    public void updateSystemMessage(String id, String type, String is_read) {
        getWritableDatabase().insertWithOnConflict(SYSTEM, null, systemValues(id, type, is_read), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 清除聊天记录
     */
    public void deleteDB() {
        // Removes every chat row for all owners, not just the current uid; system_message is left
        // untouched.
        getWritableDatabase().delete(MESSAGE, null, null);
        getWritableDatabase().delete(HISTORY, null, null);
    }

    private ContentValues systemValues(String id, String type, String is_read) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("type", type);
        values.put("is_read", is_read);
        values.put("uid", myUid());
        return values;
    }

    private ContentValues toValues(ChartInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("message_id", bean.getMessage_id());
        values.put("message", bean.getMessage());
        values.put("type", bean.getType());
        values.put("add_time", bean.getAdd_time());
        values.put("is_read", bean.is_read() ? 1 : 0);
        values.put("is_send", bean.is_send() ? 1 : 0);
        // The owner uid comes from myUid, not the bean, so any uid set on the bean is not stored.
        values.put("uid", myUid());
        values.put("s_uid", bean.getS_uid());
        values.put("s_name", bean.getS_name());
        values.put("s_avatar", bean.getS_avatar());
        values.put("r_uid", bean.getR_uid());
        values.put("r_name", bean.getR_name());
        values.put("r_avatar", bean.getR_avatar());
        return values;
    }

    private ChartInfoBean fromCursor(Cursor c) {
        ChartInfoBean bean = new ChartInfoBean();
        bean.setMessage_id(c.getString(c.getColumnIndex("message_id")));
        bean.setMessage(c.getString(c.getColumnIndex("message")));
        bean.setType(c.getInt(c.getColumnIndex("type")));
        bean.setAdd_time(c.getString(c.getColumnIndex("add_time")));
        // Only a stored 1 reads back as true, matching the 1 or 0 written by toValues.
        bean.setIs_read(c.getInt(c.getColumnIndex("is_read")) == 1);
        bean.setIs_send(c.getInt(c.getColumnIndex("is_send")) == 1);
        bean.setUid(c.getString(c.getColumnIndex("uid")));
        bean.setS_uid(c.getString(c.getColumnIndex("s_uid")));
        bean.setS_name(c.getString(c.getColumnIndex("s_name")));
        bean.setS_avatar(c.getString(c.getColumnIndex("s_avatar")));
        bean.setR_uid(c.getString(c.getColumnIndex("r_uid")));
        bean.setR_name(c.getString(c.getColumnIndex("r_name")));
        bean.setR_avatar(c.getString(c.getColumnIndex("r_avatar")));
        return bean;
    }
}
