/*
 * Verifies a channel login with the game server. startCheck shows a loading dialog, then a
 * background thread builds the check URL from config, posts the fields gathered by
 * collectParameters, and parses the JSON reply. A reply with code 1 copies the server's sign, open
 * ID, timestamp, user type and other field into the shared PoolLoginInfo and calls onLoginSuccess.
 * Another code or an exception calls onLoginFailed. Listener callbacks run on the worker thread.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class PoolLoginChecker {
    /**
     * Filled by the caller beforehand and updated in place from the server reply before the
     * listener receives it.
     */
    private PoolLoginInfo loginInfo;
    private PoolLoginListener poolLoginListener;

    public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener poolLoginListener) {
        this.loginInfo = loginInfo;
        this.poolLoginListener = poolLoginListener;
    }

    /**
     * All fields go into one JSON object, which is sent as the single form value named data. If
     * building fails, the error is logged and the fields added so far are still sent.
     */
    private HashMap<String, String> collectParameters() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameSimpleName", loginInfo.getGameSimpleName());
            json.put("sdkSimpleName", loginInfo.getSdkSimpleName());
            json.put("sdkVersionCode", loginInfo.getSdkVersionCode());
            json.put("openId", loginInfo.getOpenID());
            json.put("sign", loginInfo.getToken());
            json.put("timestamp", loginInfo.getTimestamp());
          
            json.put("userType", loginInfo.getUserType());
            json.put("other", loginInfo.getOther());
            // reportDeviceId reads and may write external storage and preferences; here it runs on
            // the worker thread that calls collectParameters.
            json.put("", Installation.reportDeviceId(PoolSdkHelper.context));
            json.put("", PoolReport.GetNetworkType());
            json.put("", PoolReport.getVersion());
            json.put("", PoolReport.getPhoneResolution());
            json.put("imei", PoolUtils.getIMEI(PoolSdkHelper.context));
            json.put("", PoolSdkConfig.getConfigByKey("channelparameter1"));
            json.put("", PoolSdkConfig.getConfigByKey("channelparameter2"));
            json.put("", PoolReport.getBuildInfo() + "|" + PoolReport.getBuildInfo3());
        } catch (Exception e) {
            PoolSdkLog.logError("collect Parameters error", e);
        }

        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("data", json.toString());
        PoolSdkLog.logInfo("Post data collected");
        return mapData;
    }

    public void startCheck() {
        // 显示登录校验Loading Dialog
        PoolSdkDialog.showLoadingDialog(PoolSdkHelper.context, PoolSDKCode.POOLSDK_LOGIN_CHECK_LOADING_MSG);
        new Thread(new Runnable() {
            @Override
            public void run() {
            		
                String loginCheckUrl = PoolSdkConfig.getConfigByKey("logincheckurl");

                // A trailing slash is removed so that the format below puts exactly one slash
                // between parts.
                if (loginCheckUrl.substring(loginCheckUrl.length() - 1).equals("/")) {
                    loginCheckUrl = loginCheckUrl.substring(0, loginCheckUrl.length() - 1);
                }
                
                String gameSimpleName = PoolSdkConfig.getConfigByKey("gamesimplename");
                String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
                String sdkVersionCode = PoolSdkConfig.getConfigByKey("sdkversioncode");
                
                loginCheckUrl = String.format("%s/%s/%s/%s", loginCheckUrl, gameSimpleName, sdkSimpleName, sdkVersionCode);
                PoolSdkLog.logError("loginCheckUrl:" + loginCheckUrl);
                
                
                // 提交登录校验事件
                PoolReport.reportEventWithEventType("SDKLoginSuccess&&startLoginCheck");
                try {
                    String result = OkHttpClientManager.getInstance().reportPost(loginCheckUrl, collectParameters());
                    PoolSdkLog.logInfo(result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // getInt and getString throw when a key is missing, which ends in the catch
                    // block. The message is stored before code is checked so that both outcomes
                    // can use it.
                    loginInfo.setMsg(jsonObject.getString("message"));

                    if (code == 1) {

                        PoolSdkLog.logInfo(jsonObject.toString());
                        String serverSign = jsonObject.getString("serverSign");
                        String other = jsonObject.getString("other");
                        String openId = jsonObject.getString("openId");


                        // chatLog is optional. When it is absent or JSON null nothing is stored;
                        // otherwise it is saved under CHAT_LOG in the SHARE_APP_TAG preferences.
                        boolean isChatLogNull = jsonObject.isNull("chatLog");

                        if(!isChatLogNull) {
                            //可以去存储chatLog了
                            String chatLog  = jsonObject.getString("chatLog");
                            SharedPreferences sharedPreferences = PoolSdkHelper.context.getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("CHAT_LOG", chatLog).commit();
                        }

                        // The server's open ID is published for later reports before the listener
                        // is called.
                        PoolReport.open_id = openId;

                        String timestamp = jsonObject.getString("timestamp");
                        String userType = jsonObject.getString("userType");
                        loginInfo.setTimestamp(timestamp);
                        loginInfo.setServerSign(serverSign);
                        loginInfo.setOther(other);
                        loginInfo.setOpenId(openId);
                        loginInfo.setUserType(userType);

                        if (poolLoginListener != null)
                            poolLoginListener.onLoginSuccess(loginInfo);


                        PoolReport.reportEventWithEventType("loginCheckSuccess");

                    } else if (poolLoginListener != null) {
                        poolLoginListener.onLoginFailed("loginCheckFailed|" + loginInfo.getMsg());
                        PoolReport.reportLoginCheckOrCreateOrderFailed("login_check", loginInfo.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (poolLoginListener != null) {
                        poolLoginListener.onLoginFailed("loginCheckFailed|" + e.toString());
                        PoolReport.reportLoginCheckOrCreateOrderFailed("login_check", e.getMessage());
                    }
                } finally {
                    // Runs after success, failure or an exception inside the try, so the dialog is
                    // closed on each of those paths.
                    PoolSdkDialog.dismissLoadingDialog();
                }
            }
        }).start();
    }
}
