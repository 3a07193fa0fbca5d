/*
 * Shows a full-screen splash ad inside a FrameLayout and reports its lifecycle to a splash ad
 * listener. loadAd takes the first ad entity from the slot and, based on its mtype, adds a
 * GIF/bitmap view, a video view or an HTML web view to the container; it signals readiness through
 * commonListener, while a CountdownTimer reports an error if loading does not finish in time. Half
 * a second after the view is attached, onAttachedToWindow checks whether the view is covered,
 * starts the video and one of two countdown widgets, sends impression tracking and reports the
 * display. Touch listeners record the down and up coordinates that handleClick uses to report a
 * click, at most once per view. The countdown end callbacks close the ad and clear
 * SplashAdLoader.currentAd.
 */
package com.calbetor.sdk.core.inner.sdk.ads.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.CountDownView;
import com.calbetor.sdk.common.ads.widget.dialog.TipsDialog;
import com.calbetor.sdk.common.ads.widget.gif.GifUtil;
import com.calbetor.sdk.common.ads.widget.gif.GifView;
import com.calbetor.sdk.common.ads.widget.viewcovered.ViewCoveredUtil;
import com.calbetor.sdk.common.ads.widget.webview.JMWebView;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.NetworkUtils;
import com.calbetor.sdk.common.dynamic.util.ScreenUtil;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.SdkCore;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.base.core.nativevideo.JMSplashVideoView;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoSource;
import com.calbetor.sdk.core.inner.base.core.nativevideo.VideoViewListener;
import com.calbetor.sdk.core.inner.base.core.sdk.AbstractAdView;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.ads.CountdownView;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;
import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;
import com.calbetor.sdk.core.inner.sdk.d.CountdownTimer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the callback interfaces of both countdown widgets, the video view and the load timer,
 * so all of their events arrive on this one view.
 */
public class SplashView extends AbstractAdView implements CountDownView.CountDownListener, VideoViewListener, CountdownView.Listener, CountdownTimer.TimerListener {

    ImageView adLogo;
    FrameLayout container;
    CountDownView countDownView;
    CountdownView timeCountdownView;
    /**
     * Set by loadAd from the first entry of the slot's entity list; handleClick and the delayed
     * display task read it, so they depend on loadAd having run first.
     */
    AdEntity adEntity;
    private JMWebView webView;
    private GifView gifView;
    private JMSplashVideoView videoView;
    /**
     * True only when loadAd took the video branch. It decides whether video starts on attach,
     * which countdown widget is shown, and which teardown runs on detach.
     */
    private AtomicBoolean isVideoAd = new AtomicBoolean(false);
    Context context;
    /**
     * Lets only the first click on this view be processed; getAndSet does the check and the mark
     * in one atomic step.
     */
    private AtomicBoolean clickHandled = new AtomicBoolean(false);
    /**
     * Set once content is ready, or once image loading has already reported its own error;
     * onFinishTimer reads it to decide whether a timeout error is still due.
     */
    private AtomicBoolean adLoaded = new AtomicBoolean(false);

    AdService.SplashAdListener adListener;
    /**
     * Load timeout in milliseconds, taken from slot.time; values below 1000 start no timer.
     */
    private long timeMillis = 0;
    /**
     * Countdown length handed to whichever countdown widget is shown; stays 3 unless loadAd
     * replaces it with slot.countTime.
     */
    private int countTime = 3;
    /**
     * When true, and also for every video ad, timeCountdownView is shown instead of countDownView.
     */
    boolean useAltCountdown = false;
    /**
     * Created lazily in loadAd and cancelled by each success path, so onFinishTimer should only
     * fire while content is still loading.
     */
    private CountdownTimer countDownTimer;

    /**
     * The listener is cast to SplashAdListener here, so passing any other AdListener type fails
     * with ClassCastException at construction.
     */
    public SplashView(Context context, AdListener adListener) {
        super(context);
        this.context = context;
        this.adListener = (AdService.SplashAdListener) adListener;
    }

