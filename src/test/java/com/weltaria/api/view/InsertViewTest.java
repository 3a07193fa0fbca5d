package com.weltaria.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.jh.config.DAUInterstitialConfig;
import com.jh.controllers.DAUInterstitialController;
import com.jh.listenser.DAUInterstitialListener;
import com.velrivex.caipu.R;
import com.velrivex.caipuapp.AppRun;
import com.weltaria.ad.FwsvcRun;
import com.weltaria.api.act.VideoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsertViewTest {
    private final List<String> calls = new ArrayList<>();

    private DAUInterstitialController controller(Activity main, String platforms) {
        DAUInterstitialConfig config = new Gson().fromJson("{\"adzType\":1,\"adzId\":\"90001\",\"adzCode\":\"1\","
                + "\"reqOutTime\":30,\"reqInterTime\":5,\"adPlatDistribConfigs\":[" + platforms + "]}", DAUInterstitialConfig.class);
        return new DAUInterstitialController(config, main, new DAUInterstitialListener() {
            @Override
            public void onReceiveAdFailed(String error) {
                calls.add("failed");
            }

            @Override
            public void onReceiveAdSuccess() {
                calls.add("loaded");
            }

            @Override
            public void onShowAd() {
                calls.add("shown");
            }

            @Override
            public void onClickAd() {
                calls.add("clicked");
            }

            @Override
            public void onCloseAd() {
                calls.add("closed");
            }
        });
    }

    @Test
    public void videoInterstitialLoadsPlaysToTheEndAndCloses() throws Exception {
        Activity main = FwsvcRun.startMain();
        final DAUInterstitialController inters = controller(main,
                "{\"platId\":521,\"adIdVals\":\"dbtapp,1100521\",\"priority\":1,\"percent\":1,\"groupId\":1}");
        inters.load();
        assertTrue(AppRun.idleUntil(inters::isLoaded, 20000));

        inters.show();
        AppRun.idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VideoAct.class.getName(), started.intent.getComponent().getClassName());
        Activity videoAct = Robolectric.buildActivity(VideoAct.class, started.intent).setup().get();
        VideoView video = videoAct.findViewById(R.id.dbt_api_video);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        videoAct.findViewById(R.id.dbt_api_close).performClick();
        assertTrue(videoAct.isFinishing());

        Intent result = shadowOf(videoAct).getResultIntent();
        inters.onActivityResult(started.requestCode, shadowOf(videoAct).getResultCode(), result);
        AppRun.idle();
        assertTrue(calls.toString(), calls.indexOf("loaded") == 0 && calls.indexOf("shown") > 0
                && calls.lastIndexOf("closed") > calls.indexOf("shown"));
        assertTrue(result.getBooleanExtra("video_complete", false));
    }

    @Test
    public void noFillHandsOnToTheNextPlatform() throws Exception {
        Activity main = FwsvcRun.startMain();
        // the ad server has no ad for this placement: its answer is a 404
        File ad = new File(System.getProperty("stubs.dir"), "www/dbtapi.example/api/1/1/1.json");
        File away = new File(ad.getPath() + ".away");
        assertTrue(ad.renameTo(away));
        try {
            final DAUInterstitialController inters = controller(main,
                    "{\"platId\":521,\"adIdVals\":\"dbtapp,1100521\",\"priority\":1,\"percent\":1,\"groupId\":1},"
                            + "{\"platId\":112,\"adIdVals\":\"baiduapp,1100112\",\"priority\":2,\"percent\":1,\"groupId\":2}");
            inters.load();
            assertTrue(AppRun.idleUntil(inters::isLoaded, 20000));
        } finally {
            assertTrue(away.renameTo(ad));
        }
        assertEquals(Arrays.asList("loaded"), calls);
    }
}
