/*
 * Stores the activity as the shared context other classes read, loads the config, then gives the
 * channel proxy the callback before running its parameter and create steps, so both exist when
 * those steps run.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Context;

import com.sybevio.app.sdk.PoolProxyChannel;

/**
 * 游戏接入入口：PoolSdkHelper.init(activity, callback)
 */
public class PoolSdkHelper {
	public static Context context;
	public static boolean isDebug = false;
	public static boolean hasInit = false;

	public static void init(Activity activity, PoolSdkCallBackListener callBackListener) {
		// This activity is kept as the shared context for PoolReport and others.
		context = activity;
		PoolSdkConfig.readPoolSdkConfigData(activity);
		PoolProxy poolProxy = PoolProxyChannel.getInstance();
		poolProxy.callBackListener = callBackListener;
		poolProxy.getChannelParams();
		poolProxy.onCreate(activity);
	}

	public static String getChannelParameter1() {
		// Reads the current config value, which the APK comment or saved values can override.
		return PoolSdkConfig.getConfigByKey("channelparameter1");
	}
}
