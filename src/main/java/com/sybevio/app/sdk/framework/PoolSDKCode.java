/*
 * Chinese loading texts for the login-check and order-creation waits.
 */
package com.sybevio.app.sdk.framework;

public class PoolSDKCode {
	public static final String POOLSDK_LOGIN_CHECK_LOADING_MSG = "登录校验中，请稍候...";
	public static final String POOLSDK_CREATE_ORDER_LOADING_MSG = "订单创建中，请稍候...";
}
