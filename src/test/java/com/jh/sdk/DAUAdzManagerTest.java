package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jh.JhRun;
import com.jh.configmanager.DAUConfigFileManger;
import com.velrivex.caipuapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DAUAdzManagerTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void packagedConfigFirstThenCacheAndEachPlatformInitialisedOnce() throws Exception {
        Activity activity = JhRun.start();
        DAUAdzManager manager = DAUAdzManager.getInstance();
        assertEquals("100001", manager.appId);
        assertEquals("1", manager.cfgVer);
        assertEquals(7, manager.getAdzConfig().getBanners().get(0).adPlatDistribConfigs.size());
        File cache = new File(activity.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
        assertTrue(read(cache).contains("\"cfgVer\": \"1\""));
        // Sigmob (692, 779) and Mintegral (661, 804) are named in four zones each: one SDK start each.
        assertEquals(1, JhRun.logCount("SigmobAdSdkManager initSDK"));
        assertEquals(1, JhRun.logCount("MTG Manager initSDK appid"));

        String newer = read(cache).replace("\"cfgVer\": \"1\"", "\"cfgVer\": \"2\"");
        assertTrue(DAUConfigFileManger.getInstance().modifyNetConfig(activity, newer));
        assertTrue(read(new File(activity.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE_BK)).contains("\"cfgVer\": \"1\""));
        String used = DAUConfigFileManger.getInstance().getConfigContant(activity);
        assertTrue(used.contains("\"cfgVer\": \"2\""));
    }

    @Test
    public void refreshFromTheHiddenServerEndsOnItsErrorPath() throws Exception {
        Activity activity = JhRun.start();
        File cache = new File(activity.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE);
        String before = read(cache);
        assertTrue(AppRun.idleUntil(() -> JhRun.logCount("配置请求网络失败") > 0, 10000));
        assertEquals(before, read(cache));
        assertFalse(new File(activity.getFilesDir(), DAUConfigFileManger.ADZ_CONFIG_FILE_TEMP).exists());
        assertEquals("1", DAUAdzManager.getInstance().cfgVer);
    }
}
