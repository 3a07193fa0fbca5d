package com.calbetor.sdk.core.inner.sdk.ads.draw;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoView;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoSource;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoViewListener;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;

/**
 * Draw 视频广告视图：铺满的视频自动播放，可见时播放、被遮挡时暂停，点击打开广告
 */
public class DrawVideoExpressAdView extends FrameLayout implements VideoViewListener {

    private final AdEntity adEntity;
    private JMVideoView videoView;
    private DrawVideoAdListener listener;
    private boolean displayed;

    public DrawVideoExpressAdView(Context context, AdEntity adEntity) {
        super(context);
        this.adEntity = adEntity;
    }

    public void setListener(DrawVideoAdListener listener) {
        this.listener = listener;
    }

    void render() {
        if (TextUtils.isEmpty(adEntity.getVideo())) {
            if (listener != null) {
                listener.onDrawRenderFail(ErrorUtils.getErrorInfo(25602));
            }
            return;
        }
        videoView = new JMVideoView(getContext());
        videoView.setUp(new VideoSource(SdkCore.getProxy().getProxyUrl(adEntity.getVideo()), adEntity.getTitle()), 0);
        videoView.setAdEntity(adEntity);
        videoView.setClickJumpToLocation(true);
        videoView.setAutoPlay(true);
        videoView.setVideoViewListener(this);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onDrawRenderSuccess();
        }
    }

    @Override
    public void onVideoPlay() {
        if (listener == null) {
            return;
        }
        listener.onVideoAdStartPlay();
        if (!displayed) {
            displayed = true;
            ClickReporter.report(adEntity.getVm(), "");
            listener.onDisplayAd();
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoError() {
        if (listener != null) {
            listener.onAdError(ErrorUtils.getErrorInfo(16384));
        }
    }

    @Override
    public void onVideoClick(float dx, float dy, float ux, float uy) {
        if (listener != null) {
            listener.onClickAd();
        }
    }

    @Override
    public void onVideoProgress(int progress, long totalTime, long playedTime) {
        if (listener != null) {
            listener.onProgressUpdate(playedTime, totalTime);
        }
    }

    @Override
    public void onVideoSkip() {
    }
}
