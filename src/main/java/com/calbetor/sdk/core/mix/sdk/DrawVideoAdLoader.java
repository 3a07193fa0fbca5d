/*
 * Loads a draw video ad through a fallback chain. loadAd asks AdRequestDispatcher for an AdConfig,
 * and DrawVideoConfigCallback stores it and calls handleConfig, which starts the first platform in
 * adConfig.platforms. Platform ads answer through the shared callback, which forwards playback
 * events to the caller's JmDrawVideoListener and reports events and the shared AdRecord. An error
 * with code 25344 removes the current platform from the map and calls handleConfig again, so
 * adConfig and currentPlatform are state shared by the config callback, handleConfig and the error
 * path.
 */
package com.calbetor.sdk.core.mix.sdk;

import android.app.Activity;
import android.util.Log;

import com.calbetor.sdk.common.AdManager;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmDrawVideoListener;
import com.calbetor.sdk.common.dynamic.JMTTAdManagerHolder;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.common.proxy.IDrawVideoAd;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.report.AdRecord;
import com.calbetor.sdk.core.mix.net.report.AdReporter;
import com.calbetor.sdk.core.mix.sdk.adapter.DrawAdListener;
import com.calbetor.sdk.core.mix.sdk.platform.request.AdRequestDispatcher;
import com.calbetor.sdk.core.mix.sdk.ttexpress.TtDrawVideoAd;
import com.calbetor.sdk.core.mix.sdk.ad.wrapper.DrawVideoAdWrapper;

/**
 * Loads a draw video ad by trying the platforms in adConfig.platforms one at a time. On invalid
 * constructor arguments the fields stay null and isInit is false, so callers must check isInit
 * before loading.
 */
public final class DrawVideoAdLoader implements IDrawVideoAd {
    /**
     * Set by the constructor; loadAd does nothing while it is false.
     */
    public boolean isInit;
    Activity mActivity;
    public JmAdSlot adSlot;
    /**
     * Single timing and status record for this load, filled in here and by
     * DrawVideoConfigCallback, passed into the platform ads, and sent with
     * AdReporter.reportRecord.
     */
    public AdRecord report = new AdRecord();
    JmDrawVideoListener drawListener;
    /**
     * Held only so destroy can release its express ad; set only when the TT branch creates one.
     */
    TtDrawVideoAd ttAd;
    /**
     * Key of the platform being tried; the error handler removes exactly this key from
     * adConfig.platforms.
     */
    String currentPlatform;
    /**
     * Set by DrawVideoConfigCallback before handleConfig first runs; the error handler reads it
     * during fallback.
     */
    AdConfig adConfig;

    /**
     * 广告回调，这里处理展示、点击、错误回调，
     * 加载失败时会移除当前平台并尝试下一个平台
     */
    DrawAdListener callback = new DrawAdListener() {
        /**
         * 广告被点击
         * @param curPlatform 当前代码位 所在的平台
         *
         */
        @Override
        public void onAdClick(String curPlatform) {
            // Event code 5 is reported for the clicked platform, then the record is stamped and
            // reported, all before and regardless of the listener check.
            AdReporter.reportEvent(adSlot.slotId, 5, curPlatform);
            report.clickTime = System.currentTimeMillis();
            AdReporter.reportRecord(report);
            if (drawListener != null) {
                drawListener.onClickAd();
            }
        }

        /**
         * 视频为自动播放，播放开始
         */
        @Override
        public void onVideoStartPlay() {
            if (drawListener != null) {
                drawListener.onVideoAdStartPlay();
            }
        }

        /**
         * 视频点击重播
         */
        @Override
        public void onClickRetry() {
            if (drawListener != null) {
                drawListener.onClickRetry();
            }
        }


        /**
         * 广告数据接收成功
         * @param view 广告图层
         * @param curPlatform 当前代码位 所在的平台
         */
        @Override
        public void onAdLoaded(JMView view, String curPlatform) {
            // Event code 3 is reported, then the listener gets the view along with this loader as
            // its IDrawVideoAd handle.
            AdReporter.reportEvent(adSlot.slotId, 3, curPlatform);
            if (drawListener != null) {
                drawListener.onRequestSuccess(view, DrawVideoAdLoader.this);
            }
        }

        /**
         * 广告展示
         * @param curPlatform 当前代码位 所在的平台
         */
        @Override
        public void onAdShow(String curPlatform) {
            // Event code 4 is always reported, but the record's show time and status 1 are set and
            // reported only when a listener is present.
            AdReporter.reportEvent(adSlot.slotId, 4, curPlatform);
            if (drawListener != null) {
                report.showTime = System.currentTimeMillis();
                report.status = 1;
                AdReporter.reportRecord(report);
                drawListener.onDisplayAd();
            }
        }


        /**
         * 视频加载完成
         */
        @Override
        public void onVideoLoad() {
            if (drawListener != null) {
                drawListener.onVideoLoad();
            }
        }

        /**
         * 视频暂停
         */
        @Override
        public void onVideoPaused() {
            if (drawListener != null) {
                drawListener.onVideoAdPaused();
            }
        }

        /**
         * 视频播放完成
         */
        @Override
        public void onVideoComplete() {
            if (drawListener != null) {
                drawListener.onVideoAdComplete();
            }
        }

        /**
         * 播放错误
         */
        @Override
        public void onPlayError(AdError error) {
            if (drawListener != null) {
                drawListener.onPlayError(error);
            }
        }

        /**
         * 视频进度更新回调
         *
         * @param curDuration 当前播放进度
         * @param totalDuration 总时长
         */
        @Override
        public void onProgressUpdate(long curDuration, long totalDuration) {
            if (drawListener != null) {
                drawListener.onProgressUpdate(curDuration, totalDuration);
            }
        }

        /**
         * 渲染成功
         */
        @Override
        public void onRenderSuccess() {
            if (drawListener != null) {
                drawListener.onRenderSuccess();
            }
        }

        /**
         * 错误回调
         * @param error     包含错误码和错误信息
         * @param curPlatform 错误源平台
         */
        @Override
        public void onAdError(AdError error, String curPlatform) {
            Log.w("calbetor---", "JmNativeAd: onAdError" + curPlatform + " error: " + error.getErrorMsg());
            AdReporter.reportEvent(adSlot.slotId, 2, curPlatform);
            // Only code 25344 moves on to another platform. Example: with platforms {TUIA, JM},
            // handleConfig tries TUIA, gets 25344 here, removes TUIA and reruns handleConfig,
            // which loads JM. Any other code, such as an error built from 25353 when the TT holder
            // is not initialized, goes straight to the listener with no fallback.
            if (error.getErrorCode() == 25344) {
                if (adConfig.platforms.size() > 0 && error.getErrorCode() != 25350) {
                    adConfig.platforms.remove(currentPlatform);
                    handleConfig(adConfig);
                } else {
                    // Reached when the map is already empty: the record is marked -1, reported,
                    // and the listener gets a 25344 error through onError.
                    report.status = -1;
                    AdReporter.reportRecord(report);
                    DrawVideoAdLoader.this.onError(25344);
                }
            } else {
                drawListener.onAdError(error);
            }
        }
    };


