// Part of the replacement backend for tests and local runs: stores, store services and store verification.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ShopApi {
    static final String[] STORE_FIELDS = {"name", "address", "lat", "lng", "photos", "start_hour_time", "start_minute_time",
            "end_hour_time", "end_minute_time", "service_phone", "cateskill"};
    static final String DEFAULT_REASON = "资料不完整，请重新提交";

    static void register(ShopServer s) {
        State st = s.state;

        s.on("storecateskills", c -> {
            JSONArray list = new JSONArray();
            list.add(cate("轮胎", "轮胎更换", "轮胎修补", "四轮定位", "动平衡"));
            list.add(cate("保养", "机油更换", "机滤更换", "空调滤清", "刹车油更换"));
            list.add(cate("美容", "洗车", "打蜡", "内饰清洗", "镀晶"));
            list.add(cate("安装", "行车记录仪", "倒车雷达", "座椅套", "导航"));
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });

        s.on("storeinfo", c -> {
            String uid = c.str("target").isEmpty() ? c.uid : c.str("target");
            JSONObject u = st.user(uid);
            JSONObject store = st.stores.get(uid);
            JSONObject r = new JSONObject(true);
            r.put("uid", uid);
            if (store == null) {
                r.put("name", u.getString("name"));
                r.put("photos", new JSONArray());
            } else {
                r.putAll(store);
            }
            return r;
        });

        s.on("storeedit", c -> {
            JSONObject store = st.stores.computeIfAbsent(c.uid, k -> new JSONObject(true));
            for (String k : STORE_FIELDS) if (c.body.containsKey(k)) store.put(k, k.equals("photos") ? State.strs(c.body.getJSONArray(k)) : c.body.get(k));
            return null;
        });

        s.on("storelist", c -> {
            double lng = c.body.getDoubleValue("lng"), lat = c.body.getDoubleValue("lat");
            JSONArray cates = c.body.getJSONArray("cates");
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, JSONObject> e : st.stores.entrySet()) {
                JSONObject store = e.getValue(), u = st.user(e.getKey());
                if (cates != null && !cates.isEmpty() && !offers(store, cates)) continue;
                double m = State.meters(lng, lat, coord(store, u, "lng"), coord(store, u, "lat"));
                JSONObject row = new JSONObject(true);
                row.put("uid", e.getKey());
                row.put("name", store.getString("name"));
                row.put("cover", State.strs(store.getJSONArray("photos")));
                row.put("distancetip", State.distanceTip(m));
                row.put("score", score(st.storeComments.get(e.getKey())));
                row.put("order_num", String.valueOf(orderNum(st, e.getKey())));
                row.put("address", store.getString("address"));
                row.put("meters", m);
                rows.add(row);
            }
            rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("meters")));
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) {
                row.remove("meters");
                list.add(row);
            }
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });

        s.on("storecommentlist", c -> {
            String uid = c.str("target").isEmpty() ? c.uid : c.str("target");
            int limit = c.body.getIntValue("limit");
            return st.commentList(st.storeComments.get(uid), c.body.getIntValue("skip"), limit > 0 ? limit : 20);
        });

        s.on("storeauthapply", c -> {
            if (!st.checkCode(c.str("mobile"), 10, c.str("code"))) throw State.fail("验证码错误");
            JSONObject app = application(c.body);
            st.storeAuth.put(c.uid, app);
            c.me.put("store_status", 1);
            if (approved()) {
                c.me.put("store_status", 2);
                app.put("store_audit_reason", "");
                if (!st.stores.containsKey(c.uid)) {
                    JSONObject store = new JSONObject(true);
                    store.put("name", app.getString("store_name"));
                    store.put("address", c.str("province") + c.str("city") + c.str("district") + c.str("address"));
                    JSONArray photos = new JSONArray();
                    if (!c.str("store_cover").isEmpty()) photos.add(c.str("store_cover"));
                    store.put("photos", photos);
                    store.put("service_phone", c.str("mobile"));
                    st.stores.put(c.uid, store);
                }
            } else {
                c.me.put("store_status", 3);
            }
            return null;
        });

        s.on("taobaostoreauthapply", c -> {
            if (!st.checkCode(c.str("mobile"), 13, c.str("code"))) throw State.fail("验证码错误");
            JSONObject app = application(c.body);
            st.taobaoAuth.put(c.uid, app);
            c.me.put("taobao_store_status", "1");
            boolean ok = approved();
            if (ok) app.put("store_audit_reason", "");
            c.me.put("taobao_store_status", ok ? "2" : "3");
            return null;
        });

        s.on("storeauthinfo", c -> info(st.storeAuth.get(c.uid)));
        s.on("taobaostoreauthinfo", c -> info(st.taobaoAuth.get(c.uid)));
    }

    static boolean approved() {
        return !"reject".equals(System.getProperty("shop.review", "approve"));
    }

    static JSONObject application(JSONObject body) {
        JSONObject app = new JSONObject(true);
        app.putAll(body);
        app.remove("uid");
        app.remove("token");
        app.remove("client_info");
        app.remove("code");
        String reason = app.getString("store_audit_reason");
        app.put("store_audit_reason", reason == null || reason.isEmpty() ? DEFAULT_REASON : reason);
        return app;
    }

    static JSONObject info(JSONObject app) {
        JSONObject r = new JSONObject();
        r.put("store_info", app == null ? new JSONObject() : app);
        return r;
    }

    static JSONObject cate(String cate, String... items) {
        JSONObject o = new JSONObject(true);
        o.put("cate", cate);
        o.put("items", AccountApi.list(items));
        return o;
    }

    static boolean offers(JSONObject store, JSONArray cates) {
        JSONArray skills = store.getJSONArray("cateskill");
        if (skills == null) return false;
        for (Object o : skills) {
            if (!(o instanceof JSONObject)) continue;
            JSONArray items = State.strs(((JSONObject) o).getJSONArray("items"));
            if (!items.isEmpty() && cates.contains(((JSONObject) o).getString("cate"))) return true;
            for (Object item : items) if (cates.contains(item)) return true;
        }
        return false;
    }

    static double coord(JSONObject store, JSONObject u, String key) {
        String v = store.getString(key);
        return v != null && !v.isEmpty() ? Double.parseDouble(v) : u.getDoubleValue(key);
    }

    static String score(List<JSONObject> rows) {
        if (rows == null || rows.isEmpty()) return "0";
        double sum = 0;
        for (JSONObject r : rows) sum += r.getDoubleValue("star");
        return String.format("%.1f", sum / rows.size());
    }

    static int orderNum(State st, String uid) {
        int n = 0;
        for (JSONObject need : st.needs.values()) if (uid.equals(need.getString("worker")) && "4".equals(need.getString("status"))) n++;
        return n;
    }
}
