/*
 * Loads and shows a rewarded video through one shared instance that asks a config service for a
 * set of ad platforms, tries them one at a time and falls back to the next on failure. loadAd
 * moves state from idle to loading, requestAd fetches the config, and loadPlatformAd builds the
 * adapter for the first remaining platform key, handing it the shared callback. That callback
 * forwards platform events to the app listener, reports them and updates trackRecord; an error
 * drops the failed key and retries with the next one. onRewardVideoCached marks the ad ready, and
 * showAd then plays it through the adapter for cachedPlatform and returns to idle.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmDownloadListener;
import com.calbetor.sdk.common.ads.listener.JmRewardVideoListener;
import com.calbetor.sdk.common.dynamic.ChannelController;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.IRewardAd;
import com.calbetor.sdk.core.mix.reward.RewardParamBuilder;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.sdk.adapter.RewardAdCallback;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;
import com.calbetor.sdk.core.mix.sdk.platform.gdt.GdtRewardVideoAdapter;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.JmRewardVideoAdapter;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.JmRewardVideoCallback;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.JmRewardDownloadCallback;
import com.calbetor.sdk.core.mix.sdk.ttexpress.TtRewardVideoAdapter;
import com.qq.e.comm.managers.GDTADManager;

import java.util.concurrent.atomic.AtomicInteger;

public class JmRewardVideoAd implements IRewardAd {

    private Context appContext;
    private boolean isInit;
    private JmAdSlot adSlot;
    /**
     * Config from the last successful request; its platforms map shrinks during one load as the
     * error callback removes failed keys.
     */
    private AdConfig loadResult;
    /**
     * Key of the platform being tried now; the error callback removes exactly this key from
     * loadResult before retrying.
     */
    private String platform;
    /**
     * Timing and status for the current load; replaced on every loadAd so events of one load never
     * mix with the previous one.
     */
    private AdRecord trackRecord = new AdRecord();
    // 0 = idle, 1 = loading, 2 = cached
    private AtomicInteger state = new AtomicInteger(0);
    /**
     * Set only when a platform reports its video cached; showAd uses it to choose which adapter
     * plays.
     */
    public String cachedPlatform;

    public JmRewardVideoListener rewardListener;
    public JmDownloadListener downloadListener;
    public GdtRewardVideoAdapter gdtAdapter;
    private TtRewardVideoAdapter ttAdapter;
    private JmRewardVideoAdapter jmAdapter;

    /**
     * With a null activity isInit stays false and appContext stays null, so loadAd reports an
     * error instead of requesting. Only the application context is kept, not the activity.
     */
    private JmRewardVideoAd(Activity activity) {
        if (activity == null) {
            Log.e("calbetor_tag", "Activity 不能为空");
            isInit = false;
        } else {
            isInit = true;
        }
        if (isInit) {
            appContext = activity.getApplicationContext();
        }
    }

    public static JmRewardVideoAd instance;

    /**
     * The instance is built once, so only the first call's activity is used; every call replaces
     * adSlot and listener, so the last caller receives all later events. Double-checked locking
     * guards the creation.
     */
    public static JmRewardVideoAd getInstance(Activity activity, JmAdSlot adSlot, JmRewardVideoListener listener) {
        if (instance == null) {
            synchronized (JmRewardVideoAd.class) {
                if (instance == null) {
                    instance = new JmRewardVideoAd(activity);
                }
            }
        }
        instance.adSlot = adSlot;
        instance.rewardListener = listener;
        return instance;
    }

    private void createTrackRecord() {
        trackRecord = new AdRecord();
        trackRecord.requestId = Utils.getRequestId();
        trackRecord.slot_id = adSlot.slotId;
    }

    /**
     * Prevents overlapping loads: while loading (1) it returns silently, and when already cached
     * (2) it sends onRewardVideoCached again instead of loading.
     */
    public final void loadAd() {
        if (state.get() == 1) {
            Log.w("calbetor_tag", "激励视频正在加载中");
            return;
        } else if (state.get() == 2) {
            Log.w("calbetor_tag", "激励视频已经加载完毕,请直接使用");
            if (rewardListener != null) {
                rewardListener.onRewardVideoCached(this);
            }
            return;
        }
        // State is set before the checks so every failure path, which resets it to 0, moves from
        // loading back to idle.
        state.set(1);
        createTrackRecord();
        // Both the channel gate and a non-null activity at construction are needed to request.
        if (ChannelController.canRequestAd() && isInit) {
            requestAd();
        } else {
            onError(25088);
        }
    }

    private void requestAd() {
        state.set(1);
        trackRecord.requestStartTime = System.currentTimeMillis();
        // A config error ends the load without trying any platform, since there is no platform
        // list to fall back on.
        AdRequestDispatcher.request(adSlot, new AdConfigCallback() {
            @Override
            public void onConfigLoaded(AdConfig bean) {
                loadResult = bean;
                trackRecord.requestEndTime = System.currentTimeMillis();
                loadPlatformAd(loadResult);
            }

            @Override
            public void onError(AdError error) {
                state.set(0);
                trackRecord.requestEndTime = System.currentTimeMillis();
                AdReporter.reportEvent(adSlot.slotId, 2, "JM");
                if (rewardListener != null) {
                    rewardListener.onAdError(error);
                }
            }
        });
    }

    /**
     * Loads the ad from the first platform left in the config.
     */
    private void loadPlatformAd(AdConfig config) {
        try {
            // An empty map here means every platform has been tried or none was given; the load
            // then ends through onAdError below.
            if (config.platforms.size() > 0) {
                // Takes the first entry in the map's iteration order; retries move forward because
                // the error callback removes this key before calling back in here.
                platform = config.platforms.entrySet().iterator().next().getKey();
                String adId = config.platforms.entrySet().iterator().next().getValue();
                switch (platform) {
                    case "TT":
                        // A missing or uninitialized SDK goes through callback.onAdError, which
                        // drops this platform and tries the next, rather than ending the whole
                        // load.
                        if (!AdManager.hasTT) {
                            LogUtil.e("没有配置穿山甲SDK");
                            callback.onAdError(ErrorUtils.getErrorInfo(25347), "TT");
                            return;
                        }
                        if (JMTTAdManagerHolder.sInit) {
                            ttAdapter = new
                                    TtRewardVideoAdapter(appContext, adId, adSlot, callback, trackRecord);
                            try {
                                ttAdapter.adNative.loadRewardVideoAd(ttAdapter.ttAdSlot,
                                        new TtRewardVideoAdapter.RewardVideoLoadListener(ttAdapter));
                            } catch (Exception e) {
                                callback.onAdError(ErrorUtils.getErrorInfo(24576), "TT");
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.e("没有初始化穿山甲SDK");
                            callback.onAdError(ErrorUtils.getErrorInfo(25353), "TT");
                        }
                        break;
                    case "GDT":
                        if (!AdManager.hasGDT) {
                            LogUtil.e("没有配置广点通SDK");
                            callback.onAdError(ErrorUtils.getErrorInfo(25346), "GDT");
                            return;
                        }
                        if (GDTADManager.getInstance().isInitialized()) {
                            // Event 1 is reported before loading for GDT and JM; the TT path here
                            // reports none.
                            AdReporter.reportEvent(adSlot.slotId, 1, "GDT");
                            gdtAdapter = new GdtRewardVideoAdapter(appContext, adId, callback, trackRecord);
                            if (gdtAdapter.rewardVideoAd != null) {
                                gdtAdapter.rewardVideoAd.loadAD();
                            }
                        } else {
                            LogUtil.e("没有初始化广点通SDK");
                            callback.onAdError(ErrorUtils.getErrorInfo(25352), "GDT");
                        }
                        break;
                    case "JM":
                        // The JM adapter reads the config's dataJson through the shared adSlot.
                        adSlot.dataJson = config.dataJson;
                        AdReporter.reportEvent(adSlot.slotId, 1, "JM");
                        jmAdapter = new JmRewardVideoAdapter(adSlot, callback, trackRecord, downloadListener);
                        try {
                            jmAdapter.adService.loadRewardVideo(jmAdapter.adSlot,
                                    new JmRewardVideoCallback(jmAdapter),
                                    new JmRewardDownloadCallback(jmAdapter));
                        } catch (Throwable e) {
                            jmAdapter.callback.onAdError(ErrorUtils.getErrorInfo(24576), "JM");
                            e.printStackTrace();
                        }
                        break;
                    // TUIA is not loaded; it fails through the callback so the next platform is
                    // tried.
                    case "TUIA":
                        AdError errorInfo = ErrorUtils.getErrorInfo(25344);
                        callback.onAdError(errorInfo, "TUIA");
                        break;
                    // An unknown key ends the load directly, without falling back to the remaining
                    // platforms.
                    default:
                        onAdError(ErrorUtils.getErrorInfo(25344));
                        break;
                }
                return;
            }
            onAdError(ErrorUtils.getErrorInfo(25344));
        } catch (Throwable e) {
            // Any throwable while choosing or starting a platform resets state to idle and reports
            // error 24576 to the listener.
            onError(24576);
        }
    }

    /**
     * Ends a load with a ready error object; unlike the callback's onAdError it never falls back
     * to another platform.
     */
    private void onAdError(AdError error) {
        state.set(0);
        if (rewardListener != null) {
            rewardListener.onAdError(error);
        }
    }

    private void onError(int errorCode) {
        state.set(0);
        if (rewardListener != null) {
            AdError errorInfo = ErrorUtils.getErrorInfo(errorCode);
            rewardListener.onAdError(errorInfo);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing unless an ad is cached. State returns to idle after the switch even if the
        // adapter was not ready, so the next loadAd starts a fresh request.
        if (state.get() == 2) {
            switch (cachedPlatform) {
                case "TT":
                    if (ttAdapter != null && ttAdapter.rewardVideoAd != null && ttAdapter.isLoaded) {
                        ttAdapter.rewardVideoAd.showRewardVideoAd(activity);
                    }
                    break;
                case "GDT":
                    // GDT also checks hasShown so the same ad is not played twice.
                    if (gdtAdapter != null && gdtAdapter.rewardVideoAd != null && gdtAdapter.isLoaded
                            && !gdtAdapter.rewardVideoAd.hasShown()) {
                        gdtAdapter.rewardVideoAd.showAD(activity);
                    }
                    break;
                case "JM":
                    if (jmAdapter != null && jmAdapter.adService != null && jmAdapter.ready) {
                        jmAdapter.adService.showRewardVideo(activity);
                    }
                    break;
            }
            state.set(0);
        }
    }

    /**
     * Shared by every platform adapter; each passes its own platform code so reports name the
     * platform that raised the event.
     */
    private RewardAdCallback callback = new RewardAdCallback() {

        @Override
        public void onDisplayAd(String platformCode) {
            AdReporter.reportEvent(adSlot.slotId, 4, platformCode);
            if (rewardListener != null) {
                // Display time and status are recorded and saved only when a listener is set.
                trackRecord.displayTime = System.currentTimeMillis();
                trackRecord.status = 1;
                AdReporter.saveRecord(trackRecord);
                rewardListener.onDisplayAd();
            }
        }

        @Override
        public void onClickAd(String platformCode) {
            AdReporter.reportEvent(adSlot.slotId, 5, platformCode);
            trackRecord.clickTime = System.currentTimeMillis();
            AdReporter.saveRecord(trackRecord);
            if (rewardListener != null) {
                rewardListener.onClickAd();
            }
        }

        @Override
        public void onAdError(AdError error, String platformCode) {
            Log.w("calbetor---", "rewardVideo: onAdError platForm:" + platformCode + " error: " + error.getErrorMsg());
            AdReporter.reportEvent(adSlot.slotId, 2, platformCode);
            // Error 16384 ends the whole load at once and skips the fallback.
            if (error.getErrorCode() == 16384) {
                onError(16384);
                return;
            }
            // Example: with platforms TT and GDT, a TT failure removes TT and loads GDT; a GDT
            // failure then removes GDT, loadPlatformAd finds the map empty and ends the load
            // through onAdError. The else branch runs only if the map was already empty when the
            // error arrived.
            if (loadResult.platforms.size() > 0) {
                // Fall back to the next configured platform
                loadResult.platforms.remove(platform);
                loadPlatformAd(loadResult);
            } else {
                state.set(0);
                trackRecord.status = -1;
                AdReporter.saveRecord(trackRecord);
                onError(25344);
            }
        }

        @Override
        public void onCloseAd() {
            trackRecord.closeTime = System.currentTimeMillis();
            AdReporter.saveRecord(trackRecord);
            if (rewardListener != null) {
                rewardListener.onCloseAd();
            }
        }

        @Override
        public void onVideoComplete() {
            if (rewardListener != null) {
                rewardListener.onVideoComplete();
            }
        }

        @Override
        public void onReward(String platformCode) {
            LogUtil.d("JmRewardVideoAd : onRewar:  " + platformCode);
            // A null userId or customData becomes an empty string before the reward report is
            // built; the report is tied to this load by its requestId.
            String userId = adSlot.userId == null ? "" : adSlot.userId;
            String customData = adSlot.customData != null ? adSlot.customData : "";
            AdReporter.reportReward(RewardParamBuilder.build(adSlot.slotId, userId, customData, platformCode),
                    trackRecord.requestId, true);
            if (rewardListener != null) {
                rewardListener.onReward();
            }
        }

        @Override
        public void onRewardVideoAdLoad(String platformCode) {
            AdReporter.reportEvent(adSlot.slotId, 3, platformCode);
            if (rewardListener != null) {
                rewardListener.onRewardVideoAdLoad();
            }
        }

        @Override
        public void onRewardVideoCached(String platformCode) {
            // The only place state becomes 2, which is what lets showAd play.
            state.set(2);
            cachedPlatform = platformCode;
            if (rewardListener != null) {
                rewardListener.onRewardVideoCached(JmRewardVideoAd.this);
            }
        }
    };
}
