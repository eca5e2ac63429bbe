/*
 * Holds the listeners and channel state the game sets, and declares the lifecycle, login, pay,
 * role-data, real-name and channel-center steps each channel class implements; onDestroy and
 * onRequestPermissionsResult do nothing unless overridden. Its two helpers build login info and
 * the order URL from the config keys gamesimplename, sdksimplename and sdkversioncode, so
 * PoolSdkConfig has to be loaded first, as PoolSdkHelper.init does before calling into the proxy.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

/**
 * 渠道代理基类，各渠道的 PoolProxyChannel 继承它
 */
public abstract class PoolProxy {
	public PoolChannelParams sdkChannelParams;
	public String sdkUserId;
	public PoolSdkCallBackListener callBackListener;
	public PoolLoginListener loginListener;
	public PoolLogoutListener logoutListener;
	public PoolPayListener payListenter;

	public abstract void getChannelParams();

	public abstract void onCreate(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void login(Activity activity, String custom);

	public abstract void pay(Activity activity, PoolPayInfo poolPayInfo);

	public abstract void submitRoleData(Activity activity, PoolRoleInfo poolRoleInfo);

	public abstract String verifyRealName(Activity activity);

	public abstract boolean hasChannelCenter(Activity activity);

	public abstract void openChannelCenter(Activity activity);

	public void onDestroy(Activity activity) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * Sets only the three config-derived fields.
	 */
	public PoolLoginInfo createLoginInfo() {
		PoolLoginInfo poolLoginInfo = new PoolLoginInfo();
		poolLoginInfo.setGameSimpleName(PoolSdkConfig.getConfigByKey("gamesimplename"));
		poolLoginInfo.setSdkSimpleName(PoolSdkConfig.getConfigByKey("sdksimplename"));
		poolLoginInfo.setSdkVersionCode(PoolSdkConfig.getConfigByKey("sdkversioncode"));
		return poolLoginInfo;
	}

	/**
	 * 下单地址：createorderurl/gamesimplename/sdksimplename/sdkversioncode
	 */
	public String createPayCreateOrderUrl() {
		String createOrderUrl = PoolSdkConfig.getConfigByKey("createorderurl");
		if (createOrderUrl.endsWith("/")) {
			createOrderUrl = createOrderUrl.substring(0, createOrderUrl.length() - 1);
		}
		return String.format("%s/%s/%s/%s", createOrderUrl, PoolSdkConfig.getConfigByKey("gamesimplename"),
				PoolSdkConfig.getConfigByKey("sdksimplename"), PoolSdkConfig.getConfigByKey("sdkversioncode"));
	}
}
