// Part of the replacement backend for tests and local runs: balance, wallet rows, pay password and bank card.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class WalletApi {
    static void register(ShopServer s) {
        State st = s.state;

        s.on("balance", c -> balance(c.me));

        s.on("wallet", c -> {
            long time = c.body.getLongValue("time");
            int type = c.body.getIntValue("type");
            List<JSONObject> rows = st.wallet.getOrDefault(c.uid, new ArrayList<JSONObject>());
            JSONArray list = new JSONArray();
            for (int i = rows.size() - 1; i >= 0 && list.size() < 20; i--) {
                JSONObject row = rows.get(i);
                if ((type == 0 || row.getIntValue("type") == type) && (time == 0 || row.getLongValue("time") < time)) {
                    list.add(State.pick(row, "time", "remark", "amount"));
                }
            }
            JSONObject r = balance(c.me);
            r.put("list", list);
            return r;
        });

        s.on("paypwdset", c -> {
            if (c.str("pwd").isEmpty()) throw State.fail("请输入支付密码");
            if (!st.checkCode(c.me.getString("mobile"), 3, c.str("code"))) throw State.fail("验证码错误");
            c.me.put("paypwd", c.str("pwd"));
            c.me.put("has_set_paypwd", 1);
            return null;
        });

        s.on("paypwdcheck", c -> {
            checkPwd(c);
            return null;
        });

        s.on("withdraw", c -> {
            checkPwd(c);
            long amount = c.body.getLongValue("amount");
            if (amount < 1) throw State.fail("提现金额最少为1");
            if (amount * 100 > c.me.getLongValue("balance")) throw State.fail("提现金额不能大于余额");
            st.money(c.uid, 2, amount * 100, "提现");
            return null;
        });

        s.on("bindbankcard", c -> {
            if (!st.checkCode(c.str("mobile"), 2, c.str("code"))) throw State.fail("验证码错误");
            if (c.str("username").isEmpty() || c.str("cardnum").isEmpty()) throw State.fail("请填写持卡人和卡号");
            c.me.put("card_username", c.str("username"));
            c.me.put("cardnum", c.str("cardnum"));
            c.me.put("has_bind_bankcard", 1);
            return null;
        });

        s.on("bankcardinfo", c -> {
            JSONObject r = new JSONObject();
            r.put("cardnum", c.me.getString("cardnum") == null ? "" : c.me.getString("cardnum"));
            return r;
        });

        s.on("unbindbankcard", c -> {
            c.me.remove("cardnum");
            c.me.put("has_bind_bankcard", 0);
            return null;
        });
    }

    static JSONObject balance(JSONObject u) {
        JSONObject r = new JSONObject();
        r.put("balance", u.getLongValue("balance"));
        return r;
    }

    static void checkPwd(ShopServer.Call c) {
        String pwd = c.me.getString("paypwd");
        if (pwd == null) throw State.fail("请先设置支付密码");
        if (!pwd.equalsIgnoreCase(c.str("pwd"))) throw State.fail("支付密码错误");
    }
}
