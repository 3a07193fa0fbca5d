package com.calbetor.sdk.common.ads;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.VideoCardLayout;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoAbstract;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoView;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoSource;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoViewListener;
import com.calbetor.sdk.core.inner.base.core.sdk.BaseActivity;
import com.calbetor.sdk.core.inner.sdk.ads.preload.AdPreloader;
import com.calbetor.sdk.core.inner.sdk.ads.reward.AdRegistry;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;

/**
 * 激励视频（type 0）与全屏视频（type 1）的播放页：全屏播放已缓存的视频，底部显示广告卡片。
 * 关闭按钮 5 秒后出现，播放完成时立即出现；只有播放到结尾才发放奖励。
 */
public class JMRewardActivity extends BaseActivity implements VideoViewListener, VideoCardLayout.VideoCardListener {

    private static final int CLOSE_DELAY_SECONDS = 5;

    private JMVideoView videoView;
    private VideoCardLayout cardLayout;
    private ClickPresenter clickPresenter;
    private boolean displayed;

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, TYPE_REWARD);
        JmAdSlot adSlot;
        if (type == TYPE_REWARD) {
            AdRegistry registry = AdRegistry.getInstance();
            adSlot = registry.cachedSlot;
            listener = registry.listener;
        } else {
            AdPreloader preloader = AdPreloader.getInstance();
            adSlot = preloader.cachedSlot;
            fullVideoListener = preloader.listener;
        }
        try {
            adEntity = (AdEntity) adSlot.getAdEntity().getAdEntityList().get(0);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            notifyError();
            finishActivity();
            return;
        }
        setScreenOrientation(adSlot.orientation);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new JMVideoView(this);
        videoView.setUp(new VideoSource(VideoFileUtil.getFile(this, adEntity.getVideo()).getAbsolutePath(), adEntity.getTitle()),
                JMVideoAbstract.SCREEN_FULLSCREEN);
        videoView.setAdEntity(adEntity);
        videoView.setClickJumpToLocation(true);
        videoView.setVideoViewListener(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        cardLayout = new VideoCardLayout(this);
        cardLayout.initView(1, getResources().getConfiguration().orientation, 0);
        cardLayout.setData(adEntity, adEntity.getAd_action() != null && "2".equals(adEntity.getAd_action().getAction()));
        cardLayout.setListener(this);
        cardLayout.setCloseButtonVisible(CLOSE_DELAY_SECONDS);
        root.addView(cardLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        videoView.startVideoAfterPreloading();
    }

    private void notifyError() {
        if (type == TYPE_REWARD) {
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
        } else if (fullVideoListener != null) {
            fullVideoListener.onAdError(ErrorUtils.getErrorInfo(25088));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.changeVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.changeVideoReResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onVideoPlay() {
        if (displayed) {
            return;
        }
        displayed = true;
        ClickReporter.report(adEntity.getVm(), "");
        if (type == TYPE_REWARD) {
            if (listener != null) {
                listener.onDisplayAd();
            }
        } else if (fullVideoListener != null) {
            fullVideoListener.onDisplayAd();
            fullVideoListener.onAdVideoStartPlay();
        }
    }

    /**
     * 播放到结尾：激励视频在此发放奖励
     */
    @Override
    public void onVideoComplete() {
        if (type == TYPE_REWARD) {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify();
            }
        } else if (fullVideoListener != null) {
            fullVideoListener.onVideoComplete();
        }
        cardLayout.setCloseButtonVisible(0);
    }

    @Override
    public void onVideoError() {
        cardLayout.setCloseButtonVisible(0);
    }

    @Override
    public void onVideoClick(float dx, float dy, float ux, float uy) {
        if (type == TYPE_REWARD) {
            if (listener != null) {
                listener.onClickAd();
            }
        } else if (fullVideoListener != null) {
            fullVideoListener.onClickAd();
        }
    }

    @Override
    public void clickCardGo(float dx, float dy, float ux, float uy) {
        if (clickPresenter == null) {
            clickPresenter = new ClickPresenter(this, adEntity);
        }
        clickPresenter.handleClick(dx, dy, ux, uy);
        ClickReporter.ClickReportBuilder builder = new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
        builder.urls = adEntity.getCm();
        builder.build().send();
        if (type == TYPE_REWARD) {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        } else if (fullVideoListener != null) {
            fullVideoListener.onClickAd();
        }
    }

    @Override
    public void closeVideoCard() {
        finishActivity();
    }

    @Override
    public void onVideoSkip() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoProgress(int progress, long totalTime, long playedTime) {
    }
}
