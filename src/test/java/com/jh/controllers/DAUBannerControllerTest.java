package com.jh.controllers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jh.JhRun;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DAUBannerControllerTest {
    final StringBuilder events = new StringBuilder();

    DAUBannerListener listener = new DAUBannerListener() {
        public void onReceiveAdFailed(String error) { events.append("failed;"); }
        public void onReceiveAdSuccess() { events.append("success;"); }
        public void onClickAd() { events.append("click;"); }
        public void onShowAd() { events.append("show;"); }
        public void onCloseAd() { events.append("close;"); }
    };

    @Test
    public void everyBannerAdapterIsBuiltFromTheConfig() throws Exception {
        Activity activity = JhRun.start();
        DAUBannerConfig zone = DAUAdzManager.getInstance().getAdzConfig().getBanners().get(0);
        DAUBannerController controller = new DAUBannerController(zone, activity, listener);
        controller.show();
        assertEquals(new HashSet<>((List) DAUAdzManager.getInstance().getAdapterClass().get("banner")),
                JhRun.built(zone.adPlatDistribConfigs,
                        p -> controller.newDAUAdsdapter(controller.getClassByAdPlatId(p.platId), p)));
    }
}
