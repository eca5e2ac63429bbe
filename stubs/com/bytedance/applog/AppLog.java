/*
 * Stand-in for the ad-attribution SDK (the real SDK is served only as .aar with private
 * dependencies). Only the members this project calls. Nothing is sent anywhere: each event is
 * recorded through the ILogger given in InitConfig.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class AppLog {
    private static InitConfig config;
    private static String did = "";
    private static String iid = "";
    private static String ssid = "";
    private static String userUniqueId = "";

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        record("init appId=" + initConfig.appId + " channel=" + initConfig.channel + " did=" + did);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getName());
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params + " user=" + userUniqueId);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static String getSsid() {
        return ssid;
    }

    private static void record(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
