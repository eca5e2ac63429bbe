/*
 * Posts an error message from a new thread and returns that thread, so a caller such as
 * GKCrashHandler can join it to wait for the send.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GKNetManager {

    /** 由 GKCrashHandler.init 设置的 Application 上下文，用于读取 SERVER_URL */
    static Context context;

    /**
     * 在后台线程把错误信息以表单字段 data 提交到 SERVER_URL/app/error
     */
    public static Thread sendAppErrorMsg(final String msg) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The base URL comes from Constant using the context set by
                    // GKCrashHandler.init.
                    HttpURLConnection con = (HttpURLConnection) new URL(Constant.getServerUrl(context) + "/app/error").openConnection();
                    // 5-second limit for opening the connection.
                    con.setConnectTimeout(5 * 1000);
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    OutputStream out = con.getOutputStream();
                    // Form body with one field, e.g. [{"a":1}] is sent as
                    // data=%5B%7B%22a%22%3A1%7D%5D.
                    out.write(("data=" + URLEncoder.encode(msg, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    // Reading the response code is what completes the request and waits for the
                    // reply.
                    Log.i("GKInnerSdk", con.getResponseCode() + "=错误上报返回码");
                    con.disconnect();
                } catch (Exception e) {
                    // Any failure is only printed; the thread ends and a joining caller goes on.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        return thread;
    }
}
