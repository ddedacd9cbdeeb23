/*
 * Wraps each server endpoint the app uses in one method that fills a new fastjson JSONObject with
 * request fields and posts it through HttpEngine to the matching Config1 URL. Most methods take a
 * ResultCallBack and pass the engine's onSuccess and onFailure straight to it, so the caller gets
 * the raw response object or the failure code string. The methods without a callback either store
 * part of the response through SharedPreferencesUtils or App for later readers, or drop it, and
 * their failures go nowhere. One shared instance, created by the first getInstance call, holds the
 * application context that every request hands to HttpEngine.getInstance. Some request bodies also
 * read shared app state at call time, such as the push id, the current location and the address,
 * from static members of App.
 */
package com.zenvirio.shopApp.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.bean.CooperationInfoBean;
import com.zenvirio.shopApp.bean.ShopAuthBean;
import com.zenvirio.shopApp.bean.ShopInfoBean;
import com.zenvirio.shopApp.bean.TaoBaoAuthBean;
import com.zenvirio.shopApp.bean.UserInfoBean;
import com.zenvirio.shopApp.http.Config1;
import com.zenvirio.shopApp.http.HttpEngine;
import com.zenvirio.shopApp.http.ResultCallBack;
import com.zenvirio.shopApp.utils.PublicMethod;
import com.zenvirio.shopApp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * Apart from the two context fields, nothing here carries data from one request to the next. Each
 * method builds its own body and its own wrapper callback, so the methods do not depend on the
 * order in which they are called.
 */
public class HttpRequestManager {
    /**
     * Created lazily by whichever getInstance overload runs first. Nothing in this class ever sets
     * it back to null, so the context captured on that first call is used for the rest of the
     * process.
     */
    private static HttpRequestManager instance = null;
    /**
     * Application context taken from the first caller. Every HttpEngine.getInstance call and every
     * SharedPreferencesUtils write below uses this field.
     */
    private Context context;
    /**
     * The context exactly as passed in. It is set only when the Context overload creates the
     * instance; if the BaseActivity overload runs first, it stays null.
     */
    private Context mcontext;

