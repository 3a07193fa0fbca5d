/*
 * Runs a native feed ad across several platforms in turn. The config's platform map is used as a
 * queue: loadPlatform starts the ad for the first entry's platform and wires it to the shared
 * FeedAdListener callback. When that platform reports an error, the callback removes the entry and
 * calls loadPlatform again, until a platform succeeds or the chain ends. On success the delivered
 * JMView and its source name are stored, and render and getAdView use them later. adStats is
 * shared with every platform wrapper and is sent through AdReporter on display, click, close and
 * final failure.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmNativeListener;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.INativeAd;
import com.calbetor.sdk.core.inner.sdk.ads.nativead.InnerNativeAd;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.sdk.adapter.FeedAdListener;
import com.calbetor.sdk.core.mix.sdk.platform.gdt.GdtNativeExpressAd;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.NativeAdWrapper;
import com.calbetor.sdk.core.mix.sdk.ttexpress.TtFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTADManager;

import java.util.Map;

/**
 * 信息流广告
 * 按下发的配置依次尝试各广告平台：广点通、穿山甲、JM
 */
public final class NativeAdImpl implements INativeAd {
    NativeAdWrapper jmAd;
    TtFeedAd ttAd; // 穿山甲
    GdtNativeExpressAd gdtAd; // 广点通
    /**
     * Key of the platform entry currently being tried. The fallback removes exactly this key from
     * the map.
     */
    String adType;

    Activity mActivity;
    /**
     * Null when the constructor got a null argument. In that case every callback to the host is
     * skipped.
     */
    JmNativeListener listener;
    private JMView adView;
    AdConfig response;
    /**
     * Set by the callback on request or render success. render switches on it.
     */
    public String adSource;
    public JmAdSlot adSlot;
    /**
     * True only when all three constructor arguments were non-null.
     */
    public boolean isInit = false;
    public AdRecord adStats = new AdRecord();


    /**
     * This one listener is passed to every platform wrapper, so all results land here no matter
     * which platform produced them.
     */
    FeedAdListener callback = new FeedAdListener() {
        @Override
        public void onRequestSuccess(JMView view, String adSource) {
            NativeAdImpl.this.adSource = adSource;
            LogUtil.e("JmNativeAd: onRequestSuccess");
            AdReporter.reportEvent(adSlot.slotId, 3, adSource);
            // The view is stored only when a listener exists, so getAdView returns null on an
            // instance without a listener.
            if (listener != null) {
                NativeAdImpl.this.adView = view;
                listener.onRequestSuccess(NativeAdImpl.this);
            }
        }

        @Override
        public void onDisplay(String adSource) {
            LogUtil.e("JmNativeAd: onDisplayAd");
            AdReporter.reportEvent(adSlot.slotId, 4, adSource);
            if (listener != null) {
                adStats.showTime = System.currentTimeMillis();
                adStats.status = 1;
                AdReporter.reportRecord(adStats);
                listener.onDisplayAd();
            }
        }

        @Override
        public void onClose() {
            LogUtil.e("JmNativeAd: onCloseAd");
            adStats.closeTime = System.currentTimeMillis();
            AdReporter.reportRecord(adStats);
            if (listener != null) {
                listener.onCloseAd();
            }
        }

        @Override
        public void onClick(String adSource) {
            LogUtil.e("JmNativeAd: onClickAd");
            AdReporter.reportEvent(adSlot.slotId, 5, adSource);
            adStats.clickTime = System.currentTimeMillis();
            AdReporter.reportRecord(adStats);
            if (listener != null) {
                listener.onClickAd();
            }
        }

        @Override
        public void onPlatformError(AdError adError, String adSource) {
            LogUtil.e("JmNativeAd: onAdError" + adSource + " error: " + adError.getErrorMsg());
            AdReporter.reportEvent(adSlot.slotId, 2, adSource);
            // Fallback runs while entries remain and the code is not 25350; code 25350 ends the
            // chain at once. Example with the iteration order GDT then TT: GDT fails with 25352,
            // so "GDT" is removed and loadPlatform starts "TT". If TT then fails, "TT" is removed
            // too, and loadPlatform finds an empty map and reports 25344 through onAdError.
            if (response.platforms.size() > 0 && adError.getErrorCode() != 25350) {
                // 移除当前平台，尝试下一个平台
                response.platforms.remove(adType);
                loadPlatform(NativeAdImpl.this, response);
            } else {
                // Reached with code 25350 or with an already empty map. The record is sent with
                // status -1 and the host gets 25344 through notifyNoAd.
                adStats.status = -1;
                AdReporter.reportRecord(adStats);
                notifyNoAd(NativeAdImpl.this);
            }
        }

        @Override
        public void onRenderSuccess(JMView adView, String adSource) {
            NativeAdImpl.this.adSource = adSource;
            LogUtil.e("JmNativeAd: onRenderSuccess");
            if (listener != null) {
                NativeAdImpl.this.adView = adView;
                listener.onRenderSuccess(NativeAdImpl.this);
            }
        }

        @Override
        public void onRenderFailed(JMView adView) {
            if (listener != null) {
                NativeAdImpl.this.adView = adView;
                listener.onRenderFailed(NativeAdImpl.this);
            }
        }


    };

    /**
     * @param activity  用于显示广告，必填
     * @param adSlot    广告位配置，必填
     * @param listener  广告的回调接口，必填
     */
    public NativeAdImpl(Activity activity, JmAdSlot adSlot, JmNativeListener listener) {
        // On a null argument the object stays uninitialised: isInit stays false and mActivity,
        // adSlot and listener stay null.
        if (activity == null || adSlot == null || listener == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            return;
        }
        isInit = true;
        this.mActivity = activity;
        this.adSlot = adSlot;
        this.listener = listener;

    }

