/*
 * Runs one splash ad request: loadAd starts a timeout on the handler and asks AdRequestDispatcher
 * for a config, and SplashConfigCallback hands the config to loadPlatform. loadPlatform tries the
 * first entry of the config's platforms map, and the shared platformCallback either forwards
 * events to the app's listener or removes the failed platform and calls loadPlatform again.
 * adRecord is filled along the way and sent with AdReporter.reportRecord at show, click, close and
 * final failure. The displayed and stopped flags let later failures and resumes be reported to the
 * app as a close.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmSplashListener;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.ISplashAd;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.sdk.adapter.PlatformCallback;
import com.calbetor.sdk.core.mix.sdk.adapter.gdt.GdtAdapter2;
import com.calbetor.sdk.core.mix.sdk.adapter.tuia.TuiaAdapter;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.SplashAdWrapper;
import com.calbetor.sdk.core.mix.sdk.ttexpress.TtAdapter;
import com.qq.e.comm.managers.GDTADManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdImpl implements ISplashAd {

    /**
     * Shared with every adapter started for this request, so all platform attempts add to one
     * record.
     */
    public AdRecord adRecord;
    public JmAdSlot adSlot;
    public Handler handler;
    public boolean isInit;
    Activity mActivity;

    AdConfig adResponse;
    JmSplashListener splashListener;
    /**
     * Set only by the timeout runnable; SplashConfigCallback reads it so that a config arriving
     * after the timeout is dropped.
     */
    AtomicBoolean timedOut;
    ViewGroup container;
    PlatformCallback platformCallback;
    /**
     * Key of the platform now being tried; onAdFailed uses it to remove that entry before moving
     * on.
     */
    String platformName;
    private boolean displayed;
    private boolean stopped;

    /**
     * On a null activity, or a missing or empty slot id, isInit stays false and no fields are
     * stored, so loadAd returns at once.
     */
    public SplashAdImpl(Activity context, JmAdSlot adSlot, ViewGroup contentView, JmSplashListener jmSplashListener) {
        timedOut = new AtomicBoolean(false);
        adRecord = new AdRecord();
        handler = new Handler();
        // Stays false unless both checks pass, so a rejected call keeps activity, slot, listener
        // and container null.
        boolean canStart = false;

        if (context == null) {
            Log.e("calbetor_tag", "Activity 不能为空");
            isInit = false;
        } else if (adSlot == null || TextUtils.isEmpty(adSlot.slotId)) {
            Log.e("calbetor_tag", "slotId 不能为空");
            isInit = false;
        } else {
            isInit = true;
            canStart = true;
        }
        if (canStart) {
            this.mActivity = context;
            this.adSlot = adSlot;
            this.splashListener = jmSplashListener;
            this.container = contentView;
        }

        // Single callback given to each adapter, so events from any platform take the same path to
        // the app's listener.
        platformCallback = new PlatformCallback() {
            @Override
            public void onAdFailed(AdError adError, String adPlat) {
                Log.w("calbetor---", "splash: onAdError platform:" + adPlat + " errorMsg: " + adError.getErrorMsg());
                AdReporter.reportEvent(SplashAdImpl.this.adSlot.slotId, 2, adPlat);
                // Once an ad has been shown, a later failure is passed to the app as a close, not
                // an error, and no fallback is tried.
                if (displayed) {
                    if (splashListener != null) {
                        splashListener.onCloseAd();
                    }
                    return;
                }

                //处理加载失败的情况
                if (adError.getErrorCode() == 25345) {
                    //不再尝试下一个广告平台
                    onError(25345);
                } else if (adResponse.platforms.size() > 0) {    //还有下一个广告平台
                    // Example with platforms {TT, GDT}: TT fails, TT is removed and GDT is tried.
                    // If GDT then fails, the size is still 1, so GDT is removed and loadPlatform
                    // finds the map empty and reports 25344. This else branch runs only when the
                    // map was already empty.
                    adResponse.platforms.remove(platformName);
                    loadPlatform(SplashAdImpl.this, adResponse);

                } else {   //广告平台配置为空
                    adRecord.status = -1;
                    AdReporter.reportRecord(adRecord);
                    onAdError(adError);
                }
            }

            @Override
            public void onAdLoaded(String adPlat) {
                AdReporter.reportEvent(SplashAdImpl.this.adSlot.slotId, 3, adPlat);
                if (splashListener != null) {
                    splashListener.onRequestSuccess();
                }
            }


            @Override
            public void onAdShow(String adPlat) {
                // Set before the listener check, so the close-on-failure rule above applies even
                // without a listener.
                displayed = true;
                AdReporter.reportEvent(SplashAdImpl.this.adSlot.slotId, 4, adPlat);
                if (splashListener != null) {
                    // The show time and status are recorded and reported only when a listener is
                    // set.
                    adRecord.showTime = System.currentTimeMillis();
                    adRecord.status = 1;
                    AdReporter.reportRecord(adRecord);
                    splashListener.onDisplayAd(SplashAdImpl.this);
                }
            }

            @Override
            public void onAdClick(String adPlat) {
                AdReporter.reportEvent(SplashAdImpl.this.adSlot.slotId, 5, adPlat);
                adRecord.clickTime = System.currentTimeMillis();
                AdReporter.reportRecord(adRecord);
                if (splashListener != null) {
                    splashListener.onClickAd();
                }
            }

            @Override
            public void onAdClose() {
                adRecord.closeTime = System.currentTimeMillis();
                AdReporter.reportRecord(adRecord);
                if (splashListener != null) {
                    splashListener.onCloseAd();
                }
            }
        };
    }

    /**
     * 请求配置；timeout 毫秒内配置没回来则报 25345，之后回来的配置不再处理
     */
    public void loadAd(long timeout) {
        // Guards against a constructor call that failed validation, where adSlot and the listener
        // are null.
        if (!isInit) {
            return;
        }
        adRecord.requestId = Utils.getRequestId();
        adRecord.slot_id = adSlot.slotId;
        adRecord.requestTime = System.currentTimeMillis();
        // The handler uses the looper of the thread that built this object. The runnable stays
        // queued until SplashConfigCallback removes it when a config or error arrives in time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before the error is posted so that a config arriving during or after the
                // timeout is ignored.
                timedOut.set(true);
                onError(25345);
            }
        }, timeout);
        AdRequestDispatcher.request(adSlot, new SplashConfigCallback(this));
    }

    /**
     * Both error paths post to the UI handler, so the listener's onAdError runs on that thread
     * whatever thread failed.
     */
    void onAdError(final AdError jmError) {
        if (splashListener != null) {
            Utils.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    splashListener.onAdError(jmError);
                }
            });
        }
    }

    public void onError(final int code) {
        if (splashListener != null) {
            Utils.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    splashListener.onAdError(ErrorUtils.getErrorInfo(code));
                }
            });
        }
    }

    @Override
    public void onResume() {
        Log.w("---", "onResume " + stopped + "  jmSplashListener" + splashListener);
        // stopped is never cleared, so each resume after the first onStop calls onCloseAd again.
        if (stopped) {
            if (splashListener != null)
                splashListener.onCloseAd();
        }
    }

    @Override
    public void onStop() {
        stopped = true;
    }

    @Override
    public void recyclerView() {
        // Only the activity reference is cleared; any platform started after this gets a null
        // activity.
        mActivity = null;
    }

    /**
     * Static and driven by the callback. Each failure before an adapter starts goes through
     * platformCallback.onAdFailed, so it triggers the same fallback to the next platform as a load
     * failure.
     */
    static void loadPlatform(SplashAdImpl splashAdImpl, AdConfig adResponse) {
        if (adResponse.platforms.size() > 0) {
            // The map's iteration order decides which platform is tried first; entry key and value
            // come from two separate iterators, both on the first entry.
            splashAdImpl.platformName = adResponse.platforms.entrySet().iterator().next().getKey();
            String placementId = adResponse.platforms.entrySet().iterator().next().getValue();
            switch (splashAdImpl.platformName) {
                case "TT":
                    if (!AdManager.hasTT) {
                        LogUtil.e("没有配置穿山甲SDK");
                        splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25347), "TT");
                        return;
                    }

                    if (!JMTTAdManagerHolder.sInit) {
                        LogUtil.e("没有初始化穿山甲SDK");
                        splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25353), "TT");
                        return;
                    } else {
                        AdReporter.reportEvent(splashAdImpl.adSlot.slotId,1,"TT");
                        // The adapter is not kept; the container, callback and adRecord passed to
                        // it are its only link back to this request.
                        TtAdapter ttAdapter = new TtAdapter(splashAdImpl.mActivity, placementId, splashAdImpl.container, splashAdImpl.platformCallback, splashAdImpl.adRecord);
                    }
                    break;

                case "GDT":
                    if (!AdManager.hasGDT) {
                        LogUtil.e("没有配置广点通SDK");
                        splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25346), "GDT");
                        return;
                    } else {
                        if (GDTADManager.getInstance().isInitialized()) {
                            AdReporter.reportEvent(splashAdImpl.adSlot.slotId,1,"GDT");
                            GdtAdapter2 gdtAdapter = new GdtAdapter2(splashAdImpl.mActivity, placementId, splashAdImpl.container, splashAdImpl.platformCallback, splashAdImpl.adRecord);
                            // Fetch-and-show runs only when the adapter built both its view and
                            // its ad object; otherwise nothing is started and no callback is made
                            // here.
                            if (gdtAdapter.adView != null) {
                                if(gdtAdapter.splashAD!=null){
                                    gdtAdapter.splashAD.fetchAndShowIn(gdtAdapter.adView);
                                }
                            }
                        } else {
                            LogUtil.e("没有初始化广点通SDK");
                            splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25352), "GDT");
                        }
                    }

                    break;
                case "TUIA":
                    if (!AdManager.hastuia) {
                        LogUtil.e("没有配置交互通广告");
                        splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25360), "TUIA");
                        return;
                    } else {
                        if (AdManager.hasInitTuia) {
                            TuiaAdapter tuiaAdapter = new TuiaAdapter(splashAdImpl.mActivity, placementId, splashAdImpl.container, splashAdImpl.platformCallback, splashAdImpl.adRecord);
                        } else {
                            LogUtil.e("没有初始化交互通广告");
                            splashAdImpl.platformCallback.onAdFailed(ErrorUtils.getErrorInfo(25360), "TUIA");
                        }
                    }
                    break;
                case "JM":
                    // The config's data is copied into the slot before the wrapper is built, so
                    // the wrapper gets it through the slot.
                    splashAdImpl.adSlot.dataJson = adResponse.dataJson;
                    AdReporter.reportEvent(splashAdImpl.adSlot.slotId,1,"JM");
                    SplashAdWrapper splashAdWrapper = new SplashAdWrapper(splashAdImpl.adSlot, splashAdImpl.mActivity, splashAdImpl.container, splashAdImpl.platformCallback, splashAdImpl.adRecord);//将回调接口传递下去
                    // onAdLoaded is reported right after the wrapper is built, without waiting for
                    // any other signal.
                    splashAdImpl.platformCallback.onAdLoaded("JM");
                    break;
                default:
                    // An unknown platform name ends the request with 25344 and leaves any
                    // remaining platforms untried.
                    splashAdImpl.onAdError(ErrorUtils.getErrorInfo(25344));
                    break;
            }
        } else {     //广告平台配置为空
            splashAdImpl.onAdError(ErrorUtils.getErrorInfo(25344));
        }
    }
}