    /**
     * Chosen when the argument's static type is BaseActivity. Keeps only the application context
     * it returns and leaves mcontext unset.
     */
    private HttpRequestManager(BaseActivity context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Keeps both the context as given and its application context.
     */
    private HttpRequestManager(Context context) {
        this.mcontext = context;
        this.context = context.getApplicationContext();
    }

    /**
     * Both static overloads are synchronized on the same class monitor, so two threads racing here
     * cannot create two instances. The argument only matters on the very first call; later calls
     * return the existing instance and ignore the context they pass.
     */
    public static synchronized HttpRequestManager getInstance(BaseActivity context) {
        if (null == instance) {
            instance = new HttpRequestManager(context);
        }
        return instance;
    }

    /**
     * Uses the same lazy creation as the BaseActivity overload. If that overload created the
     * instance, this one returns it as is, with mcontext still null.
     */
    public static synchronized HttpRequestManager getInstance(Context context) {
        if (null == instance) {
            instance = new HttpRequestManager(context);
        }
        return instance;
    }

    /**
     * Sends the request without a caller callback. On success the whole response is turned into a
     * JSON string and given to SharedPreferencesUtils.setOSS. On failure nothing is written, so
     * whatever was stored before stays in place.
     */
    public void getOSS() {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.aliyunstsauth;
        // A new body and wrapper are built per call, and the engine is looked up with the
        // application context rather than a caller's context.
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                // Stores the full response object, not one of its fields, so a reader of the
                // stored string must parse out the parts it needs.
                SharedPreferencesUtils.setOSS(context, resultInfo.toString());
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Keeps only the response's "list" member, as a JSON object string. fastjson's getJSONObject
     * returns null for a missing key, so a success reply without "list" makes toString throw
     * inside this callback, and nothing is stored.
     */
    public void getConfigure() {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.configure;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                SharedPreferencesUtils.setConfigure(context, resultInfo.getJSONObject("list").toString());
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Works like getConfigure, except that "list" is read as a JSON array. getJSONArray also
     * returns null for a missing key, so the same reply shape is required.
     */
    public void getShopService() {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.shop_service_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                SharedPreferencesUtils.setShopService(context, resultInfo.getJSONArray("list").toString());
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Sends the mobile number and the type int unchanged; this class gives type no meaning of its
     * own. The caller's callback must not be null, because every forwarding wrapper in this class
     * calls it without a check and would throw a NullPointerException when the reply arrives.
     */
    public void getSMS(String mobile, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("type", type);
        String URL = Config1.sms;
        // The wrapper only relays: onSuccess gets the response object unchanged and onFailure gets
        // the code string unchanged. The same relay pattern repeats in every method that takes a
        // ResultCallBack.
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                // No field of the response is checked here. "Success" means whatever HttpEngine
                // passes to onSuccess.
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends mobile, code and invite_code as given, plus the push id read from App at the moment of
     * the call.
     */
    public void register(String mobile, String code, String invite_code, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("code", code);
        jsonObject.put("invite_code", invite_code);
        // Read when the request is built, not when it is sent back, so registering before
        // App.pushid is filled sends whatever value App holds at that point.
        jsonObject.put("jpush_id", App.pushid);
        String URL = Config1.register;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Pages with a fixed size of 20; skip is the only paging input. A caller that moves skip
     * forward by the number of items already received asks for skip 0, then 20, then 40 for the
     * first three full pages.
     */
    public void goodsList(int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("skip", skip);
        // The page size is hard-coded here and in the other paged methods, so changing it in one
        // method leaves the others at 20.
        jsonObject.put("limit", 20);
        String URL = Config1.goods_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Looks up one goods entry by its id, sent as a string. No other fields are added.
     */
    public void goodsInfo(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.goods_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Queries Config1.user_info and passes the reply straight back. The reply is not cached,
     * unlike userAddressInfo, which uses the same URL.
     */
    public void otherUserInfo(String target, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        // TextUtils.isEmpty is true for both null and "". Either one leaves "target" out, so the
        // body is empty and the request matches the one userAddressInfo sends.
        if (!TextUtils.isEmpty(target)) {
            jsonObject.put("target", target);
        }
        String URL = Config1.user_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Posts an empty body to Config1.user_info, the same request as otherUserInfo(null, ...).
     * Instead of returning the reply, it stores the whole response string through
     * SharedPreferencesUtils.setUserAddressInfo. Failures are ignored, leaving any earlier stored
     * value untouched.
     */
    public void userAddressInfo() {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.user_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                SharedPreferencesUtils.setUserAddressInfo(context, resultInfo.toString());
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * The caller supplies the key, and it is the only key in the body, so each call changes
     * exactly one field. For example, modifyUserInfo("consignee", "X", cb) posts
     * {"consignee":"X"}. The key must be the server's field name, because it is not checked here.
     */
    public void modifyUserInfo(String modifyname, String value, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(modifyname, value);
        String URL = Config1.modify_user;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Posts to the same endpoint as the two-argument overload but always sends all six consignee
     * fields together. Each getter's current value goes into the body, so the bean should be fully
     * filled before the call.
     */
    public void modifyUserInfo(UserInfoBean userInfoBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("consignee", userInfoBean.getConsignee());
        jsonObject.put("consignee_mobile", userInfoBean.getConsignee_mobile());
        jsonObject.put("consignee_province", userInfoBean.getConsignee_province());
        jsonObject.put("consignee_city", userInfoBean.getConsignee_city());
        jsonObject.put("consignee_region", userInfoBean.getConsignee_region());
        jsonObject.put("consignee_address", userInfoBean.getConsignee_address());
        String URL = Config1.modify_user;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches discussion data for one goods id. Unlike the dynamic, shop and user discussion lists
     * below, no skip or limit is sent.
     */
    public void getGoodsDiscussInfo(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.goods_discuss;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Copies eight bean fields one-to-one into the body under the server's key names. The three
     * image fields carry whatever values the caller put in the bean; this method does no uploading
     * itself.
     */
    public void taobaoAuth(TaoBaoAuthBean taoBaoAuthBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("store_name", taoBaoAuthBean.getStore_name());
        jsonObject.put("linkman", taoBaoAuthBean.getLinkman());
        jsonObject.put("mobile", taoBaoAuthBean.getMobile());
        jsonObject.put("code", taoBaoAuthBean.getCode());
        jsonObject.put("store_link", taoBaoAuthBean.getStore_link());
        jsonObject.put("idcard_front_img", taoBaoAuthBean.getIdcard_front_img());
        jsonObject.put("idcard_back_img", taoBaoAuthBean.getIdcard_back_img());
        jsonObject.put("user_idcard_img", taoBaoAuthBean.getUser_idcard_img());
        String URL = Config1.taobao_auth;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Copies sixteen bean fields one-to-one. The strings here are the keys sent over the wire:
     * renaming a getter only needs this list updated, while changing a key changes what the server
     * receives.
     */
    public void shopAuth(ShopAuthBean shopAuthBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("store_name", shopAuthBean.getStore_name());
        jsonObject.put("province", shopAuthBean.getProvince());
        jsonObject.put("city", shopAuthBean.getCity());
        jsonObject.put("district", shopAuthBean.getDistrict());
        jsonObject.put("address", shopAuthBean.getAddress());
        jsonObject.put("area", shopAuthBean.getArea());
        jsonObject.put("merchant_name", shopAuthBean.getMerchant_name());
        jsonObject.put("license_num", shopAuthBean.getLicense_num());
        // Passed with whatever type getIs_chain returns; no conversion or range check happens
        // here.
        jsonObject.put("is_chain", shopAuthBean.getIs_chain());
        jsonObject.put("linkman", shopAuthBean.getLinkman());
        jsonObject.put("mobile", shopAuthBean.getMobile());
        jsonObject.put("code", shopAuthBean.getCode());
        jsonObject.put("store_type", shopAuthBean.getStore_type());
        jsonObject.put("main_business", shopAuthBean.getMain_business());
        jsonObject.put("store_cover", shopAuthBean.getStore_cover());
        jsonObject.put("license_img", shopAuthBean.getLicense_img());
        String URL = Config1.shop_auth;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * The caller supplies the text and photo list, but the location comes from App.get_latlng() at
     * send time, so the post carries whatever position App last recorded. get_latlng is called
     * twice, once for each coordinate.
     */
    public void publishDynamic(ArrayList<String> osslist, String content, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("lng", App.get_latlng().longitude);
        jsonObject.put("lat", App.get_latlng().latitude);
        // The photo list goes under the singular key "photo", as in priseGoods. The cooperation
        // and refund methods use "photos".
        jsonObject.put("photo", osslist);
        String URL = Config1.publish_dynamic;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches the dynamic list starting from a tid that is passed through unchanged, including
     * null.
     */
    public void dynamicList(String tid, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        // The type is fixed to "square", so this method can only ask for that list; a different
        // type would need another parameter.
        jsonObject.put("type", "square");
        jsonObject.put("tid", tid);
        String URL = Config1.dynamic_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Uses the same 20-per-page skip paging as goodsList, but with no tid or type, so only the
     * offset picks the page.
     */
    public void myDynamicList(int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("limit", 20);
        jsonObject.put("skip", skip);
        String URL = Config1.my_dynamic_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Deletes by tid alone. The reply is forwarded, and this class keeps no local list that would
     * need updating.
     */
    public void delDynamic(String tid, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        String URL = Config1.del_dynamic;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches one dynamic by tid. The same key, "tid", is used by the delete, discussion and like
     * methods that follow.
     */
    public void dynamicInfo(String tid, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        String URL = Config1.dynamic_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Lists the comments on one dynamic. tid picks the dynamic and skip the offset, with 20
     * comments per page.
     */
    public void getDynamicDiscussInfo(String tid, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        String URL = Config1.dynamic_discuss_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends the comment content exactly as given. No empty or length check is made here, so the
     * server's reply is the only place such input is rejected.
     */
    public void publishDynamicDiscussInfo(String tid, String content, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("content", content);
        String URL = Config1.publish_dynamic_discuss;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * The type int is forwarded unchanged. This class does not decide what a given value does to
     * the dynamic.
     */
    public void priseDynamic(String tid, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("type", type);
        String URL = Config1.prise_dynamic;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Lists the users recorded for a dynamic on Config1.prise_dynamic_user_list, paged 20 at a
     * time by skip.
     */
    public void getDynamicPriseUserList(String tid, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        String URL = Config1.prise_dynamic_user_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends product ids and quantities as two parallel arrays. Nothing here checks that they have
     * the same length or order, so the caller must keep index i of each list on the same item. For
     * example, ["p1","p2"] with ["1","3"] pairs p1 with 1 and p2 with 3.
     */
    public void createOrder(ArrayList<String> productids, ArrayList<String> buynums, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("product_ids", productids);
        jsonObject.put("buy_nums", buynums);
        String URL = Config1.create_order;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an empty body, so no paging, status or filter is requested from this side.
     */
    public void goodsOrderList(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.goods_order_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches one order by id; the reply is forwarded unchanged.
     */
    public void goodsOrderInfo(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.goods_order_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * star is a float here, so a value such as 4.5 goes into the body as is. priseCooperationOwner
     * and priseCooperationShop take an int star instead. Photos go under the key "photo".
     */
    public void priseGoods(String order_id, String product_id, String content, float star, ArrayList<String> ossphotolist, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("order_id", order_id);
        jsonObject.put("product_id", product_id);
        jsonObject.put("star", star);
        jsonObject.put("photo", ossphotolist);
        String URL = Config1.prise_goods;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends id as a long, together with target, type, a page size of 20 and the caller's skip, and
     * passes the reply back.
     */
    public void getChartList(long id, String target, String type, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("type", type);
        jsonObject.put("target", target);
        jsonObject.put("limit", 20);
        jsonObject.put("skip", skip);
        String URL = Config1.chart_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Posts to the same chart_list endpoint, but with a String id and no target. Both the response
     * and any failure are discarded, so callers get no data back from this overload.
     */
    public void getChartList(String id, String type, int skip) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("type", type);
        jsonObject.put("limit", 20);
        jsonObject.put("skip", skip);
        String URL = Config1.chart_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Sends the receiver id, an int data_type and the payload. data is a String, so anything else
     * must be turned into a string by the caller before the call.
     */
    public void sendChart(String ruid, int data_type, String data, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruid", ruid);
        jsonObject.put("data_type", data_type);
        jsonObject.put("data", data);
        String URL = Config1.send_chart;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Unlike publishDynamic, the coordinates come from the caller here. Because cates is a raw
     * ArrayList, element types are not checked.
     */
    public void shopList(double lng, double lat, ArrayList cates, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lng", lng);
        jsonObject.put("lat", lat);
        // Null and an empty list are handled the same way: "cates" is left out entirely, rather
        // than sent as null or as [].
        if (cates != null && cates.size() > 0) {
            jsonObject.put("cates", cates);
        }
        String URL = Config1.shop_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * target is put without an emptiness check, unlike otherUserInfo, so a null target still goes
     * into the body under its key.
     */
    public void shopInfo(String target, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target", target);
        String URL = Config1.shop_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Copies eleven bean fields one-to-one. Opening time is sent as four separate fields (start
     * and end hour and minute) exactly as the bean holds them, with no combining or range check
     * here.
     */
    public void modifyShopInfo(ShopInfoBean shopInfoBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", shopInfoBean.getName());
        jsonObject.put("lng", shopInfoBean.getLng());
        jsonObject.put("lat", shopInfoBean.getLat());
        jsonObject.put("address", shopInfoBean.getAddress());
        jsonObject.put("photos", shopInfoBean.getPhotos());
        jsonObject.put("start_hour_time", shopInfoBean.getStart_hour_time());
        jsonObject.put("start_minute_time", shopInfoBean.getStart_minute_time());
        jsonObject.put("end_hour_time", shopInfoBean.getEnd_hour_time());
        jsonObject.put("end_minute_time", shopInfoBean.getEnd_minute_time());
        jsonObject.put("service_phone", shopInfoBean.getService_phone());
        jsonObject.put("cateskill", shopInfoBean.getCateskill());
        String URL = Config1.modify_shop_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends a location report without a caller callback. The type comes from the caller;
     * longitude, latitude, address and push id are read from App statics at call time. The reply
     * and any failure are ignored, so a failed report is not retried here.
     */
    public void updateGPS(int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("lng", App.get_latlng().longitude);
        jsonObject.put("lat", App.get_latlng().latitude);
        jsonObject.put("address", App.address);
        jsonObject.put("jpush_id", App.pushid);
        String URL = Config1.updateGPS;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Sends nine bean fields and no id. modifyCooperation sends the same nine plus "id", so a
     * field added to one of these methods must be added to the other to keep them in step.
     */
    public void publishCooperation(CooperationInfoBean cooperationInfoBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lng", cooperationInfoBean.getLng());
        jsonObject.put("lat", cooperationInfoBean.getLat());
        jsonObject.put("address", cooperationInfoBean.getAddress());
        jsonObject.put("photos", cooperationInfoBean.getPhotos());
        jsonObject.put("title", cooperationInfoBean.getTitle());
        jsonObject.put("desc", cooperationInfoBean.getDesc());
        jsonObject.put("cate", cooperationInfoBean.getCate());
        jsonObject.put("item", cooperationInfoBean.getItem());
        jsonObject.put("money", cooperationInfoBean.getMoney());
        String URL = Config1.publish_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Same body as publishCooperation, with the bean's id added first so the server can tell which
     * entry to change.
     */
    public void modifyCooperation(CooperationInfoBean cooperationInfoBean, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", cooperationInfoBean.getId());
        jsonObject.put("lng", cooperationInfoBean.getLng());
        jsonObject.put("lat", cooperationInfoBean.getLat());
        jsonObject.put("address", cooperationInfoBean.getAddress());
        jsonObject.put("photos", cooperationInfoBean.getPhotos());
        jsonObject.put("title", cooperationInfoBean.getTitle());
        jsonObject.put("desc", cooperationInfoBean.getDesc());
        jsonObject.put("cate", cooperationInfoBean.getCate());
        jsonObject.put("item", cooperationInfoBean.getItem());
        jsonObject.put("money", cooperationInfoBean.getMoney());
        String URL = Config1.modify_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the current location, read from App, with no paging fields.
     */
    public void myCooperationList(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lng", App.get_latlng().longitude);
        jsonObject.put("lat", App.get_latlng().latitude);
        String URL = Config1.my_cooperation_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an empty body, so the reply depends only on what the server ties to the request
     * itself.
     */
    public void myApplyCooperationList(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.my_apply_cooperation_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches one cooperation entry by id; the reply is forwarded unchanged.
     */
    public void cooperationInfo(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.cooperation_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an id and an int type, forwarded unchanged. As with priseDynamic, this class gives
     * type no meaning.
     */
    public void priseCooperation(String id, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("type", type);
        String URL = Config1.prise_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the entry id to Config1.apply_cooperation.
     */
    public void applyCooperation(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.apply_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Deletes by id alone and forwards the reply.
     */
    public void delCooperation(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.del_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the entry id to Config1.need_cooperation; the reply goes back as received.
     */
    public void needCooperation(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.need_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Lists the users on Config1.apply_cooperation_user_list for one id, with no paging fields,
     * unlike the like-user lists below.
     */
    public void applyCooperationUserList(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.apply_cooperation_user_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Combines the device location from App with the caller's skip, keyword, type and tag list,
     * using a page size of 20.
     */
    public void cooperationList(int skip, String keyword, int type, ArrayList tags, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lng", App.get_latlng().longitude);
        jsonObject.put("lat", App.get_latlng().latitude);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        // Only null leaves the keyword out. An empty string is still sent as "keyword":"", which
        // differs from how shopList treats an empty cates list.
        if (keyword != null) {
            jsonObject.put("keyword", keyword);
        }
        jsonObject.put("type", type);
        // tags must not be null, because size() is called on it without a check. An empty list
        // leaves out the key, which is "items" on the wire, not "tags".
        if (tags.size() > 0) {
            jsonObject.put("items", tags);
        }
        String URL = Config1.cooperation_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the entry id to Config1.complete_cooperation.
     */
    public void completeCooperation(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.complete_cooperation;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * amount is a String, so its formatting (for example "12.50") is up to the caller. status and
     * the raw photos list are put as given.
     */
    public void applyRefund(String id, String reason, String amount, int status, ArrayList photos, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("reason", reason);
        jsonObject.put("amount", amount);
        jsonObject.put("status", status);
        jsonObject.put("photos", photos);
        String URL = Config1.apply_refund;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Fetches refund details by id and forwards the reply.
     */
    public void refundInfo(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.refund_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * agree is an int forwarded unchanged; the accepted values are defined by the server, not
     * here.
     */
    public void dealRefundInfo(String id, int agree, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("agree", agree);
        String URL = Config1.deal_refund;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Takes an int star, unlike priseGoods, and sends photos under the key "photos".
     */
    public void priseCooperationOwner(String id, int star, String content, ArrayList photos, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("star", star);
        jsonObject.put("content", content);
        jsonObject.put("photos", photos);
        String URL = Config1.prise_cooperation_owner;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Same shape as priseCooperationOwner plus a tag list, which goes out under the singular key
     * "tag"; cooperationList uses "items" for its tags.
     */
    public void priseCooperationShop(String id, int star, String content, ArrayList tags, ArrayList photos, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("star", star);
        jsonObject.put("content", content);
        jsonObject.put("tag", tags);
        jsonObject.put("photos", photos);
        String URL = Config1.prise_cooperation_shop;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * The tid parameter is sent under the key "id". The page size is 20, and skip comes from the
     * caller.
     */
    public void getCooperationPriseUserList(String tid, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", tid);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        String URL = Config1.prise_cooperation_user_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Calls the same endpoint as getCooperationPriseUserList, but the paging is fixed at skip 0
     * and limit 6, so only the first six entries are ever requested.
     */
    public void getCooperationPriseUserList2(String tid, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", tid);
        jsonObject.put("skip", 0);
        jsonObject.put("limit", 6);
        String URL = Config1.prise_cooperation_user_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends the mobile number and code pair together with the holder name and card number, all as
     * given.
     */
    public void addCard(String mobile, String code, String username, String cardnum, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobile);
        jsonObject.put("code", code);
        jsonObject.put("username", username);
        jsonObject.put("cardnum", cardnum);
        String URL = Config1.add_card;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an empty body; no card id is passed from this side.
     */
    public void cardInfo(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.card_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Also sends an empty body, so the request names no particular card.
     */
    public void delCard(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.del_card;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * The body carries PublicMethod.md5(pwd), not pwd itself. checkPayPass and applyMoney apply
     * the same call, so all three send matching values only as long as they keep using the same
     * function.
     */
    public void addPayPass(String pwd, String code, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pwd", PublicMethod.md5(pwd));
        jsonObject.put("code", code);
        String URL = Config1.add_paypass;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the transformed password; the reply, whether match or not, goes to the caller
     * unchanged.
     */
    public void checkPayPass(String pwd, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pwd", PublicMethod.md5(pwd));
        String URL = Config1.check_paypass;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends the request without a caller callback. It reads "balance" from the reply as a long and
     * hands it to App.setBlance, so callers read the figure from App afterwards. A failed request
     * leaves the previous value.
     */
    public void blance() {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.blance;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                        App.setBlance(resultInfo.getLong("balance"));
            }

            @Override
            public void onFailure(String resultCode) {
            }
        });
    }

    /**
     * Sends an id and an int type to Config1.pay_blance; neither value is interpreted here.
     */
    public void payBlance(String id, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("type", type);
        String URL = Config1.pay_blance;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends time as a long, with no conversion here, so the caller must supply it in whatever unit
     * the server expects.
     */
    public void myAccount(long time, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("time", time);
        jsonObject.put("type", type);
        String URL = Config1.my_account;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * amount is an int here, unlike applyRefund's String amount. The password goes through the
     * same PublicMethod.md5 call as addPayPass.
     */
    public void applyMoney(String pwd, int amount, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pwd", PublicMethod.md5(pwd));
        jsonObject.put("amount", amount);
        String URL = Config1.apply_money;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an empty body and forwards the reply; no auth data is cached here.
     */
    public void shopAuthInfo(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.shop_auth_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends an empty body and forwards the reply unchanged.
     */
    public void taoBaoAuthInfo(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.taobao_auth_info;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Pages through the list for one target at 20 per page, using Config1.shop_discuss_list.
     */
    public void getShopPriseList(String target, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target", target);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        String URL = Config1.shop_discuss_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Same paging as getShopPriseList, but posts to Config1.user_discuss_list.
     */
    public void getUserPriseList(String target, int skip, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target", target);
        jsonObject.put("skip", skip);
        jsonObject.put("limit", 20);
        String URL = Config1.user_discuss_list;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Only forwards the reply. It does not clear any stored preferences or App state itself, so
     * any local sign-out cleanup falls to the caller's callback.
     */
    public void logout(final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        String URL = Config1.logout;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * The order id goes under the key "id". This method and payAliOrder build the same body and
     * differ only in the target URL.
     */
    public void payWxOrder(String order_id, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", order_id);
        jsonObject.put("type", type);
        String URL = Config1.pay_wx_order;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Same body as payWxOrder, posted to Config1.pay_ali_order instead.
     */
    public void payAliOrder(String order_id, int type, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", order_id);
        jsonObject.put("type", type);
        String URL = Config1.pay_ali_order;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Unlike the fixed-page methods, the caller chooses limit here. id is sent alongside it.
     */
    public void orderMessage(String id, int limit, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("limit", limit);
        jsonObject.put("id", id);
        String URL = Config1.order_message;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Uses a fixed limit of 100 rather than the 20 used by the other lists.
     */
    public void getSystemMsg(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        // Changing this number only affects system messages; orderMessage takes its limit from the
        // caller.
        jsonObject.put("limit", 100);
        jsonObject.put("id", id);
        String URL = Config1.system_message;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the id to Config1.pay_message and forwards the reply.
     */
    public void payRemind(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.pay_message;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }

    /**
     * Sends only the id to Config1.jobdoneremind; like the other relays, it needs a non-null
     * callback.
     */
    public void jobDoneRemind(String id, final ResultCallBack resultCallBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        String URL = Config1.jobdoneremind;
        HttpEngine.getInstance(context).doPost(URL, jsonObject, new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject resultInfo) {
                resultCallBack.onSuccess(resultInfo);
            }

            @Override
            public void onFailure(String resultCode) {
                resultCallBack.onFailure(resultCode);
            }
        });
    }
}
