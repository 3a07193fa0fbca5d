/*
 * Wraps one interaction ad slot. loadAd asks AdRequestDispatcher for the slot's config.
 * InterActionConfigCallback stores that config and calls loadTuiaAd, which builds the library Ad
 * from the "TUIA" entry and routes its events to InterActionAdCallback. The host then drives the
 * loaded ad through show, onKeyBack, onConfigurationChanged and onDestroy, and each of these does
 * nothing while tuiaAd is null. adStats is one record shared by all three classes: it is
 * timestamped as the request moves along and sent through AdReporter.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmInterActionListener;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.IInterAction;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.lechuan.midunovel.nativead.Ad;

/**
 * 推啊互动广告
 */
public final class InterActionAd implements IInterAction {
    /**
     * activity and listener are read when loadTuiaAd runs, not when loadAd is called, so both must
     * be set before the config arrives.
     */
    public Activity activity;
    public JmInterActionListener listener;
    public JmAdSlot adSlot;
    public boolean isInit;
    /**
     * requestTime is written in loadTuiaAd. responseTime is first written by the config callback
     * and then overwritten by the ad callback, so its final value is the time the ad library
     * answered.
     */
    public AdRecord adStats = new AdRecord();
    /**
     * Stays null until a config with a non-empty "TUIA" entry arrives while AdManager.hastuia is
     * true. Every lifecycle method below checks it first.
     */
    Ad tuiaAd;
    /**
     * Set by InterActionConfigCallback just before loadTuiaAd reads it.
     */
    AdConfig response;

    public InterActionAd(JmAdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * 设置 activity 与 listener 后调用：请求配置，配置回来后由 InterActionConfigCallback 加载推啊广告
     */
    public void loadAd() {
        AdRequestDispatcher.request(adSlot, new InterActionConfigCallback(this));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // A rotation before the ad exists is ignored. Afterwards the new orientation value is
        // handed to the library so it can resize.
        if (this.tuiaAd != null) {
            this.tuiaAd.resetAdSize(configuration.orientation);
        }
    }

    @Override
    public final void onDestroy() {
        if (this.tuiaAd != null) {
            this.tuiaAd.destroy();
        }
    }

    /**
     * Maps a numeric code to an AdError through ErrorUtils. With no listener the error is dropped.
     */
    public final void onError(int i) {
        if (this.listener != null) {
            this.listener.onError(ErrorUtils.getErrorInfo(i));
        }
    }

    @Override
    public final boolean onKeyBack(int i, KeyEvent keyEvent) {
        // Returns false when no ad is loaded, so the host handles the back key itself. Otherwise
        // the library decides whether it consumed the key.
        return this.tuiaAd != null ? this.tuiaAd.onKeyBack(i, keyEvent) : false;
    }

    @Override
    public final void show() {
        if (this.tuiaAd != null) {
            this.tuiaAd.show();
        }
    }

    /**
     * Reads only the "TUIA" entry of the config. An empty platform map, or a missing or empty entry,
     * reports 25360 to the listener.
     */
    static void loadTuiaAd(InterActionAd interActionAd, AdConfig adConfig) {
        if (adConfig.platforms.size() > 0) {
            final String str = adConfig.platforms.get("TUIA");
            if (TextUtils.isEmpty(str)) {
                if (interActionAd.listener != null) {
                    interActionAd.listener.onError(ErrorUtils.getErrorInfo(25360));
                }
            } else {
                final Activity activity = interActionAd.activity;
                // The listener is captured here and passed to InterActionAdCallback, so replacing
                // interActionAd.listener after this point does not redirect the ad's callbacks.
                final JmInterActionListener jmInterActionListener = interActionAd.listener;
                try {
                    // When hastuia is false, no Ad is constructed and tuiaAd is left unchanged.
                    if (AdManager.hastuia) {
                        interActionAd.tuiaAd = new Ad(AdManager.tuia_appkey, str);
                        // The callback is registered before loadAd, so load results always reach
                        // InterActionAdCallback. requestTime is stamped after init.
                        interActionAd.tuiaAd.init(activity, null, 2, new InterActionAdCallback(interActionAd, jmInterActionListener));
                        interActionAd.adStats.requestTime = System.currentTimeMillis();
                        // Event 1 is reported just before loading. InterActionAdCallback reports
                        // events 2, 3 and 4 at the later stages.
                        AdReporter.reportEvent(interActionAd.adSlot.slotId, 1, "TUIA");
                        interActionAd.tuiaAd.loadAd(activity, true);
                    } else if (jmInterActionListener != null) {
                        jmInterActionListener.onError(ErrorUtils.getErrorInfo(25360));
                    }
                } catch (Throwable th) {
                    // A throwable from the ad library is printed and reported to the listener.
                    th.printStackTrace();
                    if (jmInterActionListener != null) {
                        jmInterActionListener.onError(ErrorUtils.getErrorInfo(25360));
                    }
                }
            }
        } else if (interActionAd.listener != null) {
            interActionAd.listener.onError(ErrorUtils.getErrorInfo(25360));
        }
    }
}
