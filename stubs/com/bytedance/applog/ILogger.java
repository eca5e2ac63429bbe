/*
 * Stand-in for the ad-attribution SDK's logger interface (the real SDK is served only as .aar).
 * Only the members this project calls.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
