/*
 * Helpers for the inner SDK: reading KEY=VALUE asset files, checking whether a package is
 * installed, a random id kept in preferences, build strings, logging, and reading a stream fully
 * as UTF-8 text, which the asset reader relies on.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class CommonUtils {

    /**
     * 读取 assets 下 KEY=VALUE 格式的配置文件，找不到时返回空串
     */
    public static String getConfigValueByName(Context context, String key, String fileName) {
        try {
            // Reads the whole file then splits on \n; trim later strips any \r left by CRLF line
            // ends.
            String[] lines = inputStreamToStr(context.getAssets().open(fileName)).split("\n");
            for (String line : lines) {
                int eq = line.indexOf("=");
                // eq > 0 skips lines with no = or a leading =; the first matching key wins and
                // only the first = splits, so URL=a=b yields a=b.
                if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            // A missing or unreadable file falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        try {
            // Lookup with flags 0 only tests presence; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 首次生成后保存在本地，之后保持不变
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("params_info", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        // An empty stored value counts as absent, so a new random UUID replaces it; commit saves
        // it before returning.
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static String getIDFV() {
        return Build.SERIAL;
    }

    public static String getDeviceInfo() {
        // E.g. release 12 gives android12.
        return "android" + Build.VERSION.RELEASE;
    }

    public static void showLog(String msg) {
        Log.i("GKInnerSdk", msg);
    }

    public static String inputStreamToStr(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Copies in 4096-byte chunks and decodes once at the end, so a multi-byte character split
        // across two chunks still decodes whole.
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed here, so callers must not reuse it.
        is.close();
        return out.toString("UTF-8");
    }
}