    static void notifyNoAd(NativeAdImpl nativeAd) {
        nativeAd.onError(25344);
    }

    /**
     * onAdError passes an AdError on as is, while onError maps a code first. Both drop the error
     * when there is no listener.
     */
    final void onAdError(AdError adError) {
        if (listener != null) {
            listener.onAdError(adError);
        }
    }

    public final void onError(int errorCode) {
        if (listener != null) {
            listener.onAdError(ErrorUtils.getErrorInfo(errorCode));
        }
    }


    @Override
    public final void destroy() {
        // Destroys the GDT and TT express views if they were created, then drops the activity
        // reference.
        if (gdtAd != null) {
            NativeExpressADView nativeExpressADView = gdtAd.expressAdView;
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
        }

        if (ttAd != null) {
            TTNativeExpressAd ttNativeExpressAd = ttAd.expressAd;
            if (ttNativeExpressAd != null) {
                ttNativeExpressAd.destroy();
            }
        }
        mActivity = null;
    }

    @Override
    public final JMView getAdView() {
        return this.adView;
    }

    @Override
    public final void render() {
        LogUtil.d("JmNativeAd: invoke render");
        // adSource is the string handed to onRequestSuccess or onRenderSuccess. A value other than
        // the three cases below does nothing.
        switch (this.adSource) {
            case "JM":
                if (jmAd != null) {
                    InnerNativeAd innerNativeAd = jmAd.nativeAd;
                    if (innerNativeAd != null) {
                        innerNativeAd.render();
                    }
                }
                break;
            case "GDT":
                if (gdtAd != null) {
                    NativeExpressADView nativeExpressADView = gdtAd.expressAdView;
                    if (nativeExpressADView != null) {
                        nativeExpressADView.render();
                    }
                }
                break;
            case "TT":
                if (ttAd != null) {
                    TTNativeExpressAd ttNativeExpressAd = ttAd.expressAd;
                    if (ttNativeExpressAd != null) {
                        ttNativeExpressAd.render();
                    }
                }
                break;
            default:
        }
    }

    /**
     * 取配置中的第一个平台加载广告
     */
    static void loadPlatform(NativeAdImpl nativeAd, AdConfig config) {
        // An empty map skips the switch and is reported as 25344 at the end, without touching
        // adType.
        if (config.platforms.size() > 0) {
            // The first entry in the map's iteration order is tried. Its key picks the platform,
            // and its value is passed to that platform's wrapper.
            Map.Entry entry = config.platforms.entrySet().iterator().next();
            nativeAd.adType = (String) entry.getKey();
            String value = (String) entry.getValue();
            switch (nativeAd.adType) {
                case "GDT":
                    // A missing or uninitialised platform library goes through
                    // callback.onPlatformError, so the chain falls back to the next entry. GDT
                    // uses codes 25346 and 25352 here, and TT uses 25347 and 25353.
                    if (AdManager.hasGDT) {
                        if (GDTADManager.getInstance().isInitialized()) {
                            nativeAd.gdtAd = new GdtNativeExpressAd(
                                    nativeAd.mActivity,
                                    nativeAd.adSlot,
                                    value,
                                    nativeAd.callback, nativeAd.adStats);
                        } else {
                            LogUtil.e("没有初始化广点通SDK");
                            nativeAd.callback.onPlatformError(ErrorUtils.getErrorInfo(25352), "GDT");
                        }
                    } else {
                        LogUtil.e("没有配置广点通SDK");
                        nativeAd.callback.onPlatformError(ErrorUtils.getErrorInfo(25346), "GDT");
                    }
                    break;
                case "TT":
                    if (AdManager.hasTT) {
                        if (JMTTAdManagerHolder.sInit) {
                            AdReporter.reportEvent(nativeAd.adSlot.slotId, 1, "TT");
                            nativeAd.ttAd = new TtFeedAd(
                                    nativeAd.mActivity,
                                    value,
                                    nativeAd.callback, nativeAd.adStats);
                        } else {
                            LogUtil.e("没有初始化穿山甲SDK");
                            nativeAd.callback.onPlatformError(ErrorUtils.getErrorInfo(25353), "TT");
                        }
                    } else {
                        LogUtil.e("没有配置穿山甲SDK");
                        nativeAd.callback.onPlatformError(ErrorUtils.getErrorInfo(25347), "TT");
                    }
                    break;
                case "JM":
                    // The config's dataJson is copied onto adSlot before the JM wrapper is built
                    // from that slot.
                    nativeAd.adSlot.dataJson = config.dataJson;
                    AdReporter.reportEvent(nativeAd.adSlot.slotId, 1, "JM");
                    nativeAd.jmAd = new NativeAdWrapper(nativeAd.adSlot, nativeAd.callback, nativeAd.adStats);
                    break;
                case "TUIA":
                    // A "TUIA" entry is not loaded for native ads. It is reported as a platform
                    // error, so the chain moves on to the next entry.
                    nativeAd.callback.onPlatformError(ErrorUtils.getErrorInfo(25344), "TUIA");
                    break;
                default:
                    // An unknown key ends the chain. The error goes straight to the listener,
                    // without removing the entry or trying the remaining ones.
                    nativeAd.onAdError(ErrorUtils.getErrorInfo(25344));
                    break;
            }
            return;
        }
        nativeAd.onAdError(ErrorUtils.getErrorInfo(25344));
    }

}
