/*
 * Copies three text fields from an order-creation reply; optString gives an empty string for any
 * absent key.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONObject;

/**
 * 下单结果：服务器返回的 data
 */
public class PoolPayOrderInfo {
	private String queryId;
	private String payUrl;
	private String danjiConfig;

	public PoolPayOrderInfo(JSONObject data) {
		this.queryId = data.optString("queryId");
		this.payUrl = data.optString("payUrl");
		this.danjiConfig = data.optString("danjiConfig");
	}

	public String getQueryId() {
		return queryId;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getDanjiConfig() {
		return danjiConfig;
	}
}
