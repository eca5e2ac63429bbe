/*
 * Reports parsed order data on success or message text on failure.
 */
package com.sybevio.app.sdk.framework;

/**
 * 下单结果回调
 */
public interface PoolPayOrderListener {
	void onCreateOrderSuccess(PoolPayOrderInfo poolPayOrderInfo);

	void onCreateOrderFailed(String errorMsg);
}
