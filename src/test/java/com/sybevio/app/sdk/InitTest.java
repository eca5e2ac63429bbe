/*
 * Checks that the init run by GameTestCase reports success once with code 11. It also checks that
 * init stores the app id, app key and style name in params_info, and starts AppLog with app id
 * 200001 on channel jrtt.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InitTest extends GameTestCase {

    @Test
    public void initCallsBackAndSavesParams() {
        waitFor(() -> !callbacks.isEmpty());
        assertEquals("[11:初始化成功]", callbacks.toString());
        SharedPreferences sp = game.getSharedPreferences("params_info", 0);
        assertEquals("1001", sp.getString("appId", ""));
        assertEquals("demo_app_key", sp.getString("appKey", ""));
        assertEquals("default", sp.getString("styleName", ""));
        assertTrue(ShadowLog.getLogsForTag("PoolSdk").stream()
                .anyMatch(l -> l.msg.startsWith("toutiao=init appId=200001 channel=jrtt")));
    }
}
