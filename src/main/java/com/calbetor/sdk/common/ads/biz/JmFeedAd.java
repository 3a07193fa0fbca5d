package com.calbetor.sdk.common.ads.biz;

import android.view.View;

import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoView;
import com.calbetor.sdk.core.inner.sdk.ads.MonitorView;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.OnFeedNativeListener;

import java.util.List;

public class JmFeedAd implements IJMFeedAd {

    private String title;
    private String desc;
    private List<String> imageUrls;
    private String logoUrl;
    private String adActionType;
    private String app_star;
    private String app_score;
    private String comments;
    private AdApkInfo apkInfo;
    private MonitorView monitorView;
    private JMVideoView videoView;
    private int adType;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String getAdActionType() {
        return adActionType;
    }

    public void setAdActionType(String adActionType) {
        this.adActionType = adActionType;
    }

    public String getApp_star() {
        return app_star;
    }

    public void setApp_star(String app_star) {
        this.app_star = app_star;
    }

    public String getApp_score() {
        return app_score;
    }

    public void setApp_score(String app_score) {
        this.app_score = app_score;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public AdApkInfo getApkInfo() {
        return apkInfo;
    }

    public void setApkInfo(AdApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setMonitorView(MonitorView monitorView) {
        this.monitorView = monitorView;
    }

    public void setVideoView(JMVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public View getAdView() {
        return adType == 2 ? videoView : monitorView;
    }

    @Override
    public void setOnFeedNativeListener(OnFeedNativeListener listener) {
        if (monitorView != null) {
            monitorView.setOnFeedListener(listener);
        }
    }
}
