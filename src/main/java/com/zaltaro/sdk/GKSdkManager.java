/*
 * Public entry points of the SDK. init saves the credentials to the params_info preferences and
 * reports INIT_SUCCESS_CODE synchronously. Each other action stores its code and listener in
 * GKInnerSdk's statics through initCommon, then starts that activity, with pay details passed as
 * extras. The isOpenPay flag and the pay listener are shared with GKInnerSdk, so onResume can poll
 * for payment confirmation once an external payment app returns.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class GKSdkManager {

    /**
     * Set by GKInnerSdk when an external payment app is launched, and read by onResume and by the
     * login handler.
     */
    protected static boolean isOpenPay = false;
    protected static PayConfirmPolling.PayConfirmPollingListener mListener; //结果监听，调用onResume可进行回调监听


    public static void init (Activity activity, String aid, String akey, String styleName, GKSDKListener mSdkCallBack) {
        SharedPreferences sp = activity.getSharedPreferences ("params_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit ();
        edit.putString ("appId", aid);
        edit.putString ("appKey", akey);
        edit.putString ("styleName", styleName);
        edit.commit ();

        // The listener is called directly, so a null mSdkCallBack throws here after the
        // preferences are already saved.
        mSdkCallBack.onEventDispatch (GKInnerSdk.INIT_SUCCESS_CODE, null);
    }

    public static void login (Activity activity, GKSDKListener mSdkCallBack) {
        GKInnerSdk.initCommon (activity, GKInnerSdk.LOGIN_ACTION_CODE, mSdkCallBack);
        Intent intent = new Intent (activity, GKInnerSdk.class);
        activity.startActivity (intent);
    }

    public static void pay (Activity activity, String serverId, String serverName, String roleName, int amount, String callback, GKSDKListener mSdkCallBack) {
        GKInnerSdk.initCommon (activity, GKInnerSdk.PAY_ACTION_CODE, mSdkCallBack);
        Intent intent = new Intent (activity, GKInnerSdk.class);
        intent.putExtra ("server_id", serverId);
        intent.putExtra ("server_name", serverName);
        intent.putExtra ("role_name", roleName);
        intent.putExtra ("amount", amount);
        intent.putExtra ("callback", callback);
        activity.startActivity (intent);
    }

    public static void openUserCenter (Activity activity) {
        // Passing null keeps the listener registered by an earlier login or pay call.
        GKInnerSdk.initCommon (activity, GKInnerSdk.CENTER_ACTION_CODE, null);
        Intent intent = new Intent (activity, GKInnerSdk.class);
        activity.startActivity (intent);
    }

	public static void openCustomerService(Activity activity) {
        GKInnerSdk.initCommon (activity, GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
        Intent intent = new Intent (activity, GKInnerSdk.class);
        activity.startActivity (intent);
    }

    public static void setPayListener(PayConfirmPolling.PayConfirmPollingListener listener) {
        mListener = listener;
    }

    /**
     * Call from the game activity's onResume. Polling starts only when a listener is set and an
     * external payment app has been opened.
     */
    public static void onResume(Activity context){
        if(mListener != null && isOpenPay){
            PayConfirmPolling.polling(context, mListener);
        }
    }
}
