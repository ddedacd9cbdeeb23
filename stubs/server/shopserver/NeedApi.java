// Part of the replacement backend for tests and local runs: cooperation needs, from publishing to rating.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NeedApi {
    static final String[] EDIT_FIELDS = {"title", "desc", "cate", "item", "money", "address", "lat", "lng"};

    static void register(ShopServer s) {
        State st = s.state;

        s.on("needpub", c -> {
            JSONObject n = new JSONObject(true);
            n.put("id", st.nextId());
            n.put("creatoruid", c.uid);
            n.put("photos", new JSONArray());
            edit(n, c);
            n.put("addtime", String.valueOf(State.now()));
            n.put("status", "0");
            n.put("paystatus", 0);
            n.put("likes", new JSONArray());
            n.put("applies", new ArrayList<JSONObject>());
            st.needs.put(n.getString("id"), n);
            return null;
        });

        s.on("neededit", c -> {
            JSONObject n = mine(st, c);
            if (!"0".equals(n.getString("status"))) throw State.fail("需求已有人抢单，不能修改");
            edit(n, c);
            return null;
        });

        s.on("needdelete", c -> {
            JSONObject n = mine(st, c);
            if (status(n) >= 2) throw State.fail("需求已有合作者，不能删除");
            st.needs.remove(n.getString("id"));
            return null;
        });

        s.on("needlist", c -> {
            String keyword = c.str("keyword");
            JSONArray items = c.body.getJSONArray("items");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : st.needs.values()) {
                if (!keyword.isEmpty() && !(n.getString("title") + n.getString("desc") + n.getString("cate") + n.getString("item")).contains(keyword)) continue;
                if (items != null && !items.isEmpty() && !items.contains(n.getString("item")) && !items.contains(n.getString("cate"))) continue;
                JSONObject r = view(st, n, c);
                r.put("meters", meters(n, c));
                rows.add(r);
            }
            int type = c.body.getIntValue("type");
            Comparator<JSONObject> newest = Comparator.comparingLong(r -> -r.getLongValue("id"));
            if (type == 1) rows.sort(Comparator.comparingDouble((JSONObject r) -> r.getDoubleValue("meters")).thenComparing(newest));
            else if (type == 2) rows.sort(Comparator.comparing((JSONObject r) -> r.getString("cate") + "/" + r.getString("item")).thenComparing(newest));
            else rows.sort(newest);
            JSONArray list = new JSONArray();
            int skip = c.body.getIntValue("skip");
            for (int i = skip; i < rows.size() && list.size() < FeedApi.limit(c); i++) {
                rows.get(i).remove("meters");
                list.add(rows.get(i));
            }
            return FeedApi.wrap(list);
        });

        s.on("mypubneedlist", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : st.needs.values()) {
                if (!c.uid.equals(n.getString("creatoruid"))) continue;
                JSONObject r = view(st, n, c);
                r.put("has_comment", n.getIntValue("pub_comment"));
                if (n.getString("worker") != null) {
                    JSONObject w = st.user(n.getString("worker"));
                    r.put("name", w.getString("name"));
                    r.put("avatar", w.getString("avatar"));
                }
                list.add(0, r);
            }
            return FeedApi.wrap(list);
        });

        s.on("myapplyneedlist", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : st.needs.values()) {
                if (applyOf(n, c.uid) == null) continue;
                JSONObject r = view(st, n, c);
                r.put("has_comment", n.getIntValue("worker_comment"));
                list.add(0, r);
            }
            return FeedApi.wrap(list);
        });

        s.on("needinfo", c -> view(st, need(st, c.str("id")), c));

        s.on("needapproval", c -> {
            JSONObject n = need(st, c.str("id"));
            JSONArray likes = n.getJSONArray("likes");
            if (c.body.getIntValue("type") == 1) {
                if (!likes.contains(c.uid)) {
                    likes.add(c.uid);
                    st.sysMsg(n.getString("creatoruid"), 4, n.getString("id"), "新的赞", c.me.getString("name") + "赞了你的需求：" + n.getString("title"), c.me);
                }
            } else {
                likes.remove(c.uid);
            }
            return null;
        });

        s.on("needapprovallist", c -> FeedApi.wrap(FeedApi.likers(st, need(st, c.str("id")), c.body.getIntValue("skip"), FeedApi.limit(c))));

        s.on("needapply", c -> {
            JSONObject n = need(st, c.str("id"));
            if (c.uid.equals(n.getString("creatoruid"))) throw State.fail("不能抢自己发布的需求");
            if (applyOf(n, c.uid) != null) throw State.fail("您已经抢过这个单了");
            if (status(n) >= 2) throw State.fail("需求已有合作者");
            JSONObject a = new JSONObject(true);
            a.put("id", st.nextId());
            a.put("uid", c.uid);
            a.put("status", 0);
            applies(n).add(a);
            n.put("status", "1");
            st.sysMsg(n.getString("creatoruid"), 5, n.getString("id"), "新的抢单", c.me.getString("name") + "抢了你的需求：" + n.getString("title"), c.me);
            return null;
        });

        s.on("needapplylist", c -> {
            JSONObject n = need(st, c.str("id"));
            JSONArray list = new JSONArray();
            for (JSONObject a : applies(n)) {
                JSONObject u = st.user(a.getString("uid"));
                JSONObject r = State.brief(u);
                r.put("id", a.getString("id"));
                r.put("status", a.getIntValue("status"));
                r.put("distance", State.distanceTip(State.meters(u.getDoubleValue("lng"), u.getDoubleValue("lat"), coord(n, "lng"), coord(n, "lat"))));
                list.add(r);
            }
            JSONObject r = FeedApi.wrap(list);
            r.put("paystatus", n.getIntValue("paystatus"));
            r.put("status", status(n));
            return r;
        });

        s.on("needcooperate", c -> {
            JSONObject n = null, a = null;
            for (JSONObject x : st.needs.values()) for (JSONObject y : applies(x)) if (y.getString("id").equals(c.str("id"))) { n = x; a = y; }
            if (a == null) throw State.fail("抢单记录不存在");
            if (!c.uid.equals(n.getString("creatoruid"))) throw State.fail("只能操作自己发布的需求");
            if (status(n) >= 2) throw State.fail("已有合作者，不能再次选择合作者");
            a.put("status", 1);
            n.put("worker", a.getString("uid"));
            n.put("status", "2");
            return null;
        });

        s.on("needcomplete", c -> {
            JSONObject n = mine(st, c);
            if (status(n) < 3) throw State.fail("需求尚未支付");
            if (status(n) > 3) throw State.fail("需求已完成");
            n.put("status", "4");
            applyOf(n, n.getString("worker")).put("status", 2);
            long pay = Long.parseLong(n.getString("money"));
            JSONObject refund = n.getJSONObject("refund");
            if (refund != null && refund.getIntValue("audit_status") == 2) pay -= refund.getLongValue("amount");
            if (pay > 0) st.money(n.getString("worker"), 1, pay, "需求收入：" + n.getString("title"));
            return null;
        });

        s.on("payremind", c -> {
            JSONObject n = worked(st, c);
            st.tradeMsg(n.getString("creatoruid"), n.getString("id"), "付款提醒", c.me.getString("name") + "提醒您支付需求：" + n.getString("title"));
            return null;
        });

        s.on("jobdoneremind", c -> {
            JSONObject n = worked(st, c);
            st.tradeMsg(n.getString("creatoruid"), n.getString("id"), "完工提醒", c.me.getString("name") + "已完成需求：" + n.getString("title") + "，请确认完成");
            return null;
        });

        s.on("refund", c -> {
            JSONObject n = mine(st, c);
            if (status(n) != 3) throw State.fail("只有进行中的需求可以申请退款");
            JSONObject old = n.getJSONObject("refund");
            if (old != null && old.getIntValue("audit_status") != 3) throw State.fail("已经申请过退款");
            long amount = c.body.getLongValue("amount");
            if (amount <= 0) throw State.fail("请输入退款金额");
            if (amount > Long.parseLong(n.getString("money"))) throw State.fail("申请退款金额不能大于退款金额");
            if (c.str("reason").isEmpty()) throw State.fail("请输入退款原因");
            JSONObject r = new JSONObject(true);
            r.put("amount", amount);
            r.put("reason", c.str("reason"));
            r.put("status", c.body.getIntValue("status"));
            r.put("photos", State.strs(c.body.getJSONArray("photos")));
            r.put("audit_status", 1);
            n.put("refund", r);
            return null;
        });

        s.on("refundinfo", c -> {
            JSONObject n = need(st, c.str("id")), refund = n.getJSONObject("refund");
            if (refund == null) throw State.fail("没有退款申请");
            JSONObject pub = st.user(n.getString("creatoruid"));
            JSONObject r = new JSONObject(true);
            r.put("avatar", pub.getString("avatar"));
            r.put("name", pub.getString("name"));
            r.putAll(refund);
            r.put("target", c.uid.equals(pub.getString("uid")) ? n.getString("worker") : pub.getString("uid"));
            return r;
        });

        s.on("refundaudit", c -> {
            JSONObject n = need(st, c.str("id")), refund = n.getJSONObject("refund");
            if (!c.uid.equals(n.getString("worker"))) throw State.fail("您不是该需求的合作者");
            if (refund == null || refund.getIntValue("audit_status") != 1) throw State.fail("没有待处理的退款申请");
            if (c.body.getIntValue("agree") == 1) {
                st.money(n.getString("creatoruid"), 1, refund.getLongValue("amount"), "需求退款：" + n.getString("title"));
                refund.put("audit_status", 2);
            } else {
                refund.put("audit_status", 3);
            }
            return null;
        });

        s.on("addstorecomment", c -> {
            JSONObject n = mine(st, c);
            rate(st, c, n, "pub_comment", n.getString("worker")).put("tag", State.strs(c.body.getJSONArray("tag")));
            return null;
        });

        s.on("addneedcomment", c -> {
            JSONObject n = need(st, c.str("id"));
            if (!c.uid.equals(n.getString("worker"))) throw State.fail("您不是该需求的合作者");
            rate(st, c, n, "worker_comment", n.getString("creatoruid"));
            return null;
        });
    }

    static JSONObject need(State st, String id) {
        JSONObject n = st.needs.get(id);
        if (n == null) throw State.fail("需求不存在或已删除");
        return n;
    }

    static JSONObject mine(State st, ShopServer.Call c) {
        JSONObject n = need(st, c.str("id"));
        if (!c.uid.equals(n.getString("creatoruid"))) throw State.fail("只能操作自己发布的需求");
        return n;
    }

    static JSONObject worked(State st, ShopServer.Call c) {
        JSONObject n = need(st, c.str("id"));
        if (!c.uid.equals(n.getString("worker"))) throw State.fail("您不是该需求的合作者");
        return n;
    }

    static int status(JSONObject n) {
        return n.getIntValue("status");
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> applies(JSONObject n) {
        return (List<JSONObject>) n.get("applies");
    }

    static JSONObject applyOf(JSONObject n, String uid) {
        for (JSONObject a : applies(n)) if (a.getString("uid").equals(uid)) return a;
        return null;
    }

    static double coord(JSONObject n, String key) {
        String v = n.getString(key);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void edit(JSONObject n, ShopServer.Call c) {
        for (String k : EDIT_FIELDS) if (c.body.get(k) != null) n.put(k, c.str(k));
        if (c.body.get("photos") != null) n.put("photos", c.body.getJSONArray("photos"));
        String title = n.getString("title");
        if (title == null || title.isEmpty()) throw State.fail("请输入需求标题");
        if (title.length() > 30) throw State.fail("标题不能超过30个字");
        try {
            if (Long.parseLong(n.getString("money")) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw State.fail("请输入正确的金额");
        }
        n.put("city", State.city(n.getString("address")));
    }

    /** A need as the lists and the detail screen read it, for the caller of c. */
    static JSONObject view(State st, JSONObject n, ShopServer.Call c) {
        JSONObject pub = st.user(n.getString("creatoruid"));
        JSONObject r = State.pick(n, "id", "creatoruid", "title", "desc", "cate", "item", "money", "address", "city", "lat", "lng", "photos", "addtime", "status");
        r.put("name", pub.getString("name"));
        r.put("nickname", pub.getString("name"));
        r.put("avatar", pub.getString("avatar"));
        r.put("approval_num", n.getJSONArray("likes").size());
        r.put("apply_num", applies(n).size());
        r.put("has_approval", n.getJSONArray("likes").contains(c.uid) ? 1 : 0);
        r.put("has_refund_apply", n.get("refund") == null ? 0 : 1);
        r.put("distance", State.distanceTip(meters(n, c)));
        return r;
    }

    /** Distance from the caller (the request's lng/lat, else the last reported location) to the need. */
    static double meters(JSONObject n, ShopServer.Call c) {
        double lng = c.body.getDoubleValue("lng"), lat = c.body.getDoubleValue("lat");
        if (lng == 0 && lat == 0) {
            lng = c.me.getDoubleValue("lng");
            lat = c.me.getDoubleValue("lat");
        }
        return State.meters(lng, lat, coord(n, "lng"), coord(n, "lat"));
    }

    static JSONObject rate(State st, ShopServer.Call c, JSONObject n, String flag, String target) {
        if (status(n) != 4) throw State.fail("需求完成后才能评价");
        if (n.getIntValue(flag) == 1) throw State.fail("您已经评价过了");
        int star = c.body.getIntValue("star");
        if (star < 1 || star > 5) throw State.fail("请选择评分");
        JSONObject row = State.comment(c.uid, c.str("content"), star, "photos", c.body.getJSONArray("photos"));
        st.storeComments.computeIfAbsent(target, k -> new ArrayList<>()).add(row);
        n.put(flag, 1);
        return row;
    }
}
