package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;

public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    protected ViewGroup rootView;
    protected DAUBannerCoreListener coreListener;
    public boolean showCloseBtn = true;

    public DAUBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config,
                            DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        this.rootView = viewGroup;
        this.ctx = context;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int isBidder) {
        isTimeOut = false;
        mState = STATE_REQUEST;
        startTimer();
        reportRequestAd();
        boolean start = startRequestAd();
        if (!start) {
            stopTimer();
            mState = STATE_FAIL;
        }
        return start;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }

    public void addAdView(View view) {
        if (rootView != null) {
            rootView.addView(view);
        }
        notifyShowAd();
    }

    // 刷新时间 ms
    public int getBannerRefreshTime() {
        return new Double(((DAUBannerConfig) adzConfig).banRefreshTime * 1000).intValue();
    }

    // 关闭后隐藏时间 ms
    public int getBannerCloseTime() {
        return new Double(((DAUBannerConfig) adzConfig).banCloseTime * 1000).intValue();
    }

    // 失败后重新请求时间 ms
    public int getBannerFailTime() {
        return getBannerRefreshTime();
    }

    public boolean isHighMemoryBanner() {
        return false;
    }

    @Override
    public void notifyRequestAdSuccess() {
        stopTimer();
        mState = STATE_SUCCESS;
        reportRequestAdScucess();
        coreListener.onReceiveAdSuccess(this);
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        if (isTimeOut) {
            return;
        }
        stopTimer();
        mState = STATE_FAIL;
        reportRequestAdFail(msg);
        coreListener.onReceiveAdFailed(this, msg);
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        coreListener.onShowAd(this);
    }

    @Override
    public void notifyShowAdError(int errorId, String msg) {
        reportShowAdError(errorId, msg);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        coreListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }
}