    /**
     * Lets ClickPresenter act on the click using the recorded touch points, then sends the
     * entity's getCm tracking URLs with the same points.
     */
    private void reportClick() {
        ClickPresenter clickPresenter = new ClickPresenter(context, adEntity);
        clickPresenter.handleClick(dx, dy, ux, uy);
        ClickReporter.ClickReportBuilder clickReportBuilder = new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
        clickReportBuilder.urls = adEntity.getCm();
        clickReportBuilder.build().send();
    }

    /**
     * Stops both countdowns and then branches on the ad action. Action "1" and any value other
     * than "2" report through reportClick. Action "2" sends tracking first and runs ClickPresenter
     * only after a network check or a user choice, then closes the ad.
     */
    private void handleClick() {
        LogUtil.d("dx:" + dx + "--dy:" + dy + "---ux:" + ux + "---uy:" + uy);
        // Later calls return here. The web view's touch listener calls this on every MOVE and UP
        // event, so this gate limits that gesture to one click.
        if (clickHandled.getAndSet(true)) {
            return;
        }
        // With no listener, the click is still marked handled but nothing else runs.
        if (adListener != null) {

            try {
                // Both countdowns are halted before the click is handled; an exception from either
                // is ignored so click handling continues.
                countDownView.stop();
            } catch (Exception e) {

            }

            try {
                timeCountdownView.cancel();
            } catch (Exception e) {

            }

            // Notifies the listener, then runs the full reportClick path.
            if ("1".equalsIgnoreCase(adEntity.getAd_action().getAction())) {
                adListener.onClickAd();
                reportClick();
                return;
            }

            // Click tracking is sent at once, but ClickPresenter runs later, depending on the
            // network type.
            if ("2".equalsIgnoreCase(adEntity.getAd_action().getAction())) {
                adListener.onClickAd();
                ClickReporter.ClickReportBuilder clickReportBuilder = new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
                clickReportBuilder.urls = adEntity.getCm();
                clickReportBuilder.build().send();

                // 1 is the Wi-Fi network type
                if (NetworkUtils.getNetType() == 1) {

                    // On Wi-Fi, the click is handled directly and the splash is closed without
                    // asking the user.
                    ClickPresenter clickPresenter = new ClickPresenter(context, adEntity);
                    clickPresenter.handleClick(dx, dy, ux, uy);
                    if (null != adListener) {
                        adListener.onCloseAd();
                        SplashAdLoader.currentAd = null;
                    }
                    return;
                }

                // On other networks a TipsDialog, built with the SDK context, asks the user.
                // Confirm runs ClickPresenter and closes the ad; cancel only closes it, so the
                // splash ends either way.
                try {
                    TipsDialog d = new TipsDialog(SdkCore.getContext(), "提示", "当前网络是移动网络，是否下载？");
                    d.setCallBack(new TipsDialog.OnCallBack() {
                        @Override
                        public void onConfirm() {
                            ClickPresenter clickPresenter = new ClickPresenter(context, adEntity);
                            clickPresenter.handleClick(dx, dy, ux, uy);
                            if (null != adListener) {
                                adListener.onCloseAd();
                                SplashAdLoader.currentAd = null;
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (null != adListener) {
                                adListener.onCloseAd();
                                SplashAdLoader.currentAd = null;
                            }
                        }
                    });
                    d.show();
                } catch (Exception exception) {
                    // If the dialog cannot be created or shown, this falls back to the Wi-Fi
                    // behaviour: handle the click and close.
                    ClickPresenter clickPresenter = new ClickPresenter(context, adEntity);
                    clickPresenter.handleClick(dx, dy, ux, uy);
                    if (null != adListener) {
                        adListener.onCloseAd();
                        SplashAdLoader.currentAd = null;
                    }
                }


                return;
            }

            // Any action other than "1" or "2" is handled the same way as "1".
            adListener.onClickAd();
            reportClick();
        }
    }

    /**
     * Called when the load timer expires. An error is reported only if no branch of loadAd has
     * marked the ad loaded by then.
     */
    @Override
    public void onFinishTimer() {
        if (!adLoaded.get()) {
            if (null != adListener) {
                adListener.onAdError(ErrorUtils.getErrorInfo(25345));
            }
        }
    }

    /**
     * Video playback events other than clicks need no handling in this view.
     */
    @Override
    public void onVideoSkip() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoClick(float downX, float downY, float upX, float upY) {
        // The video view supplies its own touch coordinates, so they are copied into the shared
        // fields that handleClick and reportClick read.
        this.ux = upX;
        this.uy = upY;
        this.dx = downX;
        this.dy = downY;
        //在方法里统一处理
        handleClick();
    }

    @Override
    public void onVideoProgress(int progress, long totalTime, long playedTime) {
    }

    /**
     * Called when the countdown finishes. It closes the ad and clears SplashAdLoader.currentAd so
     * the loader no longer refers to this splash.
     */
    @Override
    public void end() {
        LogUtil.d("end time");
        if (null != adListener) {
            adListener.onCloseAd();
            SplashAdLoader.currentAd = null;
        }
    }

    /**
     * Same close path as end, for the other countdown callback.
     */
    @Override
    public void endNew() {
        LogUtil.d("end time");
        if (null != adListener) {
            adListener.onCloseAd();
            SplashAdLoader.currentAd = null;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("onAttachedToWindow");
        // All display work runs in this task, 500 ms after attachment, so nothing counts as
        // displayed before that delay has passed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view is judged covered, with a threshold of 0.7f, an error is reported
                // and no countdown, tracking or display callback follows.
                if (ViewCoveredUtil.isViewCovered(SplashView.this, 0.7f, true)) {
                    if (null != adListener) {
                        adListener.onAdError(ErrorUtils.getErrorInfo(25089));
                    }
                    return;
                }
                if (isVideoAd.get()) {
                    try {
                        // Starts the video that was prepared in loadAd; a failure reports an
                        // error, but the countdown and display still go ahead.
                        videoView.startVideoAfterPreloading();
                    } catch (Exception e) {
                        adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                    }
                }
                // Without countDownView the ad cannot be timed, so an error is reported instead of
                // a display.
                if (null != countDownView) {
                    // Exactly one widget is made visible. For example, a video ad with countTime 3
                    // shows timeCountdownView set to 3, with its time text turned off, and hides
                    // countDownView.
                    if (useAltCountdown || isVideoAd.get()) {
                        countDownView.setVisibility(View.GONE);
                        timeCountdownView.setVisibility(View.VISIBLE);
                        timeCountdownView.setCountDownTime(countTime);
                        timeCountdownView.setIsShowTime(false);
                        timeCountdownView.start();
                    } else {
                        countDownView.setVisibility(View.VISIBLE);
                        timeCountdownView.setVisibility(View.GONE);
                        countDownView.setCountDownTime(countTime);
                        countDownView.start();
                    }
                    // Impression tracking merges the creativeview URLs, then the vm URLs, into one
                    // report, which is sent before onDisplayAd.
                    List<String> trackList = new ArrayList<>();
                    trackList.addAll(adEntity.getCreativeview());
                    trackList.addAll(adEntity.getVm());
                    ClickReporter.ClickReportBuilder clickReportBuilder = new ClickReporter.ClickReportBuilder();
                    clickReportBuilder.urls = trackList;
                    clickReportBuilder.build().send();
                    if (null != adListener) {
                        adListener.onDisplayAd();
                    }
                } else if (null != adListener) {
                    adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                }
            }
        }, 500);
    }

    @Override
    public void start() {
        LogUtil.d("start time");
    }

    @Override
    public void startNew() {
        LogUtil.d("start time");
    }

    /**
     * Reads the timing settings, starts the load timer, then builds the ad view for the first
     * entity. Every branch that finishes loading sets adLoaded, notifies commonListener and
     * cancels the timer.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void loadAd(JmAdSlot slot) {
        try {

            // A failure while reading these slot fields is only logged, and loading continues with
            // the defaults.
            this.timeMillis = slot.time;
            this.countTime = slot.countTime;
            LogUtil.d("count time:" + this.timeMillis + " ms");

            // The timer runs only for timeouts of at least 1000 ms. For example, slot.time 800
            // starts no timer, so a stalled load raises no timeout error. An existing timer is
            // reused if loadAd runs again.
            if (this.timeMillis >= 1000) {
                if (null == countDownTimer) {
                    countDownTimer = new CountdownTimer(this.timeMillis, this);
                }
                countDownTimer.start();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        // Only the first entity is used; this line is outside any try, so an empty list throws to
        // the caller.
        adEntity = (AdEntity) slot.getAdEntity().getAdEntityList().get(0);
        // For mtype "1", a non-empty picture list takes precedence over video. If both are empty,
        // no view is added and no ready or error signal is sent here.
        if (adEntity.getMtype().equalsIgnoreCase("1")) {
            try {

                // Registers this view for countdown events. If countDownView is null, this throws
                // into the catch below, which reports an error.
                countDownView.setListener(this);
                if (adEntity != null) {
                    if (adEntity.getPic() != null && adEntity.getPic().size() > 0) {
                        gifView = new GifView(context);

                        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Records the touch points and returns false so the event still reaches
                        // the click listener. MOVE updates the up point as well, so the last
                        // reported position is the one used.
                        gifView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        //按下
                                        dx = event.getX();
                                        dy = event.getY();
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                    case MotionEvent.ACTION_UP:
                                        //离开
                                        ux = event.getX();
                                        uy = event.getY();
                                        break;
                                }
                                return false;
                            }
                        });
                        gifView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleClick();
                            }
                        });

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        container.addView(gifView, layoutParams);

                        // Only the first picture URL is loaded.
                        ImageLoader.with(context).load((String) adEntity.getPic().get(0), new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onImageLoaded(final Bitmap bit, final byte[] data, String md5, String message) {
                                // Null data is treated as a load failure. adLoaded is set first so
                                // the timer cannot report a second error, then the timer is
                                // cancelled and one error is sent.
                                if (data != null) {
                                    // When adapterData yields no bitmap, the data is played as a
                                    // GIF sized to the screen; otherwise the GIF state is freed
                                    // and the bitmap is shown.
                                    Bitmap bitmap = GifUtil.adapterData(gifView, data);
                                    if (null == bitmap) {
                                        gifView.setShowDimension(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
                                        gifView.setGifImage(data);
                                        LogUtil.d("set Gif");
                                    } else {
                                        gifView.free();
                                        gifView.setImageBitmap(bitmap);
                                        LogUtil.d("set bitmap");
                                    }
                                    // Readiness is recorded only when commonListener exists;
                                    // without it, adLoaded stays false and the timer can still
                                    // report a timeout.
                                    if (SplashView.this.commonListener != null) {
                                        adLoaded.set(true);
                                        SplashView.this.commonListener.notifyAdReady();
                                        if (null != countDownTimer) {
                                            countDownTimer.cancel();
                                        }
                                    }
                                } else {
                                    LogUtil.d("---on error not init");
                                    adLoaded.set(true);
                                    if (null != countDownTimer) {
                                        LogUtil.d("--on finish timer");
                                        countDownTimer.cancel();
                                    }
                                    if (null != adListener) {
                                        adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                                    }
                                }
                            }
                        });
                    } else if (adEntity.getVideo() != null && !CommonUtil2.isEmpty(adEntity.getVideo())) {
                        // The video URL is played through the SDK proxy path.
                        isVideoAd.set(true);
                        videoView = new JMSplashVideoView(context);
                        videoView.setVideoViewListener(this);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        container.addView(videoView, layoutParams);
                        String proxyPath = SdkCore.getProxy().getProxyPath(adEntity.getVideo());
                        LogUtil.d("file path:" + proxyPath);

                        // The VideoSource holds a single entry keyed "splash" and selects that
                        // same key.
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        linkedHashMap.put("splash", proxyPath);
                        VideoSource videoSource = new VideoSource(linkedHashMap, "splash");
                        videoView.setUp(videoSource, 0);
                        // Playback starts muted and automatically, and does not jump on tap; taps
                        // reach handleClick through the click listener or onVideoClick instead.
                        videoView.setIsMuteStart(true);
                        videoView.setClickJumpToLocation(false);
                        videoView.setAutoPlay(true);
                        videoView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        //按下
                                        dx = event.getX();
                                        dy = event.getY();
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                    case MotionEvent.ACTION_UP:
                                        //离开
                                        ux = event.getX();
                                        uy = event.getY();
                                        break;
                                }
                                return false;
                            }
                        });
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleClick();
                            }
                        });
                        // Readiness is signalled from this callback, the same way as in the image
                        // branch.
                        videoView.setAdEntity4Splash(adEntity, new LoadedListener() {
                            @Override
                            public void onLoaded() {
                                if (SplashView.this.commonListener != null) {
                                    adLoaded.set(true);
                                    SplashView.this.commonListener.notifyAdReady();
                                    if (null != countDownTimer) {
                                        countDownTimer.cancel();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != adListener) {
                    adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                }
            }
        } else if (adEntity.getMtype().equalsIgnoreCase("2")) {
            try {
                countDownView.setListener(this);
                if (adEntity != null) {
                    if (!CommonUtil2.isEmpty(adEntity.getHtml())) {
                        webView = new JMWebView(context);
                        webView.getSettings().setSupportZoom(false);
                        webView.setBackgroundColor(Color.WHITE);
                        webView.setAdEntity(adEntity);

                        // Unlike the other views, this one calls handleClick directly from MOVE
                        // and UP, so even a drag counts as a click; the clickHandled gate keeps it
                        // to one.
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        //按下
                                        dx = event.getX();
                                        dy = event.getY();
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                    case MotionEvent.ACTION_UP:
                                        //离开
                                        ux = event.getX();
                                        uy = event.getY();
                                        handleClick();
                                        break;
                                }
                                return false;
                            }
                        });
                        // Setting a plain WebViewClient makes link navigation load inside this
                        // WebView rather than being handed to another app.
                        webView.setWebViewClient(new WebViewClient());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        container.addView(webView, layoutParams);
                        // The entity's HTML is loaded as UTF-8 text with an empty base URL.
                        webView.loadDataWithBaseURL("", adEntity.getHtml(), "text/html", "UTF-8", "");

                        // Readiness is signalled right after the load call, without waiting for
                        // the page to finish rendering.
                        if (SplashView.this.commonListener != null) {
                            adLoaded.set(true);
                            SplashView.this.commonListener.notifyAdReady();
                            if (null != countDownTimer) {
                                countDownTimer.cancel();
                            }
                        }
                    } else {
                        // Empty HTML yields an error and ends loading.
                        if (null != adListener) {
                            adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                        }
                        return;
                    }
                } else {
                    if (null != adListener) {
                        adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != adListener) {
                    adListener.onAdError(ErrorUtils.getErrorInfo(25088));
                }
            }
        } else if (adEntity.getMtype().equalsIgnoreCase("3")) {
        }
    }

    /**
     * On detach, the video listener is removed before reset so no callbacks arrive during
     * teardown; for non-video ads the GIF is freed. Exceptions here are only logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (isVideoAd.get()) {
                if (null != videoView) videoView.setVideoViewListener(null);
                if (videoView != null) videoView.reset();
            } else {
                if (null != gifView) gifView.free();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * Callback that the video view uses to report that the splash video is ready; loadAd uses it
     * to mark the ad loaded.
     */
    public interface LoadedListener {
        void onLoaded();
    }
}
