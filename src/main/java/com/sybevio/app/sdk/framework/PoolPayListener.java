/*
 * Success carries one message; failure carries the custom string and a message.
 */
package com.sybevio.app.sdk.framework;

/**
 * 支付结果回调
 */
public interface PoolPayListener {
	void onPaySuccess(String msg);

	void onPayFailed(String custom, String msg);
}
