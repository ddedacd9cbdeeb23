// Part of the replacement backend for tests and local runs: the feed (topics, comments, likes).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FeedApi {
    static void register(ShopServer s) {
        State st = s.state;

        s.on("addtopic", c -> {
            JSONArray photo = State.strs(c.body.getJSONArray("photo"));
            if (c.str("content").isEmpty() && photo.isEmpty()) throw State.fail("请输入动态内容");
            JSONObject f = new JSONObject(true);
            f.put("tid", st.nextId());
            f.put("uid", c.uid);
            f.put("content", c.str("content"));
            f.put("photo", photo);
            f.put("lng", c.body.getDoubleValue("lng"));
            f.put("lat", c.body.getDoubleValue("lat"));
            f.put("location", State.city(c.me.getString("address")));
            f.put("addtime", String.valueOf(State.now()));
            f.put("likes", new JSONArray());
            f.put("comments", new ArrayList<JSONObject>());
            st.feeds.put(f.getString("tid"), f);
            return null;
        });

        s.on("feedlist", c -> {
            String cursor = c.str("tid");
            long before = cursor.isEmpty() || cursor.equals("0") ? Long.MAX_VALUE : Long.parseLong(cursor);
            List<JSONObject> all = new ArrayList<>(st.feeds.values());
            JSONArray list = new JSONArray();
            for (int i = all.size() - 1; i >= 0 && list.size() < 30; i--) {
                if (all.get(i).getLongValue("tid") < before) list.add(row(st, all.get(i), c.uid));
            }
            return wrap(list);
        });

        s.on("myfeedlist", c -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : st.feeds.values()) if (c.uid.equals(f.getString("uid"))) mine.add(f);
            JSONArray list = new JSONArray();
            for (Object f : State.page(mine, c.body.getIntValue("skip"), limit(c))) list.add(row(st, (JSONObject) f, c.uid));
            return wrap(list);
        });

        s.on("topicinfo", c -> {
            JSONObject f = feed(st, c), author = st.user(f.getString("uid"));
            JSONObject r = new JSONObject(true);
            r.put("tid", f.getString("tid"));
            r.put("creator", author.getString("name"));
            r.put("creator_uid", author.getString("uid"));
            r.put("creator_avatar", author.getString("avatar"));
            r.put("store_name", st.storeName(author.getString("uid")));
            r.put("location", f.getString("location"));
            r.put("addtime", f.getString("addtime"));
            r.put("content", f.getString("content"));
            r.put("photo", f.getJSONArray("photo"));
            counts(f, c.uid, r);
            JSONArray approvals = new JSONArray();
            for (Object u : likers(st, f, 0, Integer.MAX_VALUE)) approvals.add(State.pick((JSONObject) u, "uid", "avatar"));
            r.put("approval_list", approvals);
            return r;
        });

        s.on("feeddelete", c -> {
            JSONObject f = feed(st, c);
            if (!c.uid.equals(f.getString("uid"))) throw State.fail("只能删除自己的动态");
            st.feeds.remove(f.getString("tid"));
            return null;
        });

        s.on("feedcommentlist", c -> {
            List<JSONObject> comments = comments(feed(st, c));
            JSONArray list = new JSONArray();
            for (Object o : State.page(comments, c.body.getIntValue("skip"), limit(c))) list.add(st.authored((JSONObject) o));
            JSONObject r = wrap(list);
            r.put("total", String.valueOf(comments.size()));
            return r;
        });

        s.on("addcomment", c -> {
            JSONObject f = feed(st, c);
            if (c.str("content").isEmpty()) throw State.fail("请输入评论内容");
            JSONObject cm = new JSONObject(true);
            cm.put("uid", c.uid);
            cm.put("time", String.valueOf(State.now()));
            cm.put("content", c.str("content"));
            comments(f).add(cm);
            st.sysMsg(f.getString("uid"), 2, f.getString("tid"), "新的评论", c.me.getString("name") + "评论了你的动态：" + c.str("content"), c.me);
            return null;
        });

        s.on("feedapproval", c -> {
            JSONObject f = feed(st, c);
            JSONArray likes = f.getJSONArray("likes");
            if (c.body.getIntValue("type") == 1) {
                if (!likes.contains(c.uid)) {
                    likes.add(c.uid);
                    st.sysMsg(f.getString("uid"), 1, f.getString("tid"), "新的赞", c.me.getString("name") + "赞了你的动态", c.me);
                }
            } else {
                likes.remove(c.uid);
            }
            return null;
        });

        s.on("feedapprovallist", c -> wrap(likers(st, feed(st, c), c.body.getIntValue("skip"), limit(c))));
    }

    static int limit(ShopServer.Call c) {
        return c.body.getIntValue("limit") > 0 ? c.body.getIntValue("limit") : 20;
    }

    static JSONObject wrap(JSONArray list) {
        JSONObject r = new JSONObject(true);
        r.put("list", list);
        return r;
    }

    static JSONObject feed(State st, ShopServer.Call c) {
        JSONObject f = st.feeds.get(c.str("tid"));
        if (f == null) throw State.fail("动态不存在或已删除");
        return f;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> comments(JSONObject f) {
        return (List<JSONObject>) f.get("comments");
    }

    static void counts(JSONObject f, String me, JSONObject r) {
        r.put("approval_num", String.valueOf(f.getJSONArray("likes").size()));
        r.put("comment_num", String.valueOf(comments(f).size()));
        r.put("has_approval", f.getJSONArray("likes").contains(me) ? "1" : "0");
    }

    /** Users who liked the feed, newest first, as {uid, name, avatar}. */
    static JSONArray likers(State st, JSONObject f, int skip, int limit) {
        JSONArray likes = f.getJSONArray("likes"), out = new JSONArray();
        for (int i = likes.size() - 1 - skip; i >= 0 && out.size() < limit; i--) {
            JSONObject u = st.users.get(likes.getString(i));
            if (u != null) out.add(State.brief(u));
        }
        return out;
    }

    static JSONObject row(State st, JSONObject f, String me) {
        JSONObject author = st.user(f.getString("uid"));
        JSONObject r = new JSONObject(true);
        r.put("tid", f.getString("tid"));
        r.put("uid", author.getString("uid"));
        r.put("name", author.getString("name"));
        r.put("avatar", author.getString("avatar"));
        r.put("store_name", st.storeName(author.getString("uid")));
        r.put("content", f.getString("content"));
        r.put("photo", f.getJSONArray("photo"));
        r.put("addtime", f.getString("addtime"));
        counts(f, me, r);
        JSONArray latest = new JSONArray();
        for (Object o : State.page(comments(f), 0, 3)) latest.add(State.pick(st.authored((JSONObject) o), "name", "content"));
        r.put("comment_list", latest);
        return r;
    }
}
