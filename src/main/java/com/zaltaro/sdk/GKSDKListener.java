/*
 * Single callback that receives an SDK result code and an Intent that may be null.
 */
package com.zaltaro.sdk;

import android.content.Intent;

public interface GKSDKListener {
    void onEventDispatch(int code, Intent result);
}
