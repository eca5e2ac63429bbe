/*
 * Creates a payment order on a server and hands the reply to a listener on the UI thread.
 * createOrder shows a loading dialog and sets a static flag, so a second call made while a request
 * is pending does nothing. A worker thread then sends a GET to createOrderUrl plus the query
 * string from collectParameters. A reply with code 1 becomes a PoolPayOrderInfo on the UI thread;
 * the listener gets success only when the reply has no pay URL, and orderCheckHandler may start
 * delayed order confirmation. Other codes and exceptions go to createOrderFailed and are reported,
 * and the finally block clears the flag and dismisses the dialog.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器下单
 */
public class PoolPayCreateOrder {
	/**
	 * Static, so it is shared by every instance; it blocks a new request until the current one has
	 * finished.
	 */
	private static boolean isRequestOnce = false;

	private PoolPayInfo payInfo;

	private String createOrderUrl;

	public PoolPayCreateOrder(PoolPayInfo payInfo, String sdkUserId, String url) {
		this.payInfo = payInfo;
		this.createOrderUrl = url;
	}

	/**
	 * Builds "?data=" followed by the URL-encoded JSON of the order, player and device fields. For
	 * example, {"serverId":"1"} becomes ?data=%7B%22serverId%22%3A%221%22%7D. If filling the JSON
	 * throws, the error is logged and the partly filled object is still sent.
	 */
	private String collectParameters(Activity context) {
		JSONObject json = new JSONObject();
		try {
			json.put("serverId", payInfo.getServerID());
			json.put("serverName", payInfo.getServerName());
			json.put("playerId", payInfo.getRoleID());
			json.put("playerName", payInfo.getRoleName());
			json.put("playerLevel", payInfo.getRoleLevel());
			json.put("postAmount", payInfo.getAmount());
			json.put("productId", payInfo.getProductID());
			json.put("productName", payInfo.getProductName());
			json.put("productDesc",payInfo.getProductDesc());
			json.put("custom", payInfo.getCustom());
			json.put("exchange", payInfo.getExchange());
			json.put("otherInfo", payInfo.getOtherInfo());
			// getTimestamp stores a fresh timestamp, and getTSign hashes that stored value, so
			// this line must come before the tsign line to sign the timestamp that is actually
			// sent.
			json.put("timestamp", payInfo.getTimestamp());
			json.put("tsign", payInfo.getTSign());
			json.put("userId", PoolReport.open_id);
			json.put("di", Installation.reportDeviceId(context));
			json.put("nt", PoolReport.GetNetworkType());
			json.put("gv", PoolReport.getVersion());
			json.put("ot", PoolReport.getBuildInfo()+"|"+PoolUtils.getOaid(context));
			json.put("rl", PoolReport.getPhoneResolution());
			json.put("imei", PoolUtils.getIMEI(context));
			json.put("oaid", PoolUtils.getOaid(context));
			json.put("androidid", PoolUtils.getAndroidId(context));
			json.put("c1", PoolSdkConfig.getConfigByKey("channelparameter1"));
			json.put("c2", PoolSdkConfig.getConfigByKey("channelparameter2"));
			json.put("city", PoolUtils.mobileInfo.get("city"));
			PoolSdkLog.logInfo("创建订单信息："+json.toString());

			// The payCallbackUrl key is added only when that config value is present and
			// non-empty.
			String payCallbackUrl = PoolSdkConfig.getConfigByKey("payCallbackUrl");
			if(payCallbackUrl!=null && payCallbackUrl.length()>0){
				PoolSdkLog.logInfo("payCallbackUrl:"+payCallbackUrl);
				json.put("payCallbackUrl",payCallbackUrl);
			}
		} catch (Exception e) {
			PoolSdkLog.logError("collect Parameters error",e);
		}
		
		HashMap<String, String> mapData = new HashMap<String, String>();
		try {
			// If the encoding fails, an empty string is returned, and the request goes to
			// createOrderUrl with no query string.
			mapData.put("data", URLEncoder.encode(json.toString(),"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return "";
		}
		
		// The map holds one key, so the loop writes a single key=value pair with no "&"; with more
		// keys, the pairs would follow HashMap iteration order.
		StringBuffer parameterBuffer = new StringBuffer();
		parameterBuffer.append("?");
		Iterator<String> it = mapData.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = "";
			if (mapData.get(key) != null) {
				value = mapData.get(key);
			}

			parameterBuffer.append(key);
			parameterBuffer.append("=");
			parameterBuffer.append(value);

			if (it.hasNext()) {
				parameterBuffer.append("&");
			}
		}

		return parameterBuffer.toString();
	}

	/**
	 * 判断是否需要其他支付
	 * 是否显示支付页面
	 * @param poolPayOrderInfo
	 */
	private boolean otherPayCheckHandler(Activity context,PoolPayOrderInfo poolPayOrderInfo) {
		// A non-empty pay URL makes createOrder skip onCreateOrderSuccess; this method only logs
		// the URL and reports that it exists.
		String url = poolPayOrderInfo.getPayUrl();
		if(url!=null && url.length()>0) {
			PoolSdkLog.logInfo("pay_url::" + url);
			return true;
		}
		return false;
	}

	/**
	 * 延迟确认订单
	 * @param context
	 * @param poolPayOrderInfo
	 */
	private void orderCheckHandler(Context context,PoolPayOrderInfo poolPayOrderInfo){
		// The config is JSON, and only cpServer == 1 schedules a check; a missing key or malformed
		// JSON throws JSONException, which is printed, and nothing is scheduled.
		String danJiConfig = poolPayOrderInfo.getDanjiConfig();
		if(danJiConfig!=null && !"".equals(danJiConfig)){
			try {
				JSONObject jsonObject = new JSONObject(danJiConfig);
				int cpServer = jsonObject.getInt("cpServer");
				if(cpServer==1){
					//启动定时任务
					final SharedPreferences sp = context.getSharedPreferences("order_check_queryids", Context.MODE_PRIVATE);
					// The new query id is put in front of the stored comma-separated list; for
					// example, stored "a1" and new id "b2" give "b2,a1".
					String queryIds = sp.getString("queryids","");
					if(queryIds.length()>0){
						queryIds = poolPayOrderInfo.getQueryId()+","+queryIds;
					}else{
						queryIds = poolPayOrderInfo.getQueryId();
					}
					final String url = jsonObject.getString("url");
					int interCount = jsonObject.getInt("interCount");
					int interValTime = jsonObject.getInt("interValTime");
					PoolSdkLog.logInfo("jsonCount:"+interCount);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("queryids", queryIds);
					edit.putString("orderCheckUrl", url);
					// commit writes synchronously and returns before the confirmation handler
					// below is started.
					edit.commit();
					// Both times are in milliseconds: the total span is interCount × interValTime
					// × 1000, and the step is interValTime × 1000. For example, interCount 5 and
					// interValTime 3 give 15000 and 3000.
					PoolPayOrderConfirmHandler poolPayOrderConfirmHandler = PoolPayOrderConfirmHandler.getInstance(context, url, interCount*interValTime*1000, interValTime*1000);
					poolPayOrderConfirmHandler.startOrderConfirmOp(PoolProxyChannel.getInstance().payListenter, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void createOrder(final Activity context, final PoolPayOrderListener poolPayOrderListener) {
		if (!isRequestOnce) {
			PoolSdkDialog.showLoadingDialog(context, PoolSDKCode.POOLSDK_CREATE_ORDER_LOADING_MSG);
			isRequestOnce = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						// The blocking network call runs off the UI thread; a reply that is not
						// JSON, or that has no integer "code", throws and goes to the catch block.
						final String result = OkHttpClientManager.getInstance().get(createOrderUrl + collectParameters(context));
						PoolSdkLog.logInfo("=== 创建订单结果 " + result);
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("code");
						if (code == 1) {
							final JSONObject dataObject = jsonObject.getJSONObject("data");
							//回调到主线程
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									PoolPayOrderInfo poolPayOrderInfo = new PoolPayOrderInfo(dataObject);
									if(!otherPayCheckHandler(context,poolPayOrderInfo)){
										poolPayOrderListener.onCreateOrderSuccess(poolPayOrderInfo);
									}
									// This runs whether or not the success callback fired, so a
									// reply that has a pay URL can still schedule confirmation.
									orderCheckHandler(context,poolPayOrderInfo);
								}
							});
						} else {
							createOrderFailed(context, poolPayOrderListener, jsonObject.getString("message"));
							//对订单信息进行上报
							PoolReport.reportLoginCheckOrCreateOrderFailed("create_order",jsonObject.getString("message"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						createOrderFailed(context, poolPayOrderListener, e.toString());
						//对订单信息进行上报
						PoolReport.reportLoginCheckOrCreateOrderFailed("create_order",e.getMessage());
					} finally {
						// The flag is reset after success, failure or an exception, so a later
						// createOrder call can send a new request; this can happen before the
						// posted UI runnable has run.
						isRequestOnce = false;
						PoolSdkDialog.dismissLoadingDialog();
					}
				}
			}).start();
		}
	}

	/**
	 * 下单失败回调到主线程，与成功回调一致
	 */
	private static void createOrderFailed(Activity context, final PoolPayOrderListener poolPayOrderListener, final String errorMsg) {
		// Posts the failure to the UI thread, the same thread the success callback uses.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				poolPayOrderListener.onCreateOrderFailed(errorMsg);
			}
		});
	}
}
