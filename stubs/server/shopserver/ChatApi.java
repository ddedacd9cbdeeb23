// Part of the replacement backend for tests and local runs: chat, the comet long poll, system and trade messages.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class ChatApi {
    static void register(ShopServer s) {
        State st = s.state;

        s.on("sendmsg", c -> {
            String ruid = c.str("ruid");
            st.user(ruid);
            if (c.str("data").isEmpty()) throw State.fail("消息内容不能为空");
            JSONObject m = new JSONObject(true);
            m.put("id", st.nextId());
            m.put("suid", c.uid);
            m.put("ruid", ruid);
            m.put("data_type", c.body.getIntValue("data_type"));
            m.put("content", c.str("data"));
            m.put("addtime", String.valueOf(State.now()));
            st.chats.add(m);
            st.cometPending.putIfAbsent(ruid, m.getLongValue("id"));
            st.notifyAll();
            return State.pick(m, "id");
        });

        s.on("getmsg", c -> {
            long cursor = c.body.getLongValue("id");
            List<JSONObject> rows = new ArrayList<>();
            if ("2".equals(c.str("type"))) {
                String peer = c.str("target");
                int limit = FeedApi.limit(c);
                if (cursor <= 0) cursor = Long.MAX_VALUE;
                for (int i = st.chats.size() - 1; i >= 0 && rows.size() < limit; i--) {
                    JSONObject m = st.chats.get(i);
                    if (m.getLongValue("id") < cursor && between(m, c.uid, peer)) rows.add(0, m);
                }
            } else {
                for (JSONObject m : st.chats) {
                    if (m.getLongValue("id") > cursor && (c.uid.equals(m.getString("suid")) || c.uid.equals(m.getString("ruid")))) rows.add(m);
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject m : rows) {
                JSONObject r = State.pick(m, "id", "content", "data_type", "addtime");
                r.put("sinfo", State.brief(st.user(m.getString("suid"))));
                r.put("rinfo", State.brief(st.user(m.getString("ruid"))));
                data.add(r);
            }
            return data(data);
        });

        s.on("getsystemmsg", c -> {
            int limit = FeedApi.limit(c);
            long cursor = c.str("id").isEmpty() || c.body.getLongValue("id") <= 0 ? Long.MAX_VALUE : c.body.getLongValue("id");
            JSONArray data = new JSONArray();
            for (int i = st.sysMsgs.size() - 1; i >= 0 && data.size() < limit; i--) {
                JSONObject m = st.sysMsgs.get(i);
                if (c.uid.equals(m.getString("to")) && m.getLongValue("id") < cursor) data.add(State.pick(m, "id", "type", "target_id", "title", "content", "addtime", "name", "avatar"));
            }
            return data(data);
        });

        s.on("gettrademsg", c -> {
            int limit = FeedApi.limit(c);
            long cursor = c.str("id").isEmpty() || c.body.getLongValue("id") <= 0 ? Long.MAX_VALUE : c.body.getLongValue("id");
            JSONArray data = new JSONArray();
            for (int i = st.tradeMsgs.size() - 1; i >= 0 && data.size() < limit; i--) {
                JSONObject m = st.tradeMsgs.get(i);
                if (c.uid.equals(m.getString("to")) && m.getLongValue("id") < cursor) data.add(State.pick(m, "id", "job_id", "title", "content", "addtime"));
            }
            return data(data);
        });
    }

    static boolean between(JSONObject m, String a, String b) {
        return (a.equals(m.getString("suid")) && b.equals(m.getString("ruid"))) || (b.equals(m.getString("suid")) && a.equals(m.getString("ruid")));
    }

    static JSONObject data(JSONArray data) {
        JSONObject r = new JSONObject();
        r.put("data", data);
        return r;
    }

    /** GET /sub?cname=token: answers at once when a message is waiting, else holds up to shop.cometHoldMs. */
    static byte[] comet(ShopServer s, String cname, String seq) {
        State st = s.state;
        String content = "";
        synchronized (st) {
            long deadline = System.currentTimeMillis() + Long.getLong("shop.cometHoldMs", 30000L);
            try {
                for (long left; ; ) {
                    String uid = cname == null ? null : st.tokens.get(cname);
                    if (uid != null && st.cometPending.containsKey(uid)) {
                        content = String.valueOf(st.cometPending.remove(uid));
                        break;
                    }
                    if ((left = deadline - System.currentTimeMillis()) <= 0) break;
                    st.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("type", content.isEmpty() ? "noop" : "data");
        r.put("cname", cname);
        r.put("seq", seq == null || seq.isEmpty() ? 1 : Integer.parseInt(seq));
        r.put("content", content);
        return r.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
