/*
 * Its one method carries no data about the account.
 */
package com.sybevio.app.sdk.framework;

/**
 * 注销/切换账号回调
 */
public interface PoolLogoutListener {
	void onLogoutSuccess();
}
