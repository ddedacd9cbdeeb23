// Part of the replacement backend for tests and local runs: the shared in-memory state.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("1", message);
    }

    static final String[] USER_FIELDS = {"uid", "token", "name", "mobile", "avatar", "inviter", "invitation_code",
            "store_status", "taobao_store_status", "has_bind_bankcard", "has_set_paypwd", "consignee",
            "consignee_mobile", "consignee_province", "consignee_city", "consignee_region", "consignee_address"};

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, List<JSONObject>> wallet = new HashMap<>();
    final Map<String, JSONObject> stores = new HashMap<>();
    final Map<String, JSONObject> storeAuth = new HashMap<>();
    final Map<String, JSONObject> taobaoAuth = new HashMap<>();
    final Map<String, List<JSONObject>> storeComments = new HashMap<>();
    final List<JSONObject> products = new ArrayList<>();
    final Map<String, List<JSONObject>> productComments = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<String, JSONObject> feeds = new LinkedHashMap<>();
    final Map<String, JSONObject> needs = new LinkedHashMap<>();
    final List<JSONObject> sysMsgs = new ArrayList<>();
    final List<JSONObject> tradeMsgs = new ArrayList<>();
    final List<JSONObject> chats = new ArrayList<>();
    final Map<String, Long> cometPending = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private long counter = 1000;

    String nextId() {
        return String.valueOf(++counter);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    JSONObject user(String uid) {
        JSONObject u = uid == null ? null : users.get(uid);
        if (u == null) throw fail("用户不存在");
        return u;
    }

    static JSONObject userView(JSONObject u) {
        JSONObject v = new JSONObject(true);
        for (String k : USER_FIELDS) v.put(k, u.get(k));
        return v;
    }

    static JSONObject brief(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.put("uid", u.getString("uid"));
        v.put("name", u.getString("name"));
        v.put("avatar", u.getString("avatar"));
        return v;
    }

    boolean checkCode(String mobile, int type, String code) {
        String key = mobile + "|" + type;
        if ("9999".equals(code)) return true;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** Changes the balance by amount cents (type 1 income, 2 expense) and leaves a wallet row. */
    long money(String uid, int type, long amount, String remark) {
        JSONObject u = user(uid);
        long balance = u.getLongValue("balance") + (type == 1 ? amount : -amount);
        u.put("balance", balance);
        List<JSONObject> rows = wallet.computeIfAbsent(uid, k -> new ArrayList<>());
        // times stay unique per user so the time cursor of /wallet never skips rows
        long t = now();
        if (!rows.isEmpty()) t = Math.max(t, rows.get(rows.size() - 1).getLongValue("time") + 1);
        JSONObject row = new JSONObject(true);
        row.put("time", t);
        row.put("remark", remark);
        row.put("amount", amount);
        row.put("type", type);
        rows.add(row);
        return balance;
    }

    void sysMsg(String to, int type, String targetId, String title, String content, JSONObject from) {
        if (to.equals(from.getString("uid"))) return;
        JSONObject m = new JSONObject(true);
        m.put("id", nextId());
        m.put("to", to);
        m.put("type", type);
        m.put("target_id", targetId);
        m.put("title", title);
        m.put("content", content);
        m.put("addtime", String.valueOf(now()));
        m.put("name", from.getString("name"));
        m.put("avatar", from.getString("avatar"));
        sysMsgs.add(m);
    }

    void tradeMsg(String to, String jobId, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", nextId());
        m.put("to", to);
        m.put("job_id", jobId);
        m.put("title", title);
        m.put("content", content);
        m.put("addtime", String.valueOf(now()));
        tradeMsgs.add(m);
    }

    String storeName(String uid) {
        JSONObject store = stores.get(uid);
        return store != null && user(uid).getIntValue("store_status") == 2 ? store.getString("name") : "";
    }

    /** The city part of a Chinese address ("上海市浦东新区…" gives "上海市"), else the address. */
    static String city(String address) {
        if (address == null) return "";
        int i = address.indexOf('市');
        return i > 0 ? address.substring(0, i + 1) : address;
    }

    static JSONArray strs(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject v = new JSONObject(true);
        for (String k : keys) v.put(k, src.get(k));
        return v;
    }

    static double meters(double lng1, double lat1, double lng2, double lat2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String distanceTip(double m) {
        return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
    }

    /** Rounded average star of comment rows, 0 when none. */
    static long avgStar(List<JSONObject> rows) {
        if (rows == null || rows.isEmpty()) return 0;
        double sum = 0;
        for (JSONObject r : rows) sum += r.getDoubleValue("star");
        return Math.round(sum / rows.size());
    }

    /** A page of rows, newest first (rows are kept oldest first). */
    static JSONArray page(List<JSONObject> oldestFirst, int skip, int limit) {
        JSONArray out = new JSONArray();
        for (int i = oldestFirst.size() - 1 - skip; i >= 0 && out.size() < limit; i--) out.add(oldestFirst.get(i));
        return out;
    }

    static JSONObject comment(String uid, String content, Object star, String photoKey, JSONArray photos) {
        JSONObject c = new JSONObject(true);
        c.put("uid", uid);
        c.put("content", content);
        c.put("addtime", String.valueOf(now()));
        c.put("star", String.valueOf(Math.round(Double.parseDouble(String.valueOf(star)))));
        c.put(photoKey, strs(photos));
        return c;
    }

    /** A copy of a row with the current name and avatar of the user in its uid field. */
    JSONObject authored(JSONObject row) {
        JSONObject v = new JSONObject(true);
        v.putAll(row);
        JSONObject u = users.get(row.getString("uid"));
        v.put("name", u == null ? "" : u.getString("name"));
        v.put("avatar", u == null ? "" : u.getString("avatar"));
        return v;
    }

    /** Comment rows for a comment list reply: avg_star and the rows newest first. */
    JSONObject commentList(List<JSONObject> rows, int skip, int limit) {
        JSONObject r = new JSONObject(true);
        r.put("avg_star", avgStar(rows));
        JSONArray list = new JSONArray();
        for (Object o : page(rows == null ? new ArrayList<JSONObject>() : rows, skip, limit)) list.add(authored((JSONObject) o));
        r.put("list", list);
        return r;
    }
}
