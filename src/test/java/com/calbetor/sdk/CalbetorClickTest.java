package com.calbetor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.JMBrowserActivity;
import com.calbetor.sdk.common.ads.JMDService;
import com.calbetor.sdk.common.ads.JMRewardActivity;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmDownloadListener;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.proxy.IRewardAd;
import com.calbetor.sdk.core.inner.base.core.database.DownloadManager;
import com.calbetor.sdk.core.inner.base.core.database.TaskState;
import com.calbetor.sdk.core.mix.sdk.JmRewardVideoAd;
import com.velrivex.caipuapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A click on the card of a rewarded video opens the ad's landing page in JMBrowserActivity, or
 * downloads its APK with a notification, resumes the download after a broken connection and ends in the install.
 */
@RunWith(RobolectricTestRunner.class)
public class CalbetorClickTest {
    final Calls calls = new Calls();
    final Application app = RuntimeEnvironment.getApplication();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = CalbetorRun.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Shows the slot's rewarded video and taps its card. */
    void clickRewardCard(String slotId) throws Exception {
        JmRewardVideoAd ad = JmRewardVideoAd.getInstance(activity, new JmAdSlot.Builder().setSlotId(slotId).build(),
                calls.of(JmRewardVideoListener.class));
        ad.downloadListener = calls.of(JmDownloadListener.class);
        ad.loadAd();
        assertTrue(AppRun.idleUntil(() -> calls.has("onRewardVideoCached"), 20000));
        ((IRewardAd) calls.arg("onRewardVideoCached", 0)).showAd(activity);
        Intent show = shadowOf(app).getNextStartedActivity();
        JMRewardActivity player = Robolectric.buildActivity(JMRewardActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.findViewById(app.getResources().getIdentifier("jm_ad_go", "id", app.getPackageName())).performClick();
        assertTrue(calls.has("onClickAd"));
    }

    @Test
    public void landingPageOpensInTheBrowser() throws Exception {
        clickRewardCard("jm_reward");
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(JMBrowserActivity.class.getName(), browse.getComponent().getClassName());
        JMBrowserActivity browser = Robolectric.buildActivity(JMBrowserActivity.class, browse).setup().get();
        FrameLayout container = browser.findViewById(app.getResources().getIdentifier("jm_web_container", "id", app.getPackageName()));
        WebView web = (WebView) container.getChildAt(0);
        assertEquals("http://jmads.example:6600/landing.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void apkDownloadResumesAfterABreakAndEndsInTheInstall() throws Exception {
        clickRewardCard("jm_apk");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(JMDService.class.getName(), start.getComponent().getClassName());
        ServiceController<JMDService> service = Robolectric.buildService(JMDService.class, start).create();
        service.get().onStartCommand(start, 0, 1);
        String url = "https://api.example/apk/demo.apk?cut=10000";
        // the stand-in breaks the first transfer after 10000 bytes: the download stops there ("继续" in its notification)
        assertTrue(AppRun.idleUntil(() -> state(url) == 2, 20000));
        assertTrue(calls.has("downloadStart"));
        assertEquals(10000, DownloadManager.getInstance().queryThreadInfos(url).get(0).finished);
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().size() > 0);

        // the notification's "继续" (resume) action
        Intent resume = new Intent(app, JMDService.class).putExtra("downloadId", url.hashCode())
                .putExtra("action", JMDService.ACTION_RESUME);
        service.get().onStartCommand(resume, 0, 2);
        assertTrue(AppRun.idleUntil(() -> calls.has("onInstallStart"), 20000));
        assertTrue(calls.has("downloadSuccess"));
        assertTrue(DownloadManager.getInstance().queryThreadInfos(url).isEmpty());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getFilesDir(), "jm_apk/" + url.hashCode() + ".apk");
        File served = new File(System.getProperty("stubs.dir"), "www/api.example/apk/demo.apk");
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demoapp")));
        AppRun.idle();
        assertEquals("演示应用", calls.arg("onInstalled", 0));
    }

    static int state(String url) {
        TaskState state = DownloadManager.getInstance().queryTaskState(url.hashCode(), url);
        return state == null ? -1 : state.state;
    }
}
