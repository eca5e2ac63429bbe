/*
 * Runs the base application setup, then installs the crash handler and starts the OAID lookup when
 * the application process is created.
 */
package com.sybevio.app.sdk.application;

import com.zaltaro.sdk.GKCrashHandler;
import com.sybevio.app.sdk.framework.PoolUtils;

/**
 * SDK-Application基类
 * 
 */
public class PoolSDKApplication extends PoolBaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		GKCrashHandler.getInstance().init(this);
		PoolUtils.getOaid(this);
	}

	
}
