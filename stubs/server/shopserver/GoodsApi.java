// Part of the replacement backend for tests and local runs: goods, goods orders and payment.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

class GoodsApi {
    static final String[] LIST_FIELDS = {"id", "name", "cover", "price", "store_price", "stock"};
    static final String[] ORDER_FIELDS = {"id", "pid", "name", "cover", "num", "amount", "addtime", "status", "paystatus"};

    static void register(ShopServer s) {
        State st = s.state;
        for (Object o : loadProducts()) st.products.add((JSONObject) o);

        s.on("productlist", c -> {
            int skip = c.body.getIntValue("skip"), limit = c.body.getIntValue("limit") > 0 ? c.body.getIntValue("limit") : 20;
            JSONArray list = new JSONArray();
            for (int i = skip; i < st.products.size() && list.size() < limit; i++) list.add(State.pick(st.products.get(i), LIST_FIELDS));
            JSONObject r = new JSONObject();
            r.put("list", list);
            return r;
        });

        s.on("productinfo", c -> product(st, c.str("id")));

        s.on("productcommentlist", c -> st.commentList(st.productComments.get(product(st, c.str("id")).getString("id")), 0, Integer.MAX_VALUE));

        s.on("addorder", c -> {
            JSONArray ids = State.strs(c.body.getJSONArray("product_ids")), nums = State.strs(c.body.getJSONArray("buy_nums"));
            if (ids.isEmpty() || ids.size() != nums.size()) throw State.fail("请选择商品");
            for (int i = 0; i < ids.size(); i++) {
                int num = nums.getIntValue(i);
                if (num < 1) throw State.fail("购买数量不正确");
                if (product(st, ids.getString(i)).getIntValue("stock") < num) throw State.fail("库存不足");
            }
            JSONObject first = null;
            boolean storePrice = c.me.getIntValue("store_status") == 2;
            for (int i = 0; i < ids.size(); i++) {
                JSONObject p = product(st, ids.getString(i));
                int num = nums.getIntValue(i);
                p.put("stock", p.getIntValue("stock") - num);
                JSONObject o = new JSONObject(true);
                o.put("id", st.nextId());
                o.put("uid", c.uid);
                o.put("pid", p.getString("id"));
                o.put("name", p.getString("name"));
                o.put("cover", p.getString("cover"));
                o.put("num", String.valueOf(num));
                o.put("amount", String.valueOf(p.getLongValue(storePrice ? "store_price" : "price") * num));
                o.put("addtime", String.valueOf(State.now()));
                o.put("status", "1");
                o.put("paystatus", "0");
                o.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.getString("id"));
                for (String k : AccountApi.EDITABLE) if (k.startsWith("consignee")) o.put(k, c.me.getString(k));
                st.orders.put(o.getString("id"), o);
                if (first == null) first = o;
            }
            return State.pick(first, "id", "amount", "name");
        });

