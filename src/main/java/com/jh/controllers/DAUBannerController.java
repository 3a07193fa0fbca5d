/*
 * Runs one banner slot. It owns the BannerCantiner container, builds network adapters into it,
 * forwards their callbacks to a DAUBannerListener, and keeps the shown adapter in adapter.
 * Adapters are built by reflection through a fixed five-argument constructor and report back
 * through the DAUBannerCoreListener methods; onShowAd finishes the previous adapter and takes the
 * new one. The constructor also starts the bid path, whose bidAdListener places a bid ad in the
 * same container and makes the bid adapter current. pause and resume stop and restart the refresh
 * timer, and the close button hides the banner for a delay before restarting it.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;
import com.weltaria.common.ContantReader;
import com.weltaria.common.utils.CommonUtil;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUBannerController extends DAUWaterFallController implements DAUBannerCoreListener {
    RelativeLayout bidRootView;
    String TAG = "DAUBannerController";
    Context ctx;
    DAUBannerListener callbackListener;
    BannerCantiner adView;
    /**
     * -1 before any pause or resume, 0 after pause, 1 after resume; a bid ad that loads while this
     * is 0 is not shown.
     */
    int onResume = -1;

    public RelativeLayout getAdView() {
        return adView;
    }

    public DAUBannerController(DAUBannerConfig config, Context context, DAUBannerListener daucallBack) {
        this.config = config;
        this.ctx = context;
        this.callbackListener = daucallBack;
        this.AdType = "banner";
        config.AdType = "banner";

        // Adapter classes are looked up in DAUAdzManager's map under the "banner" key before
        // super.init runs.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        // bidAdListener is a field initializer, so it is already set when passed here. adView is
        // still null at this point; show creates it.
        initBid(context, bidAdListener);
        startRequestBid();
    }


    /**
     * The adapter class needs a public constructor taking (ViewGroup, Context, DAUBannerConfig,
     * DAUAdPlatDistribConfig, DAUBannerCoreListener). It receives the current adView, so an
     * adapter built before show gets a null container. Any reflection failure is printed and
     * yields null.
     */
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> class1, DAUAdPlatDistribConfig platconfig) {
        try {
            Constructor<?> con = class1.getConstructor(ViewGroup.class, Context.class, DAUBannerConfig.class,
                    DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class);
            return (DAUBannerAdapter) con.newInstance(adView, ctx, this.config, platconfig, this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void notifyReceiveAdFailed(String errMsg) {
        callbackListener.onReceiveAdFailed(errMsg);
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String obj) {
        if (adapter != null) {
            adapter.setReaAdListener(null);
            adapter.finish();
        }
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        callbackListener.onClickAd();
    }

    public void pause() {
        onResume = 0;
        log(" pause =-=====");
        stopBanner();
    }

    public void resume() {
        onResume = 1;
        log(" resume =-=====");
        startBanner();
    }

    /**
     * Finishes the shown adapter, shuts down and drops the timer, and removes the container from
     * its parent. Because reqTimer becomes null, a later startBanner builds no timer, since it
     * only replaces a timer that exists and is shut down.
     */
    public void close() {
        if (adapter != null) {
            adapter.setReaAdListener(null);
            adapter.finish();
            adapter = null;
        }
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        if (task != null) {
            task = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(adView);
            }
            adView = null;
        }
    }

    public void destroy() {
        close();
        ctx = null;
    }

    /**
     * close runs first and nulls adView, so every show builds a new container before requesting an
     * ad.
     */
    public void show() {
        close();
        if (adView == null) {
            adView = new BannerCantiner(ctx);
        }
        adView.setVisibility(View.VISIBLE);
        startRequestAd();
    }

    /**
     * Same as show, after passing the memory flag to the base controller.
     */
    public void show(boolean isHightMemory) {
        super.setHighMemorySDK(isHightMemory);
        close();
        if (adView == null) {
            adView = new BannerCantiner(ctx);
        }
        adView.setVisibility(View.VISIBLE);
        startRequestAd();
    }

    public void startRequestAd() {
        super.startRequestAd(0);
    }


    /**
     * The timer is handled only if no adapter is shown, the shown one is not a DAUBannerAdapter,
     * or its refresh time is at most 600000 ms (10 minutes). In that case a new single-thread
     * timer is built only if the old one exists and is shut down, and one ReqAdTask is scheduled
     * after 5000 ms. For example, after stopBanner the timer is shut down, so resume schedules a
     * task. The adapter's onResume runs in every case.
     */
    public void startBanner() {
        if (adapter == null || !(adapter instanceof DAUBannerAdapter)
                || ((DAUBannerAdapter) adapter).getBannerRefreshTime() <= 10 * 60 * 1000) {
            if (reqTimer != null && reqTimer.isShutdown()) {
                reqTimer = null;
                reqTimer = Executors.newScheduledThreadPool(1);
                if (task != null) {
                    task = null;
                }
                task = new ReqAdTask();
                reqTimer.schedule(task, 5000, TimeUnit.MILLISECONDS);
            }
        }

        if (adapter != null) {
            adapter.onResume();
        }
    }

    /**
     * Uses the same refresh-time check as startBanner. The timer reference is kept after
     * shutdownNow so that startBanner sees it is shut down and replaces it.
     */
    public void stopBanner() {
        if (adapter == null || !(adapter instanceof DAUBannerAdapter)
                || ((DAUBannerAdapter) adapter).getBannerRefreshTime() <= 10 * 60 * 1000) {
            if (reqTimer != null) {
                reqTimer.shutdownNow();
            }
        }
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public boolean onBackPressed() {
        if (adapter != null) {
            return adapter.onBackPressed();
        }
        return false;
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter) {
        if (null == adView || null == ctx) {
            return;
        }
        if (null != adapter) {
            if (adapter.showCloseBtn && ((DAUBannerConfig) config).closeBtn == 1 && ContantReader.getAdsContantValueBool("ShowBannerCloseButton", false)) {
                Button closeBtn = getCloseButton(ctx, adView);
                adView.addView(closeBtn);

            }
        }
        log("onShowAd------old---this.adapter : " + this.adapter);
        if (null != this.adapter) {
            this.adapter.setReaAdListener(null);
            this.adapter.finish();
            this.adapter = null;
        }
        this.adapter = adapter;
        callbackListener.onShowAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        callbackListener.onCloseAd();
    }

    /**
     * The icon is found by name (drawable ic_ad_close) in the app's package. The button is 20 dp
     * square. If the view has no id (-1), it is pinned to the parent's top-right corner; otherwise
     * it is aligned to that view's top and right edges.
     */
    private Button getCloseButton(final Context ctx, View view) {
        int resourcesID = getResourcesID(ctx, "drawable", "ic_ad_close");
        Drawable drawable = ctx.getResources().getDrawable(resourcesID);

        Button btn = new Button(ctx);
        btn.setBackgroundDrawable(drawable);

        btn.setPadding(0, 0, 0, 0);
        btn.setOnClickListener(closeBtnClick);
        int with = CommonUtil.dip2px(ctx, 20);
        int height = CommonUtil.dip2px(ctx, 20);
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(with, height);
        int id = view.getId();
        if (id == -1) {
            btParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {

            btParams.addRule(RelativeLayout.ALIGN_TOP, id);
            btParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        }

        btParams.setMargins(0, 0, 0, 0);

        btn.setLayoutParams(btParams);


        return btn;
    }

    private View.OnClickListener closeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log("closeBtnClick------onClick : ");
            if (null != adView) {
                adView.setVisibility(View.GONE);
                stopBanner();
                int closeTime = getBannerCloseTime();
                // Delays under 15000 ms are raised to 60000 ms; for example, banCloseTime 10 gives
                // 10000, which becomes 60000, while 30 gives 30000, which is kept.
                if (closeTime < 15000) {
                    closeTime = 60000;
                }
                log("closeBtnClick------closeTime " + closeTime);
                // The Handler uses the looper of the thread handling the click. After the delay
                // the timer is restarted, and the container is shown again if it still exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBanner();
                        log("closeBtnClick------onClick adView : " + adView);
                        if (null != adView) {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                }, closeTime);


            }
            // The listener is told of the close even when adView is already null.
            callbackListener.onCloseAd();
        }
    };

    /**
     * Seconds from the config times 1000, so banCloseTime 2.5 gives 2500. A shown DAUBannerAdapter
     * supplies its own value instead.
     */
    private int getBannerCloseTime() {
        if (null == adapter) {
            return new Double(((DAUBannerConfig) config).banCloseTime * 1000.0).intValue();
        }
        if (adapter instanceof DAUBannerAdapter) {
            return ((DAUBannerAdapter) adapter).getBannerCloseTime();
        }
        return new Double(((DAUBannerConfig) config).banCloseTime * 1000.0).intValue();
    }

    private int getResourcesID(Context ctx, String type, String reaName) {
        ApplicationInfo instance = ctx.getApplicationInfo();
        return ctx.getResources().getIdentifier(reaName, type, instance.packageName);
    }


    /**
     * Shared by all instances and written only by setCloseBannerTime, as milliseconds since the
     * epoch; volatile so that a read on another thread sees the latest write.
     */
    private static volatile long closeBannerTime;

    public static void setCloseBannerTime() {
        closeBannerTime = System.currentTimeMillis();
        DAULogger.LogD("设置关闭时间:" + closeBannerTime);
    }

    public static long getCloseBannerTime() {
        return closeBannerTime;
    }

    /**
     * onAdRequest points the bid at adView, load and show failures go to checkRequestComplete, and
     * a shown bid ad becomes the current adapter.
     */
    DAUBidAdListener bidAdListener = new DAUBidAdListener() {
        @Override
        public void onAdShow() {
            log("bidAdListener------onAdShow  ");
            // onShowBidAd makes the bid adapter current before the bid is marked as shown.
            onShowBidAd();
            setBidShowSuccess();
        }

        @Override
        public void onAdShowFailed(String arg0) {
            log("bidAdListener------onAdShowFailed  ");
            checkRequestComplete();
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener------onAdClosed  ");
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener------onAdLoadFailed  ");
            checkRequestComplete();
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener------onAdLoaded  ");
            // While paused, the loaded bid is only marked with setBidStat(4) and not shown.
            if (onResume == 0) {
                log("bidAdListener------onResume  " + onResume);
                setBidStat(4);
                return;
            }
            if (adView != null) {
                log("bidAdListener------adView  " + adView);
                // Existing views, including an earlier close button, are cleared before showBid
                // fills the container.
                adView.removeAllViews();
            }
            showBid();
        }

        @Override
        public void onAdClick() {
            log("bidAdListener------onAdClick  ");
        }

        @Override
        public void onAdRequest() {
            log("bidAdListener------onAdRequest  ");
            setRootView(adView);
        }

        @Override
        public void onAdRewarded(String arg0) {
            log("bidAdListener------onAdRewarded reward : " + arg0);
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener------onAdCompleted  ");
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener------onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int price) {
            log("bidAdListener------onAdBidPrice  ");

        }
    };


    private void onShowBidAd() {
        if (null == adView || null == ctx) {
            return;
        }
        if (null != adView) {
            // Unlike onShowAd, the bid path does not check showCloseBtn. A previous adapter other
            // than the bid adapter is finished before it is replaced.
            if (((DAUBannerConfig) config).closeBtn == 1 && ContantReader.getAdsContantValueBool("ShowBannerCloseButton", false)) {
                Button closeBtn = getCloseButton(ctx, adView);
                adView.addView(closeBtn);
            }
            log("onShowBidAd------this.adapter 111 : " + this.adapter);
            if (null != this.adapter && this.adapter != getBidAdapter()) {
                this.adapter.setReaAdListener(null);
                this.adapter.finish();
            }
            // From here on, pause, resume, close and onBackPressed act on the bid adapter.
            this.adapter = getBidAdapter();
            log("onShowBidAd------this.adapter 222 : " + this.adapter);
            callbackListener.onShowAd();
        }

    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

}
