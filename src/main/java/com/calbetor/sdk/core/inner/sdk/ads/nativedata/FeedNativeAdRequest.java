/*
 * Turns a slot's ad JSON into feed ads for a FeedNativeAd. run parses the JSON and stores the
 * parsed list on the owner's adSlot. It then builds one JmFeedAd per entry, with text fields, apk
 * info and either a picture monitor view or a video view, and appends each to the owner's list
 * before calling onAdLoad. Parse failures, and exceptions outside the inner guards, go to
 * onAdError with error info 25600.
 */
package com.calbetor.sdk.core.inner.sdk.ads.nativedata;

import android.text.TextUtils;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdApkInfo;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.biz.AdListEntity;
import com.calbetor.sdk.common.ads.biz.JmFeedAd;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMVideoView;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoSource;
import com.calbetor.sdk.core.inner.sdk.ads.MonitorView;
import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;
import com.calbetor.sdk.core.inner.sdk.util.parser.AdListParser;

import java.util.LinkedHashMap;
import java.util.List;

public final class FeedNativeAdRequest implements Runnable {
    final FeedNativeAd feedAd;
    final JmAdSlot slot;

    public FeedNativeAdRequest(FeedNativeAd feedAd, JmAdSlot jmAdSlot) {
        this.feedAd = feedAd;
        this.slot = jmAdSlot;
    }

    @Override
    public void run() {
        AdListEntity adListEntity;
        String json;
        List<AdEntity> list;
        try {
            // A non-empty jsonString wins. Otherwise dataJson is serialized; a config without it
            // is a parse failure.
            if (!TextUtils.isEmpty(this.slot.jsonString)) {
                json = this.slot.jsonString;
            } else {
                json = this.slot.dataJson.toString();
            }
            adListEntity = AdListParser.parse(json);
            // The parsed list goes to the owner's adSlot field, not to the slot passed in. The
            // owner's adSlot must therefore be set before loadAd, or this line throws and the load
            // is reported as failed.
            this.feedAd.adSlot.setAdListEntity(adListEntity);
            list = adListEntity.getAdEntityList();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            this.feedAd.adListener.onAdError(ErrorUtils.getErrorInfo(25600));
            return;
        }
        try {
            // An empty entry list adds nothing and still reaches onAdLoad with an empty list.
            for (int i = 0; i < list.size(); i++) {
                AdEntity adEntity = list.get(i);
                JmFeedAd jmFeedAd = new JmFeedAd();
                jmFeedAd.setTitle(adEntity.getTitle());
                jmFeedAd.setDesc(adEntity.getDesc());
                jmFeedAd.setImageUrls(adEntity.getPic());
                jmFeedAd.setLogoUrl(adEntity.getLogo());
                // An exception here, such as from a missing ad action, is not caught by the
                // guarded blocks below and leaves the loop for the outer catch. Ads already
                // appended stay in the list, but onAdError is sent instead of onAdLoad.
                jmFeedAd.setAdActionType(adEntity.getAd_action().getAction());
                jmFeedAd.setApp_star(adEntity.getApp_star());
                jmFeedAd.setApp_score(adEntity.getApp_score());
                jmFeedAd.setComments(adEntity.getComments());
                AdApkInfo adApkInfo = new AdApkInfo();
                // a failure in the apk info or the media view is logged and the ad is still added
                try {
                    if (adEntity.getApk_info() != null) {
                        AdEntity.ApkInfoBean apkInfo = adEntity.getApk_info();
                        adApkInfo.setIcon(apkInfo.getIcon());
                        adApkInfo.setName(apkInfo.getName());
                        adApkInfo.setPkg(apkInfo.getPkg());
                        adApkInfo.setSize(apkInfo.getSize());
                    }
                    // When the entity has no apk info, an empty AdApkInfo is attached.
                    jmFeedAd.setApkInfo(adApkInfo);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                try {
                    // Pictures take precedence. An entry with at least one picture, or with no
                    // video, gets a monitor view and type 1. Only zero pictures plus a non-empty
                    // video gives type 2, so two pictures and a video URL still yield type 1.
                    if (adEntity.getPic().size() > 0 || CommonUtil2.isEmpty(adEntity.getVideo())) {
                        MonitorView monitorView = new MonitorView(SdkCore.getContext());
                        monitorView.setAdEntity(adEntity);
                        jmFeedAd.setMonitorView(monitorView);
                        jmFeedAd.setAdType(1);
                    } else {
                        String video = adEntity.getVideo();
                        JMVideoView videoView = new JMVideoView(SdkCore.getContext());
                        String proxyUrl = SdkCore.getProxy().getProxyUrl(video);
                        LinkedHashMap urlMap = new LinkedHashMap();
                        // The map's only key is the entity's hash code as a string, and the same
                        // string is passed to VideoSource alongside the map.
                        urlMap.put("" + adEntity.hashCode(), proxyUrl);
                        videoView.setUp(new VideoSource(urlMap, "" + adEntity.hashCode()), 3);
                        videoView.setClickJumpToLocation(true);
                        adEntity.setAd_type(1);
                        videoView.setAdEntity(adEntity);
                        videoView.setIsMuteStart(adEntity.isMute());
                        // The play button is shown when the entity is not set to autoplay, while
                        // actual autoplay comes from the owner slot's isAutoPlay flag.
                        boolean z = !adEntity.isAutoPlay();
                        videoView.setIsShowPlayButton(z);
                        videoView.setAutoPlay(this.feedAd.adSlot.isAutoPlay);
                        jmFeedAd.setVideoView(videoView);
                        jmFeedAd.setAdType(2);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                this.feedAd.feedAds.add(jmFeedAd);
            }
            if (this.feedAd.adListener != null) {
                this.feedAd.adListener.onAdLoad(this.feedAd);
            } else {
                LogUtil.d("native ad listener no");
            }
        } catch (Exception e) {
            // Reporting is nested so that if the listener itself throws, the second exception is
            // logged and the error is sent once more.
            try {
                LogUtil.e(e.toString());
                if (this.feedAd.adListener != null) {
                    this.feedAd.adListener.onAdError(ErrorUtils.getErrorInfo(25600));
                }
            } catch (Exception e2) {
                LogUtil.e(e2.toString());
                this.feedAd.adListener.onAdError(ErrorUtils.getErrorInfo(25600));
            }
        }
    }
}
