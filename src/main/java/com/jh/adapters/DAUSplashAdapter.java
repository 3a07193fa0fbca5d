package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

public abstract class DAUSplashAdapter extends DAUAdsAdapter {
    protected ViewGroup rootView;
    protected DAUSplashCoreListener coreListener;

    public DAUSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig config,
                            DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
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
