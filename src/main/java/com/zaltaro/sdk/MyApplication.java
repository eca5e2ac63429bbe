/*
 * Installs the GKCrashHandler singleton when the application process starts.
 */
package com.zaltaro.sdk;

import android.app.Application;

public class MyApplication extends Application {

	@Override
	public void onCreate () {
		super.onCreate ();
		
		GKCrashHandler.getInstance ().init (this);
	}
}
