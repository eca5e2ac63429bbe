/*
 * Keeps at most one static progress dialog; showing a new one first closes the previous one.
 */
package com.sybevio.app.sdk.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载中对话框；dismiss 可在任意线程调用
 */
public class PoolSdkDialog {
	private static ProgressDialog loadingDialog;

	public static void showLoadingDialog(Context context, String msg) {
		// Closing the old dialog first keeps it from staying on screen with no reference left to
		// dismiss it.
		dismiss();
		// Indeterminate and not cancelable, so the user cannot close it; only dismiss does.
		loadingDialog = ProgressDialog.show(context, null, msg, true, false);
	}

	public static void dismissLoadingDialog() {
		// Posting to the main looper lets background threads close a dialog, which must be done on
		// the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
