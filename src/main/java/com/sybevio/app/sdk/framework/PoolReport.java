/*
 * Builds device description strings from Build and the context PoolSdkHelper.init stores, and
 * posts named events as form fields to the reporturl config value. The context-based getters
 * therefore need init to have run; all but getPhoneResolution turn lookup failures into an empty
 * string.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * 设备信息与事件上报（上报地址为 poolsdk.xml 的 reporturl）
 */
public class PoolReport {
	/**
	 * Starts empty; whatever it holds at report time is sent as openId.
	 */
	public static String open_id = "";

	public static String getBuildInfo() {
		// Joined with pipes, e.g. maker|model|release.
		return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
	}

	public static String getBuildInfo3() {
		return Build.FINGERPRINT;
	}

	public static String GetNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) PoolSdkHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives an empty string, otherwise a type name such as WIFI or
			// MOBILE.
			return info == null ? "" : info.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersion() {
		try {
			String versionName = PoolSdkHelper.context.getPackageManager()
					.getPackageInfo(PoolSdkHelper.context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneResolution() {
		DisplayMetrics dm = PoolSdkHelper.context.getResources().getDisplayMetrics();
		// Pixel size as width*height, e.g. 1080*2340.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static void reportEventWithEventType(String eventType) {
		report(eventType, "");
	}

	public static void reportLoginCheckOrCreateOrderFailed(String type, String msg) {
		// The suffix makes the event type, e.g. login_check becomes login_check_failed.
		report(type + "_failed", msg);
	}

	/**
	 * The POST blocks the calling thread until it finishes or times out; failures are logged,
	 * never thrown to the caller.
	 */
	private static void report(String eventType, String msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("eventType", eventType);
		// A null message is sent as an empty field.
		params.put("msg", msg == null ? "" : msg);
		params.put("openId", open_id);
		params.put("gameSimpleName", PoolSdkConfig.getConfigByKey("gamesimplename"));
		params.put("sdkSimpleName", PoolSdkConfig.getConfigByKey("sdksimplename"));
		try {
			OkHttpClientManager.getInstance().reportPost(PoolSdkConfig.getConfigByKey("reporturl"), params);
		} catch (Exception e) {
			PoolSdkLog.logError("report " + eventType + " error", e);
		}
	}
}
