/*
 * Thin wrappers over Android's Log with one tag, for info and error messages with or without a
 * stack trace.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
	private static final String TAG = "PoolSdk";

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void logError(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
