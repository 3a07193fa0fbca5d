package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {
    protected DAUInterstitialCoreListener coreListener;
    private long mShowTime;

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig config,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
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

    public boolean reLoadByConfigChang() {
        return false;
    }

    // 视频插屏关闭按钮出现前的倒计时 s
    public int getCountDown() {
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
        // 已展示的广告不能再次展示
        mState = STATE_START;
        mShowTime = System.currentTimeMillis();
        reportShowAd();
        coreListener.onShowAd(this);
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

    public void notifyCloseAd() {
        mState = STATE_START;
        if (mShowTime > 0) {
            reportIntersClose((int) ((System.currentTimeMillis() - mShowTime) / 1000));
            mShowTime = 0;
        }
        coreListener.onCloseAd(this);
    }
}
