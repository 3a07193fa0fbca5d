/*
 * Shows a splash video ad in an inflated layout with a cover image and a play button, and drives
 * playback from window visibility, clicks and the player state callbacks inherited from
 * JMVideoAbstract. Visibility changes add or remove this view in the AutoPlayManager singleton
 * under adHashCode. play() posts one shared runnable that pauses or starts playback depending on
 * whether the view is covered and on the numeric state field. Player callbacks switch the cover
 * between the start bitmap, the end bitmap and hidden, and the first show and first click each
 * report their URLs once, guarded by atomic flags.
 */
package com.calbetor.sdk.core.inner.base.core.nativevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay.AutoPlayManager;
import com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay.CoverImageCallback;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: 开屏广告
 */
public class JMSplashVideoView extends JMVideoAbstract implements CoverImageCallback, VideoPreloader.PreloadCallback {
    /**
     * 加载的封面截图
     */
    private ImageView        coverImage;
    /**
     * 操作按钮，开始和暂停
     */
    private ImageView        imagePlay;
    /**
     * 视频封面
     */
    private Bitmap           coverStartBitmap;
    /**
     * 视频尾帧
     */
    private Bitmap           coverEndBitmap;
    private boolean          nativeVideoType;
    /**
     * When false, a click on the view only reaches videoViewListener; when true it also goes
     * through ClickPresenter and the feed click reporting.
     */
    private boolean          isClickJumpToLocation= false;


    /**
     * Cleared after the first VISIBLE callback that has a feedNativeListener, so the impression
     * URLs are sent at most once per view.
     */
    private AtomicBoolean    isFistShow            = new AtomicBoolean(true);    //是否是第一次展示

    /**
     * Cleared after the first landing-page click that has a feedNativeListener, so the click URLs
     * are sent at most once.
     */
    private AtomicBoolean    isFistClick           = new AtomicBoolean(true);

