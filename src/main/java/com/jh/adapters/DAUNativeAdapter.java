package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdsAdapter {
    protected DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context context, DAUNativeConfig config,
                            DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        this.ctx = context;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd(int reqCount);

    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int reqCount) {
        isTimeOut = false;
        mState = STATE_REQUEST;
        startTimer();
        reportRequestAd();
        boolean start = startRequestAd(reqCount);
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

    public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> adsInfos) {
        stopTimer();
        mState = STATE_SUCCESS;
        reportRequestAdScucess();
        coreListener.onReceiveNativeAdSuccess(this, adsInfos);
    }

    @Override
    public void notifyRequestAdSuccess() {
        stopTimer();
        mState = STATE_SUCCESS;
        reportRequestAdScucess();
    }

    @Override
    public void notifyRequestAdFail(String msg) {
        if (isTimeOut) {
            return;
        }
        stopTimer();
        mState = STATE_FAIL;
        reportRequestAdFail(msg);
        coreListener.onReceiveNativeAdFailed(this, msg);
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        coreListener.onShowNativeAd(this);
    }

    @Override
    public void notifyShowAdError(int errorId, String msg) {
        reportShowAdError(errorId, msg);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        coreListener.onClickNativeAd(this);
    }
}
