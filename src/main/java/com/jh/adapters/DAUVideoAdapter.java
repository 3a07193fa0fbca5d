package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    protected DAUVideoCoreListener coreListener;

    public DAUVideoAdapter(Context context, DAUVideoConfig config,
                           DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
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

    // 失败后再次请求的间隔 s
    public long getDelayReqTime() {
        return 0;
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
        mState = STATE_START;
        reportShowAd();
    }

    @Override
    public void notifyShowAdError(int errorId, String msg) {
        mState = STATE_START;
        reportShowAdError(errorId, msg);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        coreListener.onClickAd(this);
    }

    public void notifyVideoStarted() {
        notifyShowAd();
        coreListener.onVideoStarted(this);
    }

    public void notifyVideoCompleted() {
        reportVideoCompletedAd();
        coreListener.onVideoCompleted(this);
    }

    public void notifyVideoRewarded(String award) {
        coreListener.onVideoRewarded(this, award);
    }

    public void notifyCloseVideoAd() {
        mState = STATE_START;
        coreListener.onCloseVideoAd(this);
    }
}
