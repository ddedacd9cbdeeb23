// Part of the replacement backend for tests and local runs: login, profile and startup configuration.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

class AccountApi {
    static final Random RANDOM = new Random();
    static final String[] EDITABLE = {"name", "avatar", "consignee", "consignee_mobile", "consignee_province",
            "consignee_city", "consignee_region", "consignee_address"};

    static void register(ShopServer s) {
        State st = s.state;

        s.onOpen("sms", c -> {
            String mobile = c.body.containsKey("u_tel") ? c.str("u_tel") : c.str("mobile");
            if (mobile.isEmpty()) throw State.fail("请输入手机号");
            // The code is only stored in the server's state under the mobile and type, and no text
            // message is sent, while a live backend delivers the code to the phone by SMS.
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.codes.put(mobile + "|" + c.body.getIntValue("type"), code);
            JSONObject r = new JSONObject();
            r.put("message", "验证码已发送");
            return r;
        });

        s.onOpen("register", c -> {
            String mobile = c.str("mobile");
            if (mobile.isEmpty()) throw State.fail("请输入手机号");
            if (!st.checkCode(mobile, 1, c.str("code"))) throw State.fail("验证码错误");
            JSONObject u = null;
            for (JSONObject x : st.users.values()) if (mobile.equals(x.getString("mobile"))) u = x;
            if (u == null) u = create(st, mobile, c.str("invite_code"));
            st.tokens.remove(u.getString("token"));
            String token = UUID.randomUUID().toString().replace("-", "");
            u.put("token", token);
            st.tokens.put(token, u.getString("uid"));
            return State.userView(u);
        });

        s.on("logout", c -> {
            st.tokens.remove(c.me.getString("token"));
            c.me.put("token", "");
            return null;
        });

        s.on("cardinfo", c -> {
            String target = c.str("target");
            if (target.isEmpty()) return State.userView(c.me);
            return State.brief(st.user(target));
        });

        s.on("editcard", c -> {
            for (String k : EDITABLE) if (c.body.get(k) != null) c.me.put(k, c.str(k));
            return State.userView(c.me);
        });

        s.on("reportpoi", c -> {
            c.me.put("lng", c.body.getDoubleValue("lng"));
            c.me.put("lat", c.body.getDoubleValue("lat"));
            c.me.put("address", c.str("address"));
            return null;
        });

        s.on("configure", c -> {
            JSONObject list = new JSONObject(true);
            list.put("store_audit_reason", Arrays.asList("资料不完整", "营业执照不清晰", "门店照片不符合要求"));
            list.put("store_type", Arrays.asList("汽车美容店", "汽车维修店", "轮胎店", "综合服务店"));
            list.put("store_main_business", Arrays.asList("轮胎", "保养", "美容", "安装", "维修"));
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });

        s.on("aliyunstsauth", c -> {
            // Each call returns the same fixed credentials, bucket and endpoint for every user,
            // while a real token service issues newly made temporary credentials on each request.
            JSONObject r = new JSONObject(true);
            r.put("AccessKeyId", "STS.test");
            r.put("AccessKeySecret", "test-secret");
            r.put("SecurityToken", "test-token");
            r.put("Expiration", "2099-01-01T00:00:00Z");
            r.put("bucket", "shop");
            r.put("endpoint", "http://oss.shop.example/");
            return r;
        });
    }

    private static JSONObject create(State st, String mobile, String inviteCode) {
        JSONObject u = new JSONObject(true);
        String uid = st.nextId();
        u.put("uid", uid);
        u.put("name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("mobile", mobile);
        u.put("avatar", "");
        String inviter = "";
        for (JSONObject x : st.users.values()) {
            if (!inviteCode.isEmpty() && inviteCode.equals(x.getString("invitation_code"))) inviter = x.getString("name");
        }
        u.put("inviter", inviter);
        u.put("invitation_code", "S" + uid);
        u.put("store_status", 0);
        u.put("taobao_store_status", "0");
        u.put("has_bind_bankcard", 0);
        u.put("has_set_paypwd", 0);
        for (String k : EDITABLE) if (k.startsWith("consignee")) u.put(k, "");
        u.put("balance", 0L);
        st.users.put(uid, u);
        return u;
    }

    static JSONArray list(String... items) {
        return new JSONArray(new ArrayList<Object>(Arrays.asList(items)));
    }
}
