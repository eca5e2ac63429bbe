package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sybevio.app.sdk.framework.PoolSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initCallsBackAndSavesParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PoolSdkHelper.init(activity, (code, msg) -> calls.add(code + ":" + msg));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[11:初始化成功]", calls.toString());
        SharedPreferences sp = activity.getSharedPreferences("params_info", 0);
        assertEquals("1001", sp.getString("appId", ""));
        assertEquals("demo_app_key", sp.getString("appKey", ""));
        assertEquals("default", sp.getString("styleName", ""));
        assertTrue(ShadowLog.getLogsForTag("PoolSdk").stream()
                .anyMatch(l -> l.msg.startsWith("toutiao=init appId=200001 channel=jrtt")));
    }
}
