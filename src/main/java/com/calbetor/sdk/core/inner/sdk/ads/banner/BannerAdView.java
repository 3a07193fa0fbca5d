/*
 * Hosts the banner creative that BannerAdAdapter places in its container and raises the ad's
 * lifecycle events. On each attach it creates its Handler if needed and loads the GIF bytes. 500
 * ms later it checks whether the view is covered; the first uncovered check sends the impression
 * URLs, reports onDisplayAd and schedules onCloseAd after the static cycle time. The adapter's
 * touch and click listeners call handleAdClick, which sends the click URLs and then calls
 * onAdClicked, sometimes only after a mobile-network prompt.
 */
package com.calbetor.sdk.core.inner.sdk.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.dialog.TipsDialog;
import com.calbetor.sdk.common.ads.widget.gif.GifUtil;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.common.ads.widget.viewcovered.ViewCoveredUtil;
import com.calbetor.sdk.common.ads.widget.webview.JMWebView;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.NetworkUtils;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.CoreManager;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.base.core.sdk.AbstractAdView;
import com.calbetor.sdk.core.inner.sdk.ads.AdService.BannerAdListener2;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter.ClickReportBuilder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Banner host view. It reports one impression after attach, schedules onCloseAd after the cycle
 * time, and turns touches into click reports.
 */
public class BannerAdView extends AbstractAdView {
    Context        context;
    JMWebView       webView;
    AdEntity       adEntity;
    FrameLayout    container;
    /**
     * Cycle time in milliseconds, shared by all instances. It is 30000 by default and overwritten
     * by each adapter's initData.
     */
    static long bannerCycleTime;
    /**
     * Null until the first attach. It carries the delayed onCloseAd, which release and the close
     * button cancel through it.
     */
    Handler          handler;
    /**
     * True between attach and detach; the adapter's close button does nothing while it is false.
     */
    AtomicBoolean              attached;
    GifView gifView;
    String         picUrl;
    JmAdSlot       adSlot;
    /**
     * Set once the impression URLs are sent, so attaching the same view again does not report
     * again.
     */
    private AtomicBoolean impressionSent;
    /**
     * Set by a touch that reports a click and cleared 5000 ms later by handleAdClick, so touches
     * in between report nothing.
     */
    AtomicBoolean touchReported;
    /**
     * Touch start and end coordinates, filled by the adapter's touch listeners and passed to the
     * click report and to ClickPresenter.
     */
    float downX, downY, upX, upY;
    BannerAdListener2      adListener;
    
    static {
        BannerAdView.bannerCycleTime = 30000L;
    }
    
