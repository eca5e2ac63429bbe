/*
 * Single status callback carrying a numeric code and message text.
 */
package com.sybevio.app.sdk.framework;

/**
 * SDK状态回调，例如初始化成功 (11)
 */
public interface PoolSdkCallBackListener {
	void poolSdkCallBack(int code, String msg);
}
