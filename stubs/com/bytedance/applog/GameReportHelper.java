/*
 * Stand-in for the ad-attribution SDK's game event helper (the real SDK is served only as .aar).
 * Only the members this project calls; each event goes to AppLog.onEventV3 with its fields.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            AppLog.onEventV3("purchase", new JSONObject().put("content_type", contentType).put("content_name", contentName)
                    .put("content_id", contentId).put("content_num", contentNumber).put("payment_channel", paymentChannel)
                    .put("currency", currency).put("is_success", isSuccess).put("currency_amount", currencyAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