    public BannerAdView(Context context, final AdListener adListener) {
        super(context);
        this.attached = new AtomicBoolean(false);
        this.picUrl = "";
        this.impressionSent = new AtomicBoolean(false);
        this.touchReported = new AtomicBoolean(false);
        this.context = context;
        // The listener must be a BannerAdListener2 or null; any other AdListener throws
        // ClassCastException here.
        this.adListener = (BannerAdListener2) adListener;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached.set(true);
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Posted through View.postDelayed, not this.handler, so clearing the handler's callbacks
        // does not cancel this check.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A covered view reports 25089 and skips the impression. impressionSent stays
                // false, so a later attach checks again.
                if (ViewCoveredUtil.isViewCovered(BannerAdView.this, 0.7f, true)) {
                    if (BannerAdView.this.adListener != null) {
                        BannerAdView.this.adListener.onAdError(ErrorUtils.getErrorInfo(25089));
                    }
                    return;
                }
                if (!BannerAdView.this.impressionSent.get()) {
                    BannerAdView.this.impressionSent.set(true);
                    final ArrayList<String> urls = new ArrayList<String>();
                    // The impression URLs are the creativeview list followed by the vm list, sent
                    // as one report.
                    urls.addAll(BannerAdView.this.adEntity.getCreativeview());
                    urls.addAll(BannerAdView.this.adEntity.getVm());
                    ClickReportBuilder report = new ClickReportBuilder();
                    report.urls = urls;
                    report.build().send();
                    if (BannerAdView.this.adListener != null) {
                        BannerAdView.this.adListener.onDisplayAd();
                        // A cycle time of zero or less disables automatic removal. With a slot
                        // value of 30, onCloseAd fires 30000 ms after display.
                        if (BannerAdView.bannerCycleTime > 0L) {
                            BannerAdView.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (BannerAdView.this.adListener != null) {
                                        BannerAdView.this.adListener.onCloseAd();
                                    }
                                }
                            }, BannerAdView.bannerCycleTime);
                        }
                    }
                }
            }
        }, 500L);
        // Decodes the GIF on each attach; for HTML creatives picUrl is empty and this returns at
        // once.
        this.loadImage(true);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing attached makes the close button inert. The GIF is freed here and decoded again
        // by loadImage(true) on the next attach.
        this.attached.set(false);
        if (this.gifView != null) {
            this.gifView.free();
            this.gifView.setImageBitmap(null);
        }
        CoreManager.getInstance().gc();
    }
    
    final void onAdClicked() {
        // ClickPresenter receives the recorded touch points and handles the ad's action; onClickAd
        // follows it.
        new ClickPresenter(this.context, this.adEntity).handleClick(this.downX, this.downY, this.upX, this.upY);
        if (this.adListener != null) {
            this.adListener.onClickAd();
        }
    }

    // Reports the click and opens the ad, asking first when a download would use mobile data
    void handleAdClick() {
        // Clears touchReported after 5000 ms, which lets touches report clicks again.
        Utils.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerAdView.this.touchReported.set(false);
            }
        }, 5000L);
        LogUtil.d("dx:" + this.downX + "--dy:" + this.downY + "---ux:" + this.upX + "---uy:" + this.upY);
        // The cm click URLs are sent before any prompt, so the click is reported even if the user
        // declines the dialog.
        ClickReportBuilder report = new ClickReportBuilder().setTouchPoints(this.downX, this.downY, this.upX, this.upY);
        report.urls = this.adEntity.getCm();
        report.build().send();
        // When getNetType returns 1, the click proceeds with no prompt.
        if (NetworkUtils.getNetType() == 1) {
            this.onAdClicked();
            return;
        }
        try {
            // Only ad action "2" prompts; the dialog asks whether to download on the mobile
            // network, and callback code 1 proceeds. Any other action goes straight to
            // onAdClicked.
            if ("2".equalsIgnoreCase(this.adEntity.getAd_action().getAction())) {
                final TipsDialog tipsDialog = new TipsDialog(SdkCore.getContext(), "提示", "当前网络是移动网络，是否下载？");
                tipsDialog.setCallBack(new TipsDialog.CallBack() {
                    public void callback(int n, Object o) {
                        if (n == 1) {
                            BannerAdView.this.onAdClicked();
                        }
                    }
                });
                tipsDialog.show();
                return;
            }
            this.onAdClicked();
        } catch (Exception e) {
            // If reading the action or showing the dialog throws, for example on a null ad_action,
            // the click proceeds without a prompt.
            this.onAdClicked();
        }
    }
    
    void loadImage(final boolean gif) {
        // A null or empty picUrl means no picture creative, so neither GIF decoding nor
        // notifyAdReady is reached.
        if (this.picUrl == null || this.picUrl.length() <= 0) {
            return;
        }
        ImageLoader.with(this.context).load(this.picUrl, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoaded(final Bitmap bitmap, final byte[] array, final String s, final String s2) {
                if (gif) {
                    // In GIF mode, a callback with no bytes does nothing.
                    if (array != null) {
                        // GifUtil.adapterData returns a Bitmap or null. Null leads to animated
                        // playback sized to the view's current dimensions, while a Bitmap replaces
                        // the animation with that still image.
                        final Bitmap adapterData = GifUtil.adapterData(BannerAdView.this.gifView, array);
                        if (adapterData == null) {
                            BannerAdView.this.gifView.setShowDimension(BannerAdView.this.gifView.getWidth(), BannerAdView.this.gifView.getHeight());
                            BannerAdView.this.gifView.setGifImage(array);
                            return;
                        }
                        BannerAdView.this.gifView.free();
                        BannerAdView.this.gifView.setImageBitmap(adapterData);
                    }
                }
                else if (BannerAdView.this.commonListener != null) {
                    BannerAdView.this.commonListener.notifyAdReady();
                }
            }
        });
    }
}
