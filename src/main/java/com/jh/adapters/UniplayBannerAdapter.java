/*
 * Banner adapter for the same SDK whose initialization UniplayAdsApp manages. startRequestAd
 * parses "appid,pid", makes sure the SDK is initialized, and posts loadAd to the UI thread. loadAd
 * sizes the banner, creates a JMAD and loads into a fresh RelativeLayout container. In
 * mJmBannerListener, the first success or error after a request sets isRequestBack. A first
 * success stores the banner, reports it and puts the container in rootView; later successes only
 * call reportRequest while not paused. onFinishClearCache destroys the banner on the UI thread and
 * recycles the JMAD.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JMADManager;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.listener.JmBannerListener;
import com.calbetor.sdk.common.proxy.IBannerAd;
import com.calbetor.sdk.common.proxy.JMAD;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

public class UniplayBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID = 114;

    private static String TAG = ADPLAT_ID + "------Uniplay Banner ";
    private IBannerAd iBanner;
    /**
     * Toggled by onPause/onResume; it only suppresses the repeat-success reports.
     */
    private Boolean isOnPuse = false;
    /**
     * Whether the current request has had its first success or error callback; reset by
     * startRequestAd and onFinishClearCache.
     */
    private Boolean isRequestBack = false;

    private JMAD jmad;

    private RelativeLayout adView;

    /**
     * Banner size in pixels, computed in loadAd.
     */
    private int with;
    private int height;


    public UniplayBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig fubConfig,
                                DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener bcl) {
        super(viewGroup, context, fubConfig, adPlatConfig, bcl);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (ctx == null) {
            return;
        }

        isRequestBack = false;
        if (adView != null) {
            adView = null;
        }

        if (mJmBannerListener != null) {
            mJmBannerListener = null;
        }

        if (iBanner != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (iBanner != null) {
                        iBanner.destroy();
                        iBanner = null;
                    }
                }
            });
        }

        if (jmad != null) {
            // Unlike the banner, the JMAD is recycled on the calling thread.
            jmad.recycler();
            jmad = null;
        }
    }

    @Override
    public void onPause() {
        log(" onPause");
        isOnPuse = true;
    }

    @Override
    public void onResume() {
        log(" onResume");
        isOnPuse = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        isRequestBack = false;
        log("startRequestAd 请求广告");

        String spaceParam = adPlatConfig.adIdVals;
        String[] spaces = spaceParam.split(",");
        if (spaces.length < 2) {
            return false;
        }

        String appid = spaces[0];
        String pid = spaces[1];

        log("appid : " + appid);
        log(" pid : " + pid);

        // Called on every request: it returns at once when the SDK is ready, and otherwise retries
        // the device-id lookup that may have failed at startup.
        UniplayAdsApp.getInstance().init(appid);

        boolean isRead = UniplayAdsApp.getInstance().isReadSdk();
        if (!isRead) {
            log(" oaid或imei 获取失败！不请求广告");
            return false;
        }

        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
            return false;
        }

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAd(pid);
                }
            });
            return true;
        }else{
            return false;
        }

    }

    private void loadAd(String pid) {

        // Landscape uses a fixed 320x50 dp; portrait uses the full screen width in pixels, for
        // example 1080 on a 1080-wide screen, by 50 dp.
        if (CommonUtil.getScreenWidth(ctx) > CommonUtil.getScreenHeight(ctx)) {
            with = CommonUtil.dip2px(UserApp.curApp(), 320);
            height = CommonUtil.dip2px(UserApp.curApp(), 50);
        } else {
            with = CommonUtil.getScreenWidth(ctx);
            height = CommonUtil.dip2px(UserApp.curApp(), 50);
        }

        jmad = JMADManager.getInstance().create();

        JmAdSlot mAdSlot = new JmAdSlot.Builder().setSlotId(pid)
                .setWidth(with).setHeight(height)
                .setBannerCycleTime(0).build();

        // The SDK fills this container, which is attached to rootView only on the first successful
        // callback.
        adView = new RelativeLayout(ctx);
        jmad.loadBannerAd((Activity) ctx, adView, mAdSlot, mJmBannerListener);
    }

    JmBannerListener mJmBannerListener = new JmBannerListener() {
        @Override
        public void onRequestSuccess(IBannerAd arg0) {

            // Callbacks after the base timeout flag is set, or while the activity finishes, are
            // ignored.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // Later successes for the same request are counted with reportRequest but are not
                // shown again, and they are not counted while paused.
                if (isRequestBack) {
                    if (!isOnPuse) {
                        log("onRequestSuccess_RequestBack Just Report");
                        reportRequest();
                    }
                    return;
                }
                isRequestBack = true;
                iBanner = arg0;
                log("onRequestSuccess 请求成功");
                notifyRequestAdSuccess();

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (adView != null && rootView != null) {

                            log(" start showAD 开始展示广告");
                            // The height is fixed at 50 dp and centred in the parent, independent
                            // of the height computed in loadAd.
                            RelativeLayout.LayoutParams mLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    CommonUtil.dip2px(UserApp.curApp(), 50));

                            mLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

                            // Clearing rootView first means only one banner container is attached
                            // at a time.
                            rootView.removeAllViews();
                            rootView.addView(adView, mLayoutParam);
                        }

                    }
                });
            }


        }

        @Override
        public void onDisplayAd() {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onDisplayAd 展示广告");
                notifyShowAd();
            }
        }

        @Override
        public void onCloseAd() {
            log("onCloseAd 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onClickAd() {
            log("onClickAd 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdError(AdError arg0) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // An error after the first result for this request, success or failure, is
                // ignored.
                if (isRequestBack) {
                    log("onAdError_RequestBack Do Nothing ");
                    return;
                }
                isRequestBack = true;
                log("请求失败  error code: " + arg0.getErrorCode() + " error msg:" + arg0.getErrorMsg() + " error url" + arg0.getUrl());
                notifyRequestAdFail("code" + arg0.getErrorCode() + "msg:" + arg0.getErrorMsg());
            }
        }
    };


    private void log(String msg) {
        // As in the video adapter, TAG is rebuilt from the configured platId, so logs show the id
        // actually in use.
        TAG = adPlatConfig.platId + " ------Uniplay Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }


}