    /**
     * Created lazily on the first landing-page click and reused for later clicks with the same
     * adEntity.
     */
    private ClickPresenter commonPresenter;
    private AtomicBoolean   isShowReport  = new AtomicBoolean(false); //是否展示成功的标记
    /**
     * Created during construction, so the no-argument Handler binds to the looper of the thread
     * that builds the view; play() posts to it and onAutoCompletion clears it.
     */
    private Handler              handler               = new Handler();
    private AtomicBoolean isCoverImageLoaded = new AtomicBoolean(false);
    /**
     * Shared by every play() call. If the view is covered, states 1, 3 and 4 are paused. Otherwise
     * state 0 resets and starts after preloading, states 1 and 5 resume, and state 4 hides the
     * cover only while isRealPlaying. Example: an uncovered view in state 0 runs reset(), which
     * calls setUp again, then startVideoAfterPreloading().
     */
    private Runnable   runnable    = new Runnable() {
        @Override
        public void run() {
            if (isCoverView()) {
                LogUtil.e("----- covered" + "---current videoView:" + adHashCode);
                if (state == 1 || state == 3 || state == 4) {
                    changeVideoPause();
                }
            } else {
                LogUtil.e("-----un covered" + "---current videoView:" + adHashCode + "--state:" + state);
                //进行播放操作：准备>播放>继续播放
                if (state == 0) {
                    LogUtil.e("---start play");
                    reset();
                    startVideoAfterPreloading();
                } else if (state == 1) {
                    // Only the state 1 resume is wrapped, so an exception there is printed instead
                    // of escaping the handler callback.
                    try {
                        changeVideoReResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state == 5) {
                    LogUtil.e("---to go on play");
                    changeVideoReResume();
                } else if (state == 4) {
                    if (isRealPlaying)
                        showCoverImage(-1);
                }
            }
        }
    };

    public JMSplashVideoView(Context context) {
        super(context);
    }

    @Override
    public JMSplashVideoView getJMobVideoPlayer(){
        return this;
    }


    @Override
    public int getPlayState() {
        return getState();
    }

    public void setNativeVideoType(boolean nativeVideoType) {
        this.nativeVideoType = nativeVideoType;
    }

    /**
     * 设置点击后是否跳转至落地页
     */
    public void setClickJumpToLocation(boolean clickJumpToLocation) {
        this.isClickJumpToLocation = clickJumpToLocation;
    }

    @Override
    public int getLayoutId() {
        return Utils.getId(ResourceIds.splashVideoLayout, "layout");
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Child views are looked up by resource name through Utils.getId, since the layout comes
        // from getLayoutId in the same way.
        viewContainer =
                Utils.getViewById(this, Utils.getId(ResourceIds.IdRes.videoContainer, "id"), FrameLayout.class);
        coverImage =
                Utils.getViewById(this, Utils.getId(ResourceIds.IdRes.coverImage, "id"), ImageView.class);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imagePlay =
                Utils.getViewById(this, Utils.getId(ResourceIds.IdRes.playButton, "id"), ImageView.class);

        // With autoPlay the button toggles the current play state; without it the button restarts
        // from a fresh setUp. Either way the view then joins auto-play.
        imagePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoPlay) {
                    changePlayState();
                } else {
                    reset();
                    startVideoAfterPreloading();
                }
                autoPlayStart();
            }
        });
        // The touch listener records coordinates before the click fires, so onClick can pass the
        // down and up points on.
        this.setOnClickListener(this);
        this.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = event.getX();
                dy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                ux = event.getX();
                uy = event.getY();
                break;
        }
        return false;
    }

    private long fastTime       = 300;
    private long lastCLickTime = 0;

    @Override
    public void onClick(View v) {

        // This listener is called before the debounce check, so it sees every click, including
        // those dropped below.
        if (videoViewListener != null) {
            videoViewListener.onVideoClick(dx, dy, ux, uy);
        }
        // Clicks closer than fastTime apart are dropped. Example: last accepted click at 1000 ms,
        // a click at 1200 ms gives 900, which is not above 1000, so it returns; a click at 1400 ms
        // gives 1100 and is accepted.
        if (System.currentTimeMillis() - fastTime > lastCLickTime) {
            lastCLickTime = System.currentTimeMillis();
        } else {
            return;
        }
        try {


            if (isClickJumpToLocation) {
                if (commonPresenter == null) {
                    commonPresenter = new ClickPresenter(getContext(), adEntity);
                }
                commonPresenter.handleClick(dx, dy, ux, uy);
                if (feedNativeListener != null) {
                    // The click URLs go out only on the first click; the listener is then told
                    // whether this click was the first.
                    if (isFistClick.get() && isFistClick.get()) {
                        ClickReporter.ClickReportBuilder clickReportBuilder =
                                new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
                        clickReportBuilder.urls = adEntity.getCm();
                        clickReportBuilder.build().send();
                    }
                    feedNativeListener.onFeedClick(isFistClick.get());
                    isFistClick.set(false);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * 显示封面图
     *
     * @param state
     */
    @Override
    public void showCoverImage(int state) {
        try {
            LogUtil.d("coverImage:" + state + "---url:" + adHashCode + "--:" + adEntity.hashCode() + "---" + adEntity.getVideo());
        }catch (Exception e){

        }
        if (coverImage == null)
            return;
        switch (state) {
            case 0:
                // 显示开始封面
                if (coverStartBitmap != null) {
                    coverImage.setImageBitmap(coverStartBitmap);
                    coverImage.setVisibility(VISIBLE);
                    try{
                        // isReportStartCover keeps the start-cover URLs to one report however
                        // often the cover is shown again.
                        if (!isReportStartCover.get()) {
                            isReportStartCover.set(true);
                            ClickReporter.report(adEntity.getVideo_cover_start_m(),"");
                        }
                    }catch (Exception e){

                    }
                } else {
                    LogUtil.d("coverStartBitmap null");
                }
                if (isShowPlayButton && imagePlay != null && this.state != 4) {
                    imagePlay.setVisibility(VISIBLE);
                }
                break;
            case 1:
                if (coverEndBitmap != null) {
                    coverImage.setVisibility(VISIBLE);
                    coverImage.setImageBitmap(coverEndBitmap);
                    // Nothing in this class sets FIT_CENTER back, so a start cover shown after the
                    // end cover keeps FIT_XY.
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    try{
                        if (!isReportEndCover.get()) {
                            isReportEndCover.set(true);
                            ClickReporter.report(adEntity.getVideo_cover_end_m(),"");
                        }
                    }catch (Exception e){

                    }
                } else {
                    LogUtil.d("coverEndBitmap null");
                }
                if (isShowPlayButton && imagePlay != null && this.state != 4) {
                    imagePlay.setVisibility(VISIBLE);
                }
                break;
            default:
                coverImage.setVisibility(GONE);
                imagePlay.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
    }

    @Override
    public boolean isShow() {
        return !isCoverView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
        String visibilityStr = visibility == View.VISIBLE ? "可见" : "不可见";
        LogUtil.e("--visibility:" + visibilityStr + "--code:" + adHashCode + "--auto play:" + autoPlay + "---state:" + state);
        // Only VISIBLE starts auto-play and only GONE stops it; INVISIBLE does neither.
        if (visibility == View.VISIBLE) {
            if (autoPlay)
                autoPlayStart();

            if(feedNativeListener!=null) {
                if (isFistShow.get()) {
                    ClickReporter.report(adEntity.getVm(),"");
                }
                feedNativeListener.onFeedShow(isFistShow.get());
                isFistShow.set(false);
            }
        } else if (visibility == View.GONE) {
            autoPlayPause();
        }
        try {
            // When this view becomes visible and the view held in CURRENT_VIDEO is in state 4,
            // that player is paused and moved to its pause state, which also shows its start
            // cover.
            if (visibility == View.VISIBLE && CURRENT_VIDEO != null && CURRENT_VIDEO.get().state == 4) {
                CURRENT_VIDEO.get().mediaInterface.pause();
                CURRENT_VIDEO.get().onStatePause();
            }
        }catch (Exception e){
            LogUtil.e(e.toString());
        }
    }

    /**
     * Adds this view to the manager under adHashCode, sets the manager-wide flag and asks the
     * manager to check which view should play now.
     */
    public void autoPlayStart() {
        try {
            AutoPlayManager.getInstance().addListener(this, adHashCode);
            AutoPlayManager.getInstance().autoPlaying = true;
            AutoPlayManager.getInstance().checkPlay();
            LogUtil.e("add auto listener:" + adHashCode);
        } catch (Throwable throwable) {
            LogUtil.e(throwable.toString());
        }
    }

    /**
     * Removes this view by code, pauses it if it plays, and clears the manager-wide auto play flag,
     * which affects every registered view.
     */
    private void autoPlayPause() {
        try {
            AutoPlayManager.getInstance().removeListener(adHashCode);
            AutoPlayManager.getInstance().release(this);
            AutoPlayManager.getInstance().autoPlaying = false;
            LogUtil.e("remove auto listener:" + adHashCode);
        } catch (Throwable tr) {
            LogUtil.e(tr.toString());
        }
    }

    /**
     * 播放视频
     */
    @Override
    public void play(Boolean muteFirst) {
        // The argument is not read; the play or pause decision is made by runnable on the
        // handler's thread.
        if (handler != null)
            handler.post(runnable);
    }

    @Override
    public int getShowHeight() {
        // A view with no visible part on screen counts as not shown. A view whose visible part
        // starts at the screen top reports its visible height.
        Rect vrv = new Rect();
        if (getGlobalVisibleRect(vrv))
            return vrv.height();
        return 0;

    }

    @Override
    public void onLoadImage(final Bitmap bitmap) {
        // Only the first non-null bitmap is kept, so a later load does not replace the start
        // cover.
        if(bitmap!=null){
            LogUtil.d("---load bitmap to cover size:"+bitmap.getByteCount());
        }
        if (bitmap != null && coverStartBitmap == null) {
            coverStartBitmap = bitmap;
        }

        // The cover view is touched on the UI handler. If loadCoverImageListener is null, the
        // bitmap is stored but not shown here and isCoverImageLoaded stays false.
        Utils.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadCoverImageListener != null) {
                    isCoverImageLoaded.set(true);
                    showCoverImage(0);
                    loadCoverImageListener.onCoverLoaded();
                }
            }
        });
    }


    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showCoverImage(0);
    }

    @Override
    public void onStatePlaying() {

        super.onStatePlaying();
        LogUtil.d("fza fza");
        showCoverImage(-1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        showCoverImage(0);
    }

    @Override
    public void reset() {
        super.reset();
        // After the parent reset, the same jzDataSource is set up again, so
        // startVideoAfterPreloading can follow at once, as in runnable and the play button.
        setUp(this.jzDataSource,3);
    }

    @Override
    public void changeUrl(VideoSource videoSource, long seekToInAdvance) {
        super.changeUrl(videoSource, seekToInAdvance);
    }

    @Override
    public void changeUrl(int url, long seekToInAdvance) {
        super.changeUrl(url, seekToInAdvance);
    }

    @Override
    public void onProgress(int progress, long currentPosition, long duration) {
        super.onProgress(progress, currentPosition, duration);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // Auto-play membership is dropped only for views in auto-play mode, so the manager stops
        // choosing a view that failed.
        if (autoPlay)
            autoPlayPause();
        showCoverImage(1);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        showCoverImage(1);

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();

        // Without replay, any pending runnable and every other message on handler are removed
        // before leaving auto-play, so a queued play() cannot restart the ad.
        if (handler != null && runnable != null && !isCanRePlay) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            autoPlayPause();
        }
        // With replay the player is set up again and restarted; the end cover is still shown by
        // the call below.
        if (isCanRePlay) {
            reset();
            startVideoAfterPreloading();
        }
        showCoverImage(1);
    }

    @Override
    public void onVideoSkip() {
        super.onVideoSkip();
        // As on error, an auto-play view leaves the manager and the end cover is shown.
        if (autoPlay)
            autoPlayPause();
        showCoverImage(1);
    }

    @Override
    public void loadCoverImage() {
        // The cover request is keyed by the video URL of adEntity, with this view passed as the
        // callback, so adEntity must be set before this call.
        VideoPreloader.init();
        VideoPreloader.loadCover(adEntity.getVideo(), this);
    }

}
