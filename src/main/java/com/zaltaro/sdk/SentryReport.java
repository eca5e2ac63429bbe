package com.zaltaro.sdk;

import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;

public class SentryReport {

    /**
     * Each call sets the level to ERROR, tags channel with type and stores sdkName as an extra
     * under appName before sending the message, on a scope of its own that is dropped afterwards.
     */
    public static void reportErrorRequestToSentry(String channel, String appName, String sdkName, String type, String message) {

        Sentry.pushScope();
        Sentry.setLevel(SentryLevel.ERROR);
        Sentry.setTag(channel, type);
        Sentry.setExtra(appName, sdkName);

        Sentry.captureMessage(message);
        Sentry.popScope();
    }

}
