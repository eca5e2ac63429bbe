/*
 * Adapts the PoolProxy framework to the GKSdkManager login/payment SDK and to AppLog analytics.
 * onCreate must run before login or pay. It starts AppLog, builds the listener that receives every
 * GK event, registers the payment-success listener, initialises GKSdkManager and opens
 * preferences. A GK login event flows through loginCheck into PoolLoginChecker, and from there to
 * the framework's loginListener. pay first creates a server order, then calls GKSdkManager.pay and
 * marks a payment pending. The later GK pay-success callback reports purchases to AppLog and
 * notifies payListenter once for that pending order.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.GKSDKListener;
import com.zaltaro.sdk.GKSdkManager;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.sdk.PayConfirmPolling;
import com.zaltaro.sdk.SentryReport;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

    /**
     * Lazily created singleton returned by getInstance.
     */
    private static PoolProxyChannel instance;
    /**
     * Built in onCreate and passed to GK init, login and pay; it is null until onCreate has run.
     */
    private GKSDKListener finishLoginListener;
    /**
     * Saved by login and copied into the login info when the GK login event reaches loginCheck.
     */
    private String loginCustomString;
    private Activity mActivity;

    /**
     * Set when an order is created and cleared by the first non-empty pay-success callback, so
     * payListenter hears one success per order.
     */
    private boolean isPayPending = false;
    /**
     * Only jrttPay sets this flag.
     */
    boolean isPay = false;
    /**
     * Both preference fields are assigned at the end of onCreate and stay null before it.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Filled on each login event, or "0" when the extra is absent; it is null before the first
     * login.
     */
    private String birthday;

    PoolProxyChannel() {
        super();
    }

    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
        System.out.println("--");
        GKSdkManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    public static PoolProxyChannel getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked test stops two threads from both constructing it.
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void getChannelParams() {
        sdkChannelParams = new PoolChannelParams();
        sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));
        sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));
    }

    @Override
    public void onCreate(final Activity activity) {
        // Must come before initAppLog, which passes mActivity to AppLog.init.
        mActivity = activity;
        // 各种组件初始化
        initAppLog();

        // Set before GKSdkManager.init is called, so it marks that onCreate ran; the SDK's own
        // success arrives separately as INIT_SUCCESS_CODE.
        PoolSdkHelper.hasInit = true;
        finishLoginListener = new GKSDKListener() {
            @Override
            public void onEventDispatch(int eventCode, Intent data) {
                if (eventCode == GKInnerSdk.LOGIN_ACTION_CODE) {
                    try {
                        // A missing or non-numeric login_count throws here. The catch then skips
                        // everything after it, including loginCheck, so the game gets no login
                        // result.
                        int loginCount = Integer.parseInt(data.getStringExtra("login_count"));
                        PoolSdkLog.logInfo("dog-login_count=" + loginCount);
                        // A login count of exactly 1 is treated as a new account and also reported
                        // as a registration.
                        if (loginCount == 1) { // 首次登录，上报注册
                            GameReportHelper.onEventRegister("haibao", true);
                        }
                        birthday = data.getStringExtra("birthday");
                        if (birthday == null) {
                            birthday = "0";
                        }
                        PoolSdkLog.logError("birthday=" + birthday);
                        // Runs before createFloat, so if the login check throws, no floating
                        // window is created.
                        loginCheck(data);
                        MyWindowManager.createFloat(activity);

                        String ssid = AppLog.getSsid();
                        String did = AppLog.getDid();
                        String iid = AppLog.getIid();
                        PoolSdkLog.logInfo("toutiao=ssid" + ssid + "--did=" + did + "--iid=" + iid);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (eventCode == GKInnerSdk.EXIT_ACTION_CODE) {

                } else if (eventCode == GKInnerSdk.INIT_SUCCESS_CODE) {
                    // Posted to the UI thread so the framework callback (code 11) runs there, not
                    // on the SDK's calling thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.poolSdkCallBack(11, "初始化成功");
                        }
                    });
                }
                else if (eventCode == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE) {
                    // A GK account switch is surfaced to the game as a logout.
                    logoutListener.onLogoutSuccess();
                }
            }
        };
        String isAutoLogin = PoolSdkConfig.getConfigByKey("isAutoLogin");
        if (isAutoLogin.equals("NO")) {
            //自动登录关闭
        } else {

        }
        String is_alipay_change = PoolSdkConfig.getConfigByKey("isAlipayChange");
        if (is_alipay_change.equals("1")) {
        } else {
        }
        // Registered before GKSdkManager.init so it is in place before any payment can complete.
        GKSdkManager.setPayListener(new PayConfirmPolling.PayConfirmPollingListener() {
            @Override
            public void paySuccess(String payString) {
                PoolSdkLog.logInfo("收到支付成功回调=" + payString);
                try {
                    // Expects an object whose model_list is an array of entries, each carrying a
                    // game_amount string.
                    JSONArray jsonArray = new JSONObject(payString).getJSONArray("model_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // One purchase event per entry, with game_amount divided by 10 using
                            // integer division: "600" gives 60 and "65" gives 6. A non-numeric
                            // amount throws NumberFormatException, which this catch does not
                            // handle.
                            GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "人民币", true, Integer.parseInt(jsonArray.getJSONObject(i).getString("game_amount")) / 10);
                        }
                        // Callbacks with an empty list, or arriving when no order is pending,
                        // notify nobody.
                        if (isPayPending) {
                            isPayPending = false;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (payListenter != null) {
                                        payListenter.onPaySuccess("支付成功");
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Uses the params from getChannelParams and routes all GK events through
        // finishLoginListener.
        GKSdkManager.init(activity, sdkChannelParams.getAppId(), sdkChannelParams.getAppKey(), PoolSdkConfig.getConfigByKey("sdkStyle"), finishLoginListener);

        // Private preference file used by jrttPay to remember, per role ID, that a record was
        // made.
        preferences = activity.getSharedPreferences("hb_jrtt", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    private void initAppLog(){
        String channel = PoolSdkHelper.getChannelParameter1();
        // An empty channel parameter falls back to the literal "channel" for AppLog.
        if(channel.equals("")){
            channel = "channel";
        }
        InitConfig config = new InitConfig(PoolSdkConfig.getConfigByKey("jrtt_appid"),channel);
        config.setUriConfig(0);
        // AppLog's internal messages are forwarded to PoolSdkLog with a "toutiao=" prefix.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable t) {
                PoolSdkLog.logInfo("toutiao="+msg);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(mActivity, config);
    }

    public boolean hasRealNameVerifyView() {
        // Always false, so the framework is told the channel has no real-name verification screen.
        PoolSdkLog.logError("hasRealNameVerifyView=false");
        return false;
    }

    @Override
    public String verifyRealName(Activity activity) {
        PoolSdkLog.logError("cp调verifyRealName=" + birthday);
        // Returns the birthday from the latest login event, so it is null if no login has happened
        // yet.
        return birthday;
    }

    @Override
    public boolean hasChannelCenter(Activity activity) {
        // No channel center exists, and openChannelCenter does nothing.
        return false;
    }

    @Override
    public void openChannelCenter(Activity activity) {
    }

    @Override
    public void login(Activity activity, String custom) {
        loginCustomString = custom;
        // The result arrives asynchronously as LOGIN_ACTION_CODE on finishLoginListener, not
        // through a return value.
        GKSdkManager.login(activity, finishLoginListener);
    }

    @Override
    public void pay(final Activity activity, final PoolPayInfo poolPayInfo) {
        // Uses sdkUserId, which loginCheck sets, so pay relies on a completed login for the user
        // ID.
        PoolPayCreateOrder poolPayCreateOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        poolPayCreateOrder.createOrder(activity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                // Set before GKSdkManager.pay so the pay-success listener knows this order awaits
                // confirmation.
                isPayPending = true;
                String serverId = poolPayInfo.getServerID();
                String roleName = poolPayInfo.getRoleName();
                String pay_amount = poolPayInfo.getAmount();
                String trade_no = poolOrderInfo.getQueryId();
                // The GK amount is the order amount times the exchange value, for example "6" and
                // "10" give 60. These parses sit outside the try, so a non-numeric value throws
                // out of this callback before GKSdkManager.pay.
                Integer cny_rmb = Integer.valueOf(poolPayInfo.getExchange());
                GKSdkManager.pay(activity, serverId, poolPayInfo.getServerName(), roleName, Integer.valueOf(pay_amount) * cny_rmb, trade_no, finishLoginListener);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The analytics event records the unconverted amount, not the multiplied one.
                    jsonObject.put("amount",Integer.valueOf(poolPayInfo.getAmount()));
                    jsonObject.put("orderId",poolOrderInfo.getQueryId());
                    AppLog.onEventV3("submit_payment",jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onCreateOrderFailed(String errorMsg) {
                // Order-creation failure goes both to the game and to Sentry under the
                // Create_Order tag.
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
                SentryReport.reportErrorRequestToSentry("toutiao",
                        PoolSdkConfig.getConfigByKey("gamesimplename"),
                        PoolSdkConfig.getConfigByKey("sdksimplename"),
                        "Create_Order", errorMsg);
            }
        });
    }

    private void loginCheck(Intent data) throws Exception {
        String token = data.getStringExtra("token");
        String timestamp = data.getStringExtra("timestamp");
        // Overwritten on every login; later pay calls use the newest open ID.
        sdkUserId = data.getStringExtra("open_id");
        PoolSdkLog.logInfo("timestamp = " + timestamp + " openid = " + sdkUserId);
        AppLog.setUserUniqueID(sdkUserId);
        PoolLoginInfo poolLoginInfo = createLoginInfo();
        poolLoginInfo.setToken(token);
        poolLoginInfo.setTimestamp(timestamp);
        poolLoginInfo.setOpenId(sdkUserId);
        poolLoginInfo.setCustom(loginCustomString);
        // Server-side verification of the token; success and failure are forwarded to the
        // framework's loginListener, and failures are also sent to Sentry.
        PoolLoginChecker poolLoginChecker = new PoolLoginChecker(poolLoginInfo, new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                loginListener.onLoginSuccess(poolLoginInfo);
            }

            @Override
            public void onLoginFailed(String s) {
                SentryReport.reportErrorRequestToSentry("toutiao",
                        PoolSdkConfig.getConfigByKey("gamesimplename"),
                        PoolSdkConfig.getConfigByKey("sdksimplename"),
                        "Login_Check", s);
                loginListener.onLoginFailed(s);
            }
        });
        poolLoginChecker.startCheck();
    }

    @Override
    public void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo) {
        // Call type "1" sends an enterGame event and "3" sends roleUpgrade; any other type is only
        // logged.
        String callType = poolRoleInfo.getCallType();
        PoolSdkLog.logError("submitRoleData:" + callType);
        Log.e("Poolsdk", "submitRoleData:" + callType);
        Log.e("Poolsdk", "submitRoleData:" + "-poolroleinfo=" + poolRoleInfo.verboseInfo());

        if (callType.equals("2")) {
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RoleChangeTime", poolRoleInfo.getRoleChangeTime());
            jsonObject.put("RoleCTime", poolRoleInfo.getRoleCTime());
            jsonObject.put("Custom", poolRoleInfo.getCustom());
            // Diamond, RoleLevel, ServerID and VipLevel must be numeric strings. If one is not,
            // the caught NumberFormatException skips the event for this call.
            jsonObject.put("Diamond", Integer.valueOf(poolRoleInfo.getDiamond()));
            jsonObject.put("PartyName", poolRoleInfo.getPartyName());
            jsonObject.put("RoleID", poolRoleInfo.getRoleID());
            jsonObject.put("RoleLevel", Integer.valueOf(poolRoleInfo.getRoleLevel()));
            jsonObject.put("RoleName", poolRoleInfo.getRoleName());
            jsonObject.put("RoleSex", poolRoleInfo.getRoleSex());
            jsonObject.put("RoleType", poolRoleInfo.getRoleType());
            jsonObject.put("ServerID", Integer.valueOf(poolRoleInfo.getServerID()));
            jsonObject.put("ServerName", poolRoleInfo.getServerName());
            jsonObject.put("VipLevel", Integer.valueOf(poolRoleInfo.getVipLevel()));
            PoolSdkLog.logError("uploadParam:" + jsonObject.toString());
            if (callType.equals("1")) {
                AppLog.onEventV3("enterGame", jsonObject);
            }
            if (callType.equals("3")) {
                AppLog.onEventV3("roleUpgrade", jsonObject);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Removes the floating window created after login before the framework's own teardown.
        MyWindowManager.removeFloat();
        super.onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void jrttPay(PoolRoleInfo poolRoleInfo) {
        int VipLevel = Integer.valueOf(poolRoleInfo.getVipLevel());
        // Acts only for roles with a VIP level above zero; a non-numeric level throws
        // NumberFormatException.
        if (VipLevel > 0) {
            PoolSdkLog.logError("VIP等级 大于等于 0");
            isPay = true;
            // Per-role flag keyed by role ID, defaulting to false. Once written it stays true, so
            // later calls for the same role skip the record step.
            boolean isRecord = preferences.getBoolean(poolRoleInfo.getRoleID(), false);
            if (!isRecord) {
                isPay = true;
                editor.putBoolean(poolRoleInfo.getRoleID(), true);
                // commit writes synchronously, so the flag is stored before the method returns.
                editor.commit();
                PoolSdkLog.logError("无记录，传头条统计");
            }
        }
    }
}
