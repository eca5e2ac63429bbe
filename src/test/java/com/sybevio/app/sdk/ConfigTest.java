/*
 * Checks how PoolSdkConfig settles the two channel parameters: poolsdk.xml values first, then the
 * APK's zip comment split at ^ into parameters 1 and 2, then values saved with saveC1C2Sp, each
 * later source winning while other keys keep their file values. Loaded values stay cached in the
 * private static configMap, so the test clears it by reflection before every reread.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;

import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ConfigTest extends GameTestCase {

    /** Drops the loaded config, so that the next read parses poolsdk.xml again. */
    @After
    public void forgetConfig() throws Exception {
        // getDeclaredField reaches the private static field; get(null) reads it since it belongs
        // to the class.
        Field configMap = PoolSdkConfig.class.getDeclaredField("configMap");
        configMap.setAccessible(true);
        ((Map<?, ?>) configMap.get(null)).clear();
    }

    @Test
    public void marketAndSavedChannelParametersOverrideTheFile() throws Exception {
        // Baseline values before the zip comment is set.
        assertEquals("demogame", PoolSdkConfig.getConfigByKey("gamesimplename"));
        assertEquals("http://127.0.0.1:18133/login/check/", PoolSdkConfig.getConfigByKey("logincheckurl"));
        assertEquals("jrtt", PoolSdkConfig.getConfigByKey("channelparameter1"));
        assertEquals("0", PoolSdkConfig.getConfigByKey("channelparameter2"));

        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // One entry makes the temp file a valid zip that ZipFile can open; the comment holds
            // both parameters joined by ^.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("huawei^store7");
        }
        // PackerNg reads the zip at sourceDir, so pointing it at the temp file sets the market
        // string.
        game.getApplicationInfo().sourceDir = apk.getPath();
        forgetConfig();
        PoolSdkConfig.readPoolSdkConfigData(game);
        assertEquals("huawei", PoolSdkConfig.getConfigByKey("channelparameter1"));
        assertEquals("store7", PoolSdkConfig.getConfigByKey("channelparameter2"));
        // Keys not covered by the comment keep their file value.
        assertEquals("demogame", PoolSdkConfig.getConfigByKey("gamesimplename"));

        // Saved values survive a reload and take priority over the zip comment.
        PoolSdkConfig.saveC1C2Sp("saved1", "saved2");
        forgetConfig();
        PoolSdkConfig.readPoolSdkConfigData(game);
        assertEquals("saved1", PoolSdkConfig.getConfigByKey("channelparameter1"));
        assertEquals("saved2", PoolSdkConfig.getConfigByKey("channelparameter2"));
    }
}
