/*
 * Bridges WebView file-upload requests to the system image picker and hands the picked URIs back
 * to the page. State is static and shared: initCustomService must run first to store the Activity
 * that launches the picker. Each chooser entry point saves the WebView's pending callback and
 * opens the picker. The host Activity must forward its onActivityResult here. That call answers
 * whichever callback is pending and then clears it.
 */
package com.example.kefu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomServiceManager {
    private static final String TAG = "CustomService";
    /**
     * Must be set by initCustomService before any chooser opens, because openImageChooserActivity
     * calls startActivityForResult on it.
     */
    private static Activity mActivity = null;
    /**
     * Pending single-URI callback from the older chooser overloads; it is set when the picker
     * opens and nulled once answered.
     */
    private static ValueCallback<Uri> mUploadPic = null;
    /**
     * Pending multi-URI callback from onShowFileChooser; it is also cleared after one answer.
     */
    private static ValueCallback<Uri[]> mUploadPicAboveL = null;
    private static CustomServiceListenner csListenner = null;
    /**
     * The picker is started with this request code, and onActivityResult ignores results that
     * carry any other code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 7777;

    private static void logDog(String info) {
        Log.i(TAG, info);
    }

    public static void initCustomService(Activity activity, WebView webView, CustomServiceListenner listenner) {
        mActivity = activity;
        csListenner = listenner;
    }

    /**
     * Untyped overload: the raw ValueCallback is stored as the single-URI callback, and acceptType
     * is not used.
     */
    public static void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
        logDog("3.0+");
        mUploadPic = uploadMsgs;
        openImageChooserActivity();
    }

    public static void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                       String capture) {
        logDog("4.1");
        mUploadPic = uploadMsg;
        openImageChooserActivity();
    }

    /**
     * Returning true tells the WebView that the app owns the chooser and will answer
     * filePathCallback later through onActivityResult.
     */
    public static boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                            WebChromeClient.FileChooserParams fileChooserParams) {
        logDog("5.0+");
        mUploadPicAboveL = filePathCallback;
        openImageChooserActivity();
        return true;
    }

    public static void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // Only images are offered, and multiple selection is allowed, so a result may arrive as
        // ClipData instead of a single data URI.
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        logDog(requestCode + "=====" + resultCode);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // With no pending callback there is nobody to answer, so the result is dropped.
            if (mUploadPic == null && mUploadPicAboveL == null) {
                return;
            }
            // Null covers both a cancelled pick and a missing intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The multi-URI callback wins when both are pending, and the single-URI one then stays
            // pending. The single path passes only intent.getData(), so extra picked images are
            // not passed on through it.
            if (mUploadPicAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadPic != null) {
                mUploadPic.onReceiveValue(result);
                mUploadPic = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        logDog("onActivityResultAboveL");
        // Repeats the caller's checks so the method stays correct if it is ever reached another
        // way.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadPicAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData; for example, three images give a
                // three-element array in pick order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                } else {
                    // A single pick without ClipData falls back to the intent's data string,
                    // giving a one-element array.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                for(Uri u : results) {
                    logDog(u.getPath());
                }
            }
        }
        // Results stays null on cancel or empty data, and it is still delivered so the page's
        // pending chooser gets an answer. Clearing the field lets the next chooser start fresh.
        mUploadPicAboveL.onReceiveValue(results);
        mUploadPicAboveL = null;
    }

}
