/*
 * Checks that Installation.reportDeviceId returns one stable id, stores it in shared preferences
 * and in two files under external storage, and gives back the same id, saving it to the
 * preferences again, after those preferences are wiped.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import com.sybevio.app.sdk.framework.Installation;
import com.zaltaro.sdk.CommonUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;

public class DeviceIdTest extends GameTestCase {

    private static String read(String path) throws Exception {
        // Paths are relative to the external storage root; the whole file must equal the id.
        return CommonUtils.inputStreamToStr(new FileInputStream(new File(Environment.getExternalStorageDirectory(), path)));
    }

    @Test
    public void deviceIdStaysTheSame() throws Exception {
        String id = Installation.reportDeviceId(game);
        // Expected shape: 32 lowercase hex digits, an asterisk, five lowercase letters, then one
        // or more digits; the id itself is the failure message.
        assertTrue(id, id.matches("[0-9a-f]{32}\\*[a-z]{5}\\d+"));
        assertEquals(id, Installation.reportDeviceId(game));

        SharedPreferences sp = game.getSharedPreferences("INSTALLATION", 0);
        assertEquals(id, sp.getString("install_info", ""));
        assertEquals(id, read(".sys_public_config/INSTALLATION"));
        assertEquals(id, read(".youai_public_sdk/INSTALLATION.ini"));

        // After the wipe the preference copy is gone while the two files remain.
        sp.edit().clear().commit();
        assertEquals(id, Installation.reportDeviceId(game));
        assertEquals(id, sp.getString("install_info", ""));
    }
}
