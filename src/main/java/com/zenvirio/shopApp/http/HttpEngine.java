/*
 * Sends the app's HTTP requests and hands results to callers through ResultCallBack or
 * ResultCallBack2. doPost adds the user's uid and token plus a client_info block, sends JSON, and
 * reduces the server's success/error envelope to onSuccess or a single failure string. doIcometGet
 * (asynchronous) and doGet (blocking) fetch raw text and always pass it on as JSON array text. One
 * shared instance, created by the first getInstance call, keeps the device id and version name
 * read at construction, plus two lazily created HttpUtils clients.
 */
package com.zenvirio.shopApp.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenvirio.shopApp.App;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.utils.PublicMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalHttp;

import org.apache.http.entity.StringEntity;

/**
 * Http通讯请求管理类
 */
public class HttpEngine extends FinalHttp {
    private static final String TAG = "response==:";

    /**
     * Unlike NO, this field is not final and can be reassigned at runtime.
     */
    public static String OK = "netWorkOk";

    public static final String NO = "noNetWork";

    /**
     * Only the BaseActivity constructor sets mContext and only the Context constructor sets
     * context. toast inflates its view from mContext, so it needs an instance built from a
     * BaseActivity.
     */
    private BaseActivity mContext;
    private Context context;

    private HttpUtils httpUtils;
    private HttpUtils httpUtils2;

    static FinalHttp fh = new FinalHttp();

    /**
     * Lazily created singleton. The context passed on the first getInstance call is the one the
     * instance keeps; later calls ignore their argument.
     */
    private static HttpEngine instance = null;

    String device_id = "";
    String versonName = "";

    /**
     * Reads the device id and version name once. Every later doPost reuses them in client_info.
     * TelephonyManager.getDeviceId requires the phone-state permission at runtime.
     */
    public HttpEngine(Context context) {
        this.context = context;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
        versonName = PublicMethod.getVersionName(context);
    }

    public HttpEngine(BaseActivity context) {
        this.mContext = context;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
        versonName = PublicMethod.getVersionName(mContext);
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one instance.
     */
    public static synchronized HttpEngine getInstance(BaseActivity context) {
        if (instance == null) {
            instance = new HttpEngine(context);
        }
        return instance;
    }

    public static synchronized HttpEngine getInstance(Context context) {
        if (instance == null) {
            instance = new HttpEngine(context);
        }
        return instance;
    }


    /**
     * post请求，加了一些其他的参数
     */
    public void doPost(String url, JSONObject param, final ResultCallBack callBack) {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        // Timeouts are reapplied on every call even though the client is created only once.
        httpUtils.configTimeout(10000);
        httpUtils.configSoTimeout(10000);
        // 设置缓存过期时间
        httpUtils.configCurrentHttpCacheExpiry(10000);

        // With no logged-in user, uid and token are sent as empty strings rather than left out.
        if (App.getInstance().getUserInfo() != null) {
            param.put("uid", App.getInstance().getUserInfo().getUid());
            param.put("token", App.getInstance().getUserInfo().getToken());
        } else {
            param.put("uid", "");
            param.put("token", "");
        }

        JSONObject clientInfo = new JSONObject();
        clientInfo.put("type", "1");
        clientInfo.put("version", versonName);
        clientInfo.put("device_id", device_id);
        // These client_info values are fixed literals and are not read from the device.
        clientInfo.put("network", "2g"); // 网络类型
        clientInfo.put("isp", "");  //运营商
        clientInfo.put("ssid", "");

        param.put("client_info", clientInfo);

        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        try {
            // UTF-8 is always supported by Java, so this catch block never runs in practice.
            params.setBodyEntity(new StringEntity(param.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        // 请求体含token，不写入日志
        Log.i(TAG, url + "=======http:  ");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i(TAG, "fail:  " + msg);
                callBack.onFailure("系统或网络异常，请重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    Log.i(TAG, "success:  " + response.result);
                    // A response that is not a JSON object, or one that has no success key, throws
                    // here; the catch below turns that into the generic failure message.
                    JSONObject o = (JSONObject) JSONObject.parse(response.result);

                    if (o.getString("success").equals("1")) {
                        callBack.onSuccess(o);
                    } else {
                        // error is read as a string and parsed again. getString returns the JSON
                        // text of a nested object, so this works whether the server sends error as
                        // an object or as a string.
                        JSONObject err = (JSONObject) JSONObject.parse(o.getString("error"));
                        // Code -1999 is passed on as the code itself, so callers can detect it by
                        // comparing msg with "-1999". For example,
                        // {"success":"0","error":{"code":"-1999","message":"x"}} gives
                        // onFailure("-1999"), while any other code gives onFailure("x").
                        if (err.getString("code").equals("-1999")) {
                            callBack.onFailure(err.getString("code"));
                        } else {
                            callBack.onFailure(err.getString("message"));
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callBack.onFailure("系统或网络异常，请重试");
                }

            }
        });

    }


    /**
     * Comet长连接
     */
    public void doIcometGet(String url, final ResultCallBack2 callBack2) {
        if (httpUtils2 == null) {
            httpUtils2 = new HttpUtils();
            httpUtils2.configTimeout(35000);
        }

        httpUtils2.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i(TAG, "fail:  " + msg);
                callBack2.onFailure("系统或网络错误");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    Log.i(TAG, "success:  " + response.result);

                    // Any "[" anywhere in the text counts. {"a":1} becomes [{"a":1}], but
                    // {"a":[1]} is passed through unchanged as an object.
                    if (response.result.contains("[")) {
                        callBack2.onSuccess(response.result);
                    } else {
                        callBack2.onSuccess("[" + response.result + "]");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callBack2.onFailure("系统或网络错误");
                }

            }
        });

    }


    /**
     * Blocks the calling thread until the response is read. On the Android main thread the
     * connection attempt throws, and the catch below reports it as onFailure, so callers must run
     * this on a background thread. Only HTTP 200 counts as success; the body goes through the same
     * bracket-wrapping rule as doIcometGet.
     */
    public void doGet(String urlStr, final ResultCallBack2 callBack2) {

        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");//设置请求方式
            urlConnection.setReadTimeout(35000);//设置读取超时时间
            urlConnection.setConnectTimeout(5000);//设置连接超时时间

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {//判断请求发送是否成功，200是web服务器的返回码
                InputStream is = urlConnection.getInputStream();//获得服务器返回的流数据
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                // Decodes the bytes with the platform default charset, not a charset taken from
                // the response.
                String result = new String(os.toByteArray());
                System.out.println("***************" + result + "******************");

                if (result.contains("[")) {
                    callBack2.onSuccess(result);
                } else {
                    callBack2.onSuccess("[" + result + "]");
                }


            } else {
                callBack2.onFailure("系统或网络错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack2.onFailure("系统或网络错误");
        }

    }


    /**
     * 弹出Toast消息
     *
     * @param msg
     */
    private void toast(String msg) {
        //注意Toast显示的是所在的Activity
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_msg, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(msg);
        view.setBackgroundResource(R.drawable.custome);
        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.show();
    }


}
