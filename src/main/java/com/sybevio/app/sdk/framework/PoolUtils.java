/*
 * Device identifier helpers, an MD5 hex helper and a JSON-to-Bundle converter; every string getter
 * here returns an empty string rather than null.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PoolUtils {
	public static HashMap<String, String> mobileInfo = new HashMap<String, String>();

	/**
	 * OAID 需要厂商的移动安全联盟服务，这里没有接入，返回空串
	 */
	public static String getOaid(Context context) {
		return "";
	}

	/**
	 * 没有 READ_PHONE_STATE 权限或读不到时返回空串
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMD5Hex(String str) {
		try {
			// Hashes the UTF-8 bytes; 16 digest bytes become 32 lowercase hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns each signed byte into 0 to 255, e.g. -1 into 255, which prints as
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		// ANDROID_ID can come back null, which is mapped to an empty string.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * JSON 转 Bundle，键名不变；rolectime、rolechangetime 存为 long，其余存为字符串
	 */
	public static Bundle parseJsonString2Bundle(String jsonString) {
		Bundle bundle = new Bundle();
		// Malformed JSON leaves the Bundle empty and logs the error.
		try {
			JSONObject json = new JSONObject(jsonString);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if ("rolectime".equals(key) || "rolechangetime".equals(key)) {
					// optLong also parses numeric strings, e.g. "1600" becomes 1600L; anything
					// non-numeric becomes 0.
					bundle.putLong(key, json.optLong(key));
				} else {
					// Every other value is stored as text, e.g. the number 5 as "5".
					bundle.putString(key, json.optString(key));
				}
			}
		} catch (Exception e) {
			PoolSdkLog.logError("parseJsonString2Bundle error", e);
		}
		return bundle;
	}
}