    public DrawVideoAdLoader(Activity mActivity, JmAdSlot adSlot, JmDrawVideoListener mjDrawVideoListener) {
        //检查参数
        boolean isValid = true;
        if (mActivity == null || adSlot == null || mjDrawVideoListener == null) {
            Log.e("calbetor_tag", "请重新检查您的参数");
            this.isInit = false;
            isValid = false;
        } else {
            this.isInit = true;
        }

        if (isValid) {
            this.mActivity = mActivity;
            this.adSlot = adSlot;
            this.drawListener = mjDrawVideoListener;
        }
    }

    /**
     * 请求配置，配置回来后由 DrawVideoConfigCallback 按平台加载
     */
    public void loadAd() {
        // Without a valid constructor call this returns silently and no listener is called.
        if (isInit) {
            AdRequestDispatcher.request(adSlot, new DrawVideoConfigCallback(this));
        }
    }

    /**
     * Starts loading on the first platform in config.platforms and does not wait for a result;
     * success and failure arrive later through callback. The error handler calls it again after
     * each removal, so every call works from the map as it now stands.
     */
    void handleConfig(AdConfig config) {
        try {
            if (config.platforms.size() > 0) {
                //取第一个平台及其代码位
                currentPlatform = config.platforms.entrySet().iterator().next().getKey();
                String platformSlotId = config.platforms.entrySet().iterator().next().getValue();
                switch (currentPlatform) {
                    case "TT":
                        // TT needs the SDK present and its holder initialized; a missing step
                        // yields 25347 or 25353 through callback, which reports event code 2
                        // before forwarding.
                        if (AdManager.hasTT) {
                            if (JMTTAdManagerHolder.sInit) {
                                //上报请求
                                AdReporter.reportEvent(adSlot.slotId, 1, "TT");
                                // Event code 1 is reported before the request starts; the TT ad is
                                // kept in ttAd for destroy.
                                ttAd = new TtDrawVideoAd(mActivity, platformSlotId, adSlot, callback, report);
                            } else {
                                LogUtil.e("没有初始化穿山甲SDK");
                                callback.onAdError(ErrorUtils.getErrorInfo(25353), "TT");
                            }
                        } else {
                            LogUtil.e("没有配置穿山甲SDK");
                            callback.onAdError(ErrorUtils.getErrorInfo(25347), "TT");
                        }

                        break;
                    // TUIA and GDT are not loaded here: they raise 25344 through callback, which
                    // removes them and tries the next platform.
                    case "TUIA":
                        callback.onAdError(ErrorUtils.getErrorInfo(25344), "TUIA");
                        break;
                    case "JM":
                        // The JM wrapper gets the config's dataJson only through the slot, so it
                        // is copied in first; the wrapper object is not stored.
                        adSlot.dataJson = config.dataJson;
                        AdReporter.reportEvent(adSlot.slotId, 1, "JM");
                        new DrawVideoAdWrapper(adSlot, mActivity, callback, report);
                        break;
                    case "GDT":
                        callback.onAdError(ErrorUtils.getErrorInfo(25344), "GDT");
                        break;
                    // An unknown platform key bypasses callback, so the listener gets 25344 with
                    // no fallback and no event report.
                    default:
                        onAdError(ErrorUtils.getErrorInfo(25344));
                        break;
                }
            } else {
                // Empty map; also reached after the error handler removes the last platform.
                onAdError(ErrorUtils.getErrorInfo(25344));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an error without reporting an event, unlike callback.onAdError.
     */
    void onAdError(AdError error) {
        if (drawListener != null) {
            drawListener.onAdError(error);
        }
    }

    /**
     * 错误返回统一的这里
     */
    public void onError(int code) {
        // Builds the AdError from the code through ErrorUtils; nothing happens without a listener.
        if (drawListener != null) {
            AdError error = ErrorUtils.getErrorInfo(code);
            drawListener.onAdError(error);
        }
    }

    @Override
    public void destroy() {
        // Only a TT ad is released here; clearing mActivity drops this loader's reference to the
        // activity.
        if (ttAd != null && ttAd.expressAd != null) {
            ttAd.expressAd.destroy();
        }
        mActivity = null;
    }
}
