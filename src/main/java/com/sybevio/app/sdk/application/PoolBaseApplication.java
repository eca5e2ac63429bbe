/*
 * Empty Application subclass; it adds nothing to the platform class.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

public class PoolBaseApplication extends Application {
}
