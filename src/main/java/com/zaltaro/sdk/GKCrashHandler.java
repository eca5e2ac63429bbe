/*
 * Installs one shared handler as the process default for uncaught exceptions; on a crash it builds
 * a JSON record with type, device, time and stack trace, sends it as a one-element array through
 * GKNetManager, and waits for that send before handing the exception to the handler that was
 * default at init.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未捕获异常上报到 SDK 服务器，再交给原来的处理器
 */
public class GKCrashHandler implements Thread.UncaughtExceptionHandler {

    private static GKCrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized GKCrashHandler getInstance() {
        if (instance == null) {
            instance = new GKCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is what GKNetManager uses to look up the server URL, so init
        // must run before a crash can be reported.
        GKNetManager.context = context.getApplicationContext();
        // 已安装时不再替换，否则原处理器会变成自己
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("index_type", "crash_uncaughtException");
            jsonObject.put("device_name", android.os.Build.MANUFACTURER);
            jsonObject.put("device_version", android.os.Build.VERSION.RELEASE);
            // Seconds since the epoch.
            jsonObject.put("create_time", System.currentTimeMillis() / 1000);
            jsonObject.put("body", Log.getStackTraceString(ex));
            // 等上报完成（最多3秒），进程随后可能被结束
            GKNetManager.sendAppErrorMsg(new JSONArray().put(jsonObject).toString()).join(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no handler existed before init, the exception stops here after the report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