        s.on("orderlist", c -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : st.orders.values()) if (c.uid.equals(o.getString("uid"))) mine.add(State.pick(o, ORDER_FIELDS));
            JSONObject r = new JSONObject();
            r.put("list", State.page(mine, 0, Integer.MAX_VALUE));
            return r;
        });

        s.on("orderinfo", c -> {
            JSONObject r = new JSONObject(true);
            r.putAll(order(st, c));
            r.remove("uid");
            return r;
        });

        s.on("addordercomment", c -> {
            JSONObject o = order(st, c.str("order_id"), c.uid);
            String pid = c.str("product_id").isEmpty() ? o.getString("pid") : c.str("product_id");
            if (!pid.equals(o.getString("pid"))) throw State.fail("订单中没有该商品");
            if (c.str("content").isEmpty()) throw State.fail("请输入评价内容");
            Object star = c.body.get("star") == null ? 5 : c.body.get("star");
            st.productComments.computeIfAbsent(pid, k -> new ArrayList<>())
                    .add(State.comment(c.uid, c.str("content"), star, "photo", c.body.getJSONArray("photo")));
            return null;
        });

        s.on("balancepay", c -> {
            JSONObject target = payTarget(st, c);
            long amount = Long.parseLong(target.getString(c.body.getIntValue("type") == 1 ? "money" : "amount"));
            if (c.me.getLongValue("balance") < amount) throw State.fail("余额不足，请选择其他支付方式");
            long balance;
            if (c.body.getIntValue("type") == 1) {
                balance = st.money(c.uid, 2, amount, "支付需求：" + target.getString("title"));
                target.put("status", "3");
                target.put("paystatus", 1);
            } else {
                balance = st.money(c.uid, 2, amount, "购买商品：" + target.getString("name"));
                target.put("paystatus", "1");
            }
            JSONObject r = new JSONObject();
            r.put("balance", balance);
            return r;
        });

        // The prepay parameters are made up here rather than obtained from WeChat Pay: a fixed
        // appid and partnerid, a prepayid built from the id and eight characters of a random
        // nonce, and a sign that is the upper-cased MD5 of the JSON of the other fields. WeChat
        // Pay itself issues the prepayid from its unified-order call and signs the parameters with
        // the merchant's key.
        s.on("unifiedorder", c -> {
            payTarget(st, c);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            JSONObject r = new JSONObject(true);
            r.put("appid", "wx0000000000000000");
            r.put("partnerid", "1900000000");
            r.put("prepayid", "wx" + c.str("id") + nonce.substring(0, 8));
            r.put("package", "Sign=WXPay");
            r.put("noncestr", nonce);
            r.put("timestamp", String.valueOf(State.now()));
            r.put("sign", md5(r.toJSONString()).toUpperCase());
            return r;
        });

        // The order string is built locally, with a fixed app_id, the stored amount divided by 100
        // (1999 becomes total_amount=19.99) and a plain MD5 of the string as sign. Alipay's
        // app-pay order string instead carries the goods in biz_content and is signed with the
        // app's RSA private key.
        s.on("aliorder", c -> {
            JSONObject t = payTarget(st, c);
            String amount = t.getString(c.body.getIntValue("type") == 1 ? "money" : "amount");
            String order = "app_id=2000000000000000&method=alipay.trade.app.pay&out_trade_no=" + c.str("id")
                    + "&total_amount=" + String.format("%.2f", Long.parseLong(amount) / 100.0) + "&timestamp=" + State.now();
            JSONObject r = new JSONObject();
            r.put("order", order + "&sign=" + md5(order));
            return r;
        });
    }

    static JSONArray loadProducts() {
        try {
            Path p = Paths.get("stubs/server/shopserver/products.json");
            if (Files.exists(p)) return JSON.parseArray(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            try (InputStream in = GoodsApi.class.getResourceAsStream("products.json")) {
                if (in == null) throw new IOException("products.json not found (run from the project root)");
                return JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JSONObject product(State st, String id) {
        for (JSONObject p : st.products) if (p.getString("id").equals(id)) return p;
        throw State.fail("商品不存在");
    }

    static JSONObject order(State st, ShopServer.Call c) {
        return order(st, c.str("id"), c.uid);
    }

    static JSONObject order(State st, String id, String uid) {
        JSONObject o = st.orders.get(id);
        if (o == null || !uid.equals(o.getString("uid"))) throw State.fail("订单不存在");
        return o;
    }

    /** The need (type 1) or goods order (type 2) the caller is paying, still unpaid. */
    static JSONObject payTarget(State st, ShopServer.Call c) {
        if (c.body.getIntValue("type") == 1) {
            JSONObject n = NeedApi.need(st, c.str("id"));
            if (!c.uid.equals(n.getString("creatoruid"))) throw State.fail("只能支付自己发布的需求");
            if (!"2".equals(n.getString("status"))) throw State.fail("2".compareTo(n.getString("status")) > 0 ? "请先选择合作者" : "需求已支付");
            return n;
        }
        JSONObject o = order(st, c);
        if ("1".equals(o.getString("paystatus"))) throw State.fail("订单已支付");
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
