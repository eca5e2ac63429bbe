/*
 * Sends one delayed payment-confirmation request on a background thread and passes the server's
 * reply to a listener. The thread waits 15 seconds, then sends a GET request with the stored
 * open_id, login_key and app identifiers to the server's trade notify path. On HTTP 200 it gives
 * the response body to the listener. The static isPollingEnd flag is cleared before the thread
 * starts and set again when the thread ends, so calls made while a request is pending return at
 * once.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayConfirmPolling {

    //确保只有一个支付确认轮询线程
    private static boolean isPollingEnd = true;

    /**
     * 支付确认轮询
     */

    public static void polling(final Activity activity, final PayConfirmPollingListener listener) {

        if (!isPollingEnd) return;

        isPollingEnd = false;

        new Thread(new Runnable() {
            @Override
            public void run() {


                Log.i("GKInnerSdk", "开始进行支付确认轮询");

                // The flag is reset here so that a call with a null activity does not block later
                // polls.
                if (activity == null) {
                    Log.i("GkInnerSdk", "activity被销毁了");
                    isPollingEnd = true;
                    return;
                }


                // _t is the current time in whole seconds, so a URL looks like
                // base/trade/list/notify?_t=1234&format=json&open_id=...
                String uri = Constant.getServerUrl(activity) + "/trade/list/notify?_t=" + System.currentTimeMillis()/1000;

                //获取存到sp的信息
                SharedPreferences sp = activity.getSharedPreferences("params_info", Context.MODE_PRIVATE);
                // Missing entries default to empty strings, which are still sent as empty
                // parameters.
                String open_id = sp.getString("openId", "");
                String login_key = sp.getString("loginKey", "");
                String app_id = sp.getString("appId", "");
                String game_id = sp.getString("appId", "");
                Map<String, String> params = new HashMap<>();
                params.put("format", "json");
                params.put("open_id", open_id);
                params.put("login_key", login_key);
                params.put("app_id", app_id);
                params.put("game_id", game_id);

                //拼接参数
                for (String key:params.keySet()) {
                    // Values are appended without URL encoding, in HashMap iteration order.
                    uri += "&" + key + "=" + params.get(key);
                }

                HttpURLConnection con = null;

                //只记录不含参数的链接，避免login_key出现在日志中
                Log.i("GKInnerSdk", uri.split("&")[0]+"--支付确认轮询请求链接");

                try {
                    //线程延时15秒
                    Thread.sleep(15000L);
                    // Only a 5-second connect timeout is set; reading uses the connection's
                    // default timeout.
                    con = (HttpURLConnection) new URL(uri).openConnection();
                    con.setConnectTimeout(5 * 1000);
                    con.connect(); // 连接
                    int code = con.getResponseCode(); // 获取响应码
                    Log.i("GKInnerSdk", code+"=支付确认轮询返回码");
                    //得到输入流
                    if (code == HttpURLConnection.HTTP_OK) {
                        String str = CommonUtils.inputStreamToStr(con.getInputStream());
                        Log.i("GKInnerSdk", str+"=支付确认轮询返回结果");
                        // With a null listener the body is still read and logged, but isOpenPay
                        // stays unchanged.
                        if (listener != null) {
                            //将纪录是否打开充值窗口的状态重置为false
                            GKSdkManager.isOpenPay = false;
                            //回调充值通知
                            listener.paySuccess(str);
                        }

                    }
                } catch (InterruptedException | MalformedURLException e) {
                    e.printStackTrace();
                }  catch (ProtocolException e) {
                    e.printStackTrace();
                }  catch (IOException e) {
                    e.printStackTrace();
                }
                // con is still null if the sleep or URL parsing threw, so only an opened
                // connection is disconnected.
                if (con != null) {
                    con.disconnect();
                }

                // Also reached after any caught exception, so a failed request still allows the
                // next poll.
                isPollingEnd = true;

            }
        }).start();
    }

    /**
     * paySuccess runs on the background thread, not the UI thread, and receives the raw response
     * body.
     */
    public interface PayConfirmPollingListener {

        void paySuccess(String result);

    }
}
