package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.dbtbid.bidbase.DAUBidAdListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 激励视频：按分组并行请求并缓存，show 时播放优先级最高的一条。
 */
public class DAUVideoController extends DAUGroupController implements DAUVideoCoreListener {
    DAUVideoListener callbackListener;
    Context ctx;
    String TAG = "DAUVideoController";

    DAUBidAdListener bidAdListener = new DAUBidAdListener() {
        @Override
        public void onAdRequest() {
            log("bidAdListener onAdRequest  ");
        }

        @Override
        public void onAdBidAuction() {
            log("bidAdListener onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int place) {
            log("bidAdListener onAdBidPrice platform: " + place);
            checkRequestComplete();
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener onAdLoaded  ");
            checkRequestComplete();
            setOldAdState();
        }

        @Override
        public void onAdShow() {
            log("bidAdListener onAdShow  ");
            reportPlatformBack();
            callbackListener.onVideoStarted();
            onBidAdStarted();
        }

        @Override
        public void onAdClick() {
            callbackListener.onClickAd();
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener onAdClosed  ");
            setDefaultAdState();
            DAUVideoController.super.onAdClosed(adapter);
            callbackListener.onCloseAd();
            if (isWaterfallLoaded() == false && isCompleteRequest) {
                requestAdaptersByGroup(1);
            }
        }

        @Override
        public void onAdRewarded(String award) {
            callbackListener.onVideoRewarded(award);
        }

        @Override
        public void onAdCompleted() {
            callbackListener.onVideoCompleted();
        }

        @Override
        public void onAdShowFailed(String msg) {
            log("bidAdListener onAdShowFailed  ");
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener onAdLoadFailed  ");
            setDefaultAdState();
            checkRequestComplete();
        }
    };

    public DAUVideoController(DAUVideoConfig videoConfig, Context context, DAUVideoListener videoListener) {
        this.config = videoConfig;
        this.ctx = context;
        this.callbackListener = videoListener;
        AdType = "video";
        videoConfig.AdType = AdType;
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(ctx, bidAdListener);
    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        DAUVideoAdapter videoAdapter = null;
        try {
            Constructor c = cls.getConstructor(new Class[]{Context.class, DAUVideoConfig.class,
                    DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class});
            videoAdapter = (DAUVideoAdapter) c.newInstance(new Object[]{ctx, config, platConfig, this});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoAdapter;
    }

    @Override
    public void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveAdSuccess(DAUVideoAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUVideoAdapter adapter, String msg) {
        log("onReceiveAdFailed adapter " + adapter);
        super.checkRequestComplete();
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        reportPlatformBack();
        callbackListener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        callbackListener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String award) {
        callbackListener.onVideoRewarded(award);
    }

    @Override
    public void onCloseVideoAd(DAUVideoAdapter adapter) {
        callbackListener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdaptersByGroup(1);
    }

    @Override
    public void onClickAd(DAUVideoAdapter adapter) {
        callbackListener.onClickAd();
    }

    public void show() {
        if (config == null) return;
        reportPlatformRequest();
        if (isLoaded()) {
            super.show(new DAUAdListener() {
                @Override
                public void onAdSuccessShow() {
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    log("onAdFailedToShow " + msg);
                }
            });
        } else if (isCompleteRequest) {
            requestAdaptersByGroup(1);
        }
    }

    @Override
    public void close() {
        ctx = null;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
