package com.calbetor.sdk.core.mix.sdk.adapter.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformAdapter;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 广点通开屏广告。调用方在 adView 与 splashAD 都建好后调用 splashAD.fetchAndShowIn(adView)
 */
public final class GdtAdapter2 extends PlatformAdapter {

    public ViewGroup adView;
    public SplashAD splashAD;

    public GdtAdapter2(Activity activity, String posId, ViewGroup container, final PlatformCallback callback, AdRecord adRecord) {
        try {
            startRecord(adRecord, "GDT");
            adView = attachView(activity, container);
            splashAD = new SplashAD(activity, posId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    callback.onAdClose();
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    loadFailed();
                    callback.onAdFailed(new AdError(adError.getErrorCode(), adError.getErrorMsg()), "GDT");
                }

                @Override
                public void onADPresent() {
                    recordShown();
                    callback.onAdLoaded("GDT");
                    recordViewPosition();
                    callback.onAdShow("GDT");
                }

                @Override
                public void onADClicked() {
                    recordTouch();
                    callback.onAdClick("GDT");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
