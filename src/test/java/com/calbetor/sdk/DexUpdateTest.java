package com.calbetor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calbetor.sdk.common.dynamic.updata.DexUpdateProcessor;
import com.calbetor.sdk.common.dynamic.util.SpUtil;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * On its init the SDK asks the update stand-in (with its encrypted request), downloads the newer dex, records it
 * and hands it to the loader.
 */
@RunWith(RobolectricTestRunner.class)
public class DexUpdateTest {

    @Test
    public void updateDownloadsTheNewerDexAndRecordsIt() throws Exception {
        CalbetorRun.start();
        Application app = RuntimeEnvironment.getApplication();

        SharedPreferences sp = SpUtil.getSp("user");
        assertTrue(AppRun.idleUntil(() -> "1.1.0".equals(sp.getString(DexUpdateProcessor.SDK_VER, null)), 20000));
        assertFalse(sp.getBoolean(DexUpdateProcessor.DEX_NEED_UPDATE, true));
        assertEquals(1, sp.getInt(DexUpdateProcessor.DEX_UPDATE_SWITCH, 0));
        File served = new File(System.getProperty("stubs.dir"), "www/api.example/dex/calbetor-1.1.0.dex");
        File dex = new File(app.getDir("dex", Context.MODE_PRIVATE), "calbetor_sdk.dex");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(dex.toPath()));
    }
}
