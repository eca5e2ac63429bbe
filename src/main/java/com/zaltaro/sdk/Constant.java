/*
 * Looks up the SERVER_URL value in the sdkconf.ini configuration through CommonUtils.
 */
package com.zaltaro.sdk;

import android.content.Context;

public class Constant {

    public static String getServerUrl(Context context) {
        return CommonUtils.getConfigValueByName (context,"SERVER_URL","sdkconf.ini");
    }
}
