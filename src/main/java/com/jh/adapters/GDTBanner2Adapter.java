/*
 * Shows a GDT unified banner in the container the DAU framework supplies. startRequestAd refuses
 * tablets, splits appid and pid from the config, initializes the SDK through the GDTAdApp
 * singleton and starts a load. The listener then reports success, failure, clicks and closes to
 * the base class. On success, addBannerAdView centers the banner at 320x50 dp in rootView and
 * reports the show. Callbacks that arrive once the base class's isTimeOut is set are ignored, and
 * onFinishClearCache destroys the banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DevicesUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通Banner
 */

public class GDTBanner2Adapter extends DAUBannerAdapter {
    public final static int ADPLAT_ID = 679;
    private static String TAG = "679------GDT Banner2 ";
    private UnifiedBannerView banner;

    private long time;

    public GDTBanner2Adapter(ViewGroup viewContainer, Context ctx, DAUBannerConfig adsConfig,
                             DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adCorelistener) {
        super(viewContainer, ctx, adsConfig, adPlatConfig, adCorelistener);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Tablets are refused before any ids are read, so no request is made on them.
        if (DevicesUtils.isTabletDevice(ctx)){
            log("屏蔽平板广告请求");
            return false;
        }
        String[] adValues = adPlatConfig.adIdVals.split(",");
        time = System.currentTimeMillis();
        // Needs both parts: "a,b" gives appid "a" and pid "b"; a lone "a" or an empty half returns
        // false.
        if (adValues.length >= 2) {
            final String appid = adValues[0];
            final String pid = adValues[1];

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // The SDK is initialized with the app id before the banner view is created;
                // initSDK does nothing if the singleton is already initialized.
                GDTAdApp.getInstance().initSDK(ctx, appid);
                banner = new UnifiedBannerView(((Activity) ctx), pid, mUnifiedBannerADListener);
                banner.setRefresh(0);
                banner.loadAD();
                return true;
            }
        }
        return false;
    }

    /**
     * Set when the banner opens full screen or sends the user out of the app; nothing here resets
     * it, so any later onADReceive is ignored.
     */
    private boolean isOpenOverlay = false;
    UnifiedBannerADListener mUnifiedBannerADListener = new UnifiedBannerADListener() {

        /**
         * 关闭广告回调
         */
        @Override
        public void onADClosed() {
            log(" 关闭广告");
            notifyCloseAd();
        }

        /**
         * 点击广告回调
         */
        @Override
        public void onADClicked() {
            log(" 点击广告");
            notifyClickAd();
        }

        /**
         * 应用进入后台时回调 回调发生时，广告主的应用已经退居后台，位于另一个进程中
         */
        @Override
        public void onADLeftApplication() {
            log(" onADLeftApplication");
            isOpenOverlay = true;
        }

        /**
         * 广告加载成功
         */
        @Override
        public void onADReceive() {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    if (isOpenOverlay) {
                        return;
                    }
                    log(" 请求成功 " + " 耗时 " + (System.currentTimeMillis()  - time));
                    notifyRequestAdSuccess();
                    // Success is reported first; addBannerAdView then places the view and reports
                    // the show.
                    addBannerAdView(banner);
                }
            }
        }

        /**
         * 点击广告使其全屏展开
         */
        @Override
        public void onADOpenOverlay() {
            log(" onADOpenOverlay");
            isOpenOverlay = true;
        }

        /**
         * 从全屏展开中关闭时回调
         */
        @Override
        public void onADCloseOverlay() {
            log(" onADCloseOverlay");
        }

        @Override
        public void onNoAD(AdError e) {
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // Code and message are joined with no separator: code 5004 with message "x"
                    // gives "error code: 5004error msg: x".
                    String error = "error code: " + e.getErrorCode() + "error msg: " + e.getErrorMsg();
                    log(" 请求失败 " + " error " + error);
                    notifyRequestAdFail(error);
                }
            }
        }

        /**
         * 埋入曝光
         */
        @Override
        public void onADExposure() {
            // Exposure is only logged; the show was already reported when the view was added.
            log(" 展示广告");
        }

    };

    @Override
    public void onFinishClearCache() {
        // The field is nulled so a second clear skips it, and any exception during destroy is
        // logged and swallowed.
        try {
            if (banner != null) {
                banner.removeAllViews();
                banner.destroy();
                banner = null;
            }
        } catch (Exception e) {
            log(" e:" + e.getMessage());
        }

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public void addBannerAdView(View adView) {
        // isTimeOut is checked here as well, since this public method can be called apart from
        // onADReceive.
        if (isTimeOut) {
            DAULogger.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }

        if (adView == null) {
            DAULogger.LogDByDebug(GDTBanner2Adapter.class.getSimpleName() + "addAdView adView is null");
            return;

        } else if (rootView == null) {
            DAULogger.LogDByDebug(GDTBanner2Adapter.class.getSimpleName() + "addAdView rootView is null");
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // rootView is emptied first so that only this banner remains in it.
        rootView.removeAllViews();
        rootView.addView(adView, params);
        notifyShowAd();
    }

    private void log(String msg) {
        // TAG is static, so it is rebuilt from this adapter's platform id on every log call.
        TAG = adPlatConfig.platId + "------GDT Banner2 ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
