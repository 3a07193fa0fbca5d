/*
 * Video ad view that binds a layout's container, cover image and play button, plays through its
 * base player and swaps cover bitmaps as the playback state changes. Window visibility drives
 * registration with AutoPlayManager and the one-time show report. Posting the runnable through
 * play then uses coverage and the state value to decide whether to start, resume, pause or only
 * swap covers. onTouch records the touch coordinates before onClick runs, so the click handler and
 * ClickPresenter receive the down and up points. Cover bitmaps come from the entity's start and
 * end URLs and from VideoPreloader's cached or background-loaded frame, and each source only fills
 * a slot that is still null.
 */
package com.calbetor.sdk.core.inner.base.core.nativevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay.AutoPlayManager;
import com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay.CoverImageCallback;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;
import com.calbetor.sdk.core.inner.sdk.util.CommonUtil2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频广告播放视图
 */
public class JMVideoView extends JMVideoAbstract implements CoverImageCallback,
        VideoPreloader.PreloadCallback {

    /**
     * Created lazily on the first click that is allowed to jump, then reused for later clicks.
     */
    private ClickPresenter commonPresenter;

    /**
     * Gate for goLocation: while false, clicks on this view or on bound parent views reach no
     * presenter, no click report and no feed click callback, though onClick still notifies
     * videoViewListener.
     */
    private boolean isClickJumpToLocation = false;

    /**
     * When true, a loaded start cover is also copied into the end slot, and VideoPreloader's cover
     * task is given false as its first argument.
     */
    private boolean nativeVideoType;

    private Bitmap coverEndBitmap;

    private Bitmap coverStartBitmap;

    private ImageView coverImage;

    private ImageView imagePlay;

    /**
     * Used with fastTime as a debounce: goLocation runs only when more than 300 ms have passed
     * since the last accepted click. With a last click at 1000, a click at 1250 or 1300 is dropped
     * and one at 1301 is taken.
     */
    private long lastCLickTime = 0;

    private long fastTime = 300;

    /**
     * Stays true until the first visible transition that has a feed listener; the show report is
     * sent only while it is true.
     */
    private AtomicBoolean isFistShow = new AtomicBoolean(true);

    /**
     * Stays true until the first jump-enabled click that has a feed listener; click monitor URLs
     * are sent only while it is true.
     */
    private AtomicBoolean isFistClick = new AtomicBoolean(true);

    private AtomicBoolean isShowReport = new AtomicBoolean(false);

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtil.e("--visibility:" + (visibility == VISIBLE ? "可见" : "不可见") + "--code:" + adHashCode + "--auto play:" + autoPlay + "---state:" + state);
        // INVISIBLE matches neither branch, so it neither starts nor pauses auto play.
        if (visibility == VISIBLE) {
            if (autoPlay){
                autoPlayStart();
            }
            if (feedNativeListener != null) {
                // Only the first visible transition sends the show report. The listener is told
                // whether this show is the first one, and then the flag is cleared.
                if (isFistShow.get()){
                    ClickReporter.report(adEntity.getVm(),"");
                }
                feedNativeListener.onFeedShow(isFistShow.get());
                isFistShow.set(false);
            }
        } else if (visibility == GONE) {
            autoPlayPause();
        }

        // Becoming visible also pauses the video held in CURRENT_VIDEO when its state is 4. A
        // failing call is caught and logged, so the visibility handling above still completes.
        try {
            if (visibility == VISIBLE) {
                if (CURRENT_VIDEO != null && CURRENT_VIDEO.get().state == 4) {
                    CURRENT_VIDEO.get().mediaInterface.pause();
                    CURRENT_VIDEO.get().onStatePause();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }


    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by resource name at run time, so it must be present in the host's
        // resources.
        return Utils.getId(ResourceIds.videoLayout,"layout");
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Views are looked up by resource name, so the layout must contain these ids; imagePlay is
        // used immediately after the lookup.
        viewContainer =  Utils.getViewById(this,Utils.getId(ResourceIds.IdRes.videoContainer,"id"),FrameLayout.class);
        coverImage = Utils.getViewById(this,Utils.getId(ResourceIds.IdRes.coverImage,"id"),ImageView.class);
        imagePlay =  Utils.getViewById(this,Utils.getId(ResourceIds.IdRes.playButton,"id"),ImageView.class);
        imagePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With auto play on, the button toggles the play state; otherwise the player is
                // rebuilt with reset and started after preloading. In both cases the view then
                // registers with AutoPlayManager.
                if (autoPlay) {
                    changePlayState();
                } else {
                    reset();
                    startVideoAfterPreloading();
                }
                autoPlayStart();
            }
        });

        // The view is its own click and touch listener. onTouch returns false, so the click still
        // fires after the coordinates are stored.
        setOnClickListener(this);
        setOnTouchListener(this);

    }

    @Override
    public void onClick(View v) {
        // videoViewListener hears every click, including clicks the debounce below drops.
        if (videoViewListener != null) {
            videoViewListener.onVideoClick(dx, dy, ux, uy);
        }
        if (System.currentTimeMillis() - fastTime > lastCLickTime) {
            lastCLickTime = System.currentTimeMillis();
            goLocation();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dx = event.getX();
                dy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            // Move and up both overwrite the end point, so ux and uy hold the last position seen
            // before release.
            case MotionEvent.ACTION_UP:
                ux = event.getX();
                uy = event.getY();
                break;
        }
        return false;
    }

    private void goLocation() {
        try {
            if (isClickJumpToLocation) {
                if (commonPresenter == null) {
                    commonPresenter = new ClickPresenter(getContext(), adEntity);
                }
                commonPresenter.handleClick(dx, dy, ux, uy);
                if (feedNativeListener != null) {
                    // Click monitor URLs are sent with the touch points only on the first click.
                    // Later clicks still reach the presenter, and the listener is then told false.
                    if (isFistClick.get() && isFistClick.get()){
                        //点击监测上报
                        ClickReporter.ClickReportBuilder builder = new ClickReporter.ClickReportBuilder()
                                .setTouchPoints(dx,dy,ux,uy);
                        builder.urls = adEntity.getCm();
                        builder.build().send();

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
     * 设置是否点击视频跳转落地页
     *
     * @param clickJumpToLocation
     */
    public void setClickJumpToLocation(boolean clickJumpToLocation) {
        isClickJumpToLocation = clickJumpToLocation;
    }


    /**
     * The parent's listener calls goLocation directly. It skips the debounce and
     * videoViewListener, and it uses whatever coordinates onTouch last recorded on this view.
     */
    public void bindToView(View parentView) {
        try {
            parentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goLocation();
                }
            });


        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }


    public void bindToView(List<View> parentViews) {
        for (int i = 0; i < parentViews.size(); i++) {
            bindToView(parentViews.get(i));
        }
    }

    public JMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JMVideoView(Context context) {
        super(context);
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper, so runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Coverage is checked when the runnable runs. An uncovered view acts by state: 0
            // starts fresh, 1 and 5 resume, and 4 only picks the cover. A covered view in state 1,
            // 3 or 4 is paused.
            if (!isCoverView()) {
                LogUtil.e("-----un covered" + "---current videoView:" + adHashCode + "--state:" + state);

                if (state == 0) {
                    LogUtil.e("---start play");
                    reset();
                    startVideoAfterPreloading();
                } else if (state == 1) {
                    try {
                        LogUtil.e("---STATE_PREPARING");
                        changeVideoReResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state == 4) {
                    // In state 4 the covers are hidden only once frames are really playing; until
                    // then the start cover stays up.
                    if (isRealPlaying) {
                        showCoverImage(-1);
                    } else {
                        showCoverImage(0);
                    }

                } else if (state == 5) {
                    LogUtil.e("---to go on play");
                    changeVideoReResume();
                }
            } else {
                LogUtil.e("----- covered" + "---current videoView:" + adHashCode);
                if (state == 4 || state == 3 || state == 1) {
                    changeVideoPause();
                }


            }
        }
    };

    /**
     * isBefore is ignored; each call queues one run of runnable.
     */
    @Override
    public void play(Boolean isBefore) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void onVideoPause() {
        LogUtil.e("onVideoPause");
        if (handler != null && runnable != null) {
            // removeCallbacksAndMessages(null) clears everything queued on this handler, not only
            // runnable.
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        // Only clears CURRENT_VIDEO; queued runnable posts are removed by onVideoPause, not here.
        CURRENT_VIDEO = null;

    }

    /**
     * 当播放器在控制范围中时，控制这个播放器的播放和暂停
     */
    public void autoPlayStart() {
        try {
            // Registers under adHashCode, sets the manager's autoPlaying flag and asks the manager
            // to re-check playback. Any Throwable is logged, so visibility handling never throws
            // from here.
            AutoPlayManager.getInstance().addListener(this, adHashCode);
            AutoPlayManager.getInstance().autoPlaying = true;
            AutoPlayManager.getInstance().checkPlay();
            LogUtil.e("add auto listener:" + adHashCode);
        } catch (Throwable e) {
            LogUtil.e(e.toString());
        }

    }

    /**
     * 当播放器在控制范围外时，需暂停这个播放器的播放和暂停
     */
    public void autoPlayPause() {
        try {
            // Reverses autoPlayStart. The manager's autoPlaying flag is cleared without checking
            // for other registered listeners.
            AutoPlayManager.getInstance().removeListener(adHashCode);
            AutoPlayManager.getInstance().release(this);
            AutoPlayManager.getInstance().autoPlaying = false;
            LogUtil.e("remove auto listener:" + adHashCode);
        } catch (Throwable e) {
            LogUtil.e(e.toString());
        }

    }

    /**
     * 设置原生视频类型
     *
     * @param nativeVideoType
     */
    public void setNativeVideoType(boolean nativeVideoType) {
        this.nativeVideoType = nativeVideoType;
    }

    @Override
    public boolean isShow() {
        // Lets AutoPlayManager treat an uncovered view as shown.
        return !isCoverView();
    }

    @Override
    public int getPlayState() {
        return getState();
    }


    /**
     * 获取可视高度的方法
     *
     * @return 可视高度
     */
    @Override
    public int getShowHeight() {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the on-screen clipped bounds and returns whether
        // any part is visible.
        boolean visible = getGlobalVisibleRect(rect);
        int height = rect.height();
        // A view with no visible part on screen counts as nothing visible. For example, top 0 and
        // bottom 200 gives 200.
        if (!visible) {
            height = 0;
        }
        return height;
    }

    @Override
    public void loadCoverImage() {

        LogUtil.d("addCoverImage" + " [" + adHashCode + "] ");
        if (coverImage == null) {
            return;
        }
        try {
            // Each cover URL is loaded only when it is non-empty and its slot is still null, so
            // repeated calls do not reload bitmaps that already arrived.
            if (!CommonUtil2.isEmpty(adEntity.getVideo_cover_start()) && coverStartBitmap == null) {
                ImageLoader.getInstance(getContext()).load(adEntity.getVideo_cover_start(),
                        new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap, byte[] bytes, String url,
                                                      String imageType) {
                                coverStartBitmap = bitmap;
                                if (nativeVideoType){
                                    coverEndBitmap = coverStartBitmap;
                                }
                                // The start cover is shown on arrival only if the state is still
                                // below 4.
                                if (state < 4) {
                                    showCoverImage(0);
                                }

                            }
                        });
            }

            if (!CommonUtil2.isEmpty(adEntity.getVideo_cover_end()) && coverEndBitmap == null) {
                ImageLoader.getInstance(getContext()).load(adEntity.getVideo_cover_end(),
                new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, byte[] bytes, String url,
                                              String imageType) {
                        coverEndBitmap = bitmap;
                        // The end cover is shown at once only if the view is already in state 6
                        // when the image arrives.
                        if (state == 6) {
                            showCoverImage(1);
                        }
                    }
                });
            }
            // 缓存中没有封面时在线程池中加载，否则直接使用
            VideoPreloader preloader = VideoPreloader.getInstance();
            boolean isNotNative = !nativeVideoType;
            String video = adEntity.getVideo();
            if (preloader.getCachedCover(video) == null) {
                VideoPreloader.threadPools.execute(preloader.new CoverLoadTask(isNotNative, this, video));
            } else {
                onLoadImage(preloader.getCachedCover(video));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    @Override
    public void onLoadImage(Bitmap bitmap) {
        if (bitmap != null) {
            LogUtil.d("---load bitmap to cover size:" + bitmap.getByteCount());
        }
        // Fill order: the start slot takes the frame if empty; for ad type 1 the end slot copies
        // the start; otherwise the end slot takes the frame if still empty. For example, with both
        // URLs empty and frame B, the start slot and then the end slot both end up with B.
        if (bitmap != null && coverStartBitmap == null) {
            coverStartBitmap = bitmap;
        }
        if (coverEndBitmap == null &&
                coverStartBitmap != null && adEntity.getAd_type() == 1) {
            coverEndBitmap = coverStartBitmap;
        }
        if (bitmap != null && coverEndBitmap == null) {
            coverEndBitmap = bitmap;

        }

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Without replay, queued runs are dropped and the view leaves auto play. With replay, the
        // player is reset and restarted. Both paths then show the end cover.
        if (handler != null && runnable != null && !isCanRePlay) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            autoPlayPause();
        }
        if (isCanRePlay) {
            reset();
            startVideoAfterPreloading();
        }
        showCoverImage(1);
    }

    @Override
    public void changeUrl(VideoSource videoSource, long seekToInAdvance) {
        super.changeUrl(videoSource, seekToInAdvance);
    }

    @Override
    public void changeUrl(int resourceId, long seekToInAdvance) {
        super.changeUrl(resourceId, seekToInAdvance);
    }

    @Override
    public JMVideoView getJMobVideoPlayer() {
        return this;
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
    public void reset() {
        super.reset();
        // Rebinds the same jzDataSource after the base reset, so startVideoAfterPreloading can
        // play it again.
        setUp(jzDataSource, 3);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Hides both the cover and the play button once playback is running.
        showCoverImage(-1);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        showCoverImage(0);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        //出错了就不再播放了
        if (autoPlay){
            // Leaving auto play stops AutoPlayManager from restarting this view after an error.
            autoPlayPause();
        }
        showCoverImage(1);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        showCoverImage(1);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showCoverImage(0);
    }

    /**
     * @param coverImage -1 隐藏全部
     *                   0 显示开始播放的封面
     *                   1 显示结束后的封面
     */
    @Override
    public void showCoverImage(int coverImage) {

        // Any exception while building the log line is swallowed, so cover switching still
        // proceeds.
        try {
            LogUtil.d("coverImage:" + coverImage + "---url:" + adHashCode + "--" +
                    ":" + adEntity.hashCode() + "---" + adEntity.getVideo());
        } catch (Exception e) {

        }
        if (this.coverImage == null) {
            return;
        }
        switch (coverImage) {
            case 0://显示开始播放的封面
                if (coverStartBitmap != null) {
                    this.coverImage.setImageBitmap(coverStartBitmap);
                    this.coverImage.setVisibility(VISIBLE);
                    try {
                        // The start-cover impression URL is reported only once per flag, not on
                        // every show.
                        if (!isReportStartCover.get()) {
                            isReportStartCover.set(true);
                            ClickReporter.report(adEntity.getVideo_cover_start_m(), "");
                        }
                    } catch (Exception e) {
                    }

                } else {
                    LogUtil.d("coverStartBitmap null");
                }

                if (isShowPlayButton) {
                    // The play button is shown with either cover unless the state is 4.
                    if (imagePlay != null && state != 4) {
                        imagePlay.setVisibility(VISIBLE);
                    }
                }


                break;
            case 1://显示结束后的封面
                if (coverEndBitmap != null) {
                    LogUtil.d("coverEndBitmap show");
                    this.coverImage.setVisibility(VISIBLE);
                    this.coverImage.setImageBitmap(coverEndBitmap);
                    // Only the end cover sets FIT_XY, and case 0 does not restore the scale type.
                    this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    try {
                        if (!isReportEndCover.get()) {
                            isReportEndCover.set(true);
                            ClickReporter.report(adEntity.getVideo_cover_end_m(), "");
                        }
                    } catch (Exception e) {
                    }

                }
                if (isShowPlayButton) {
                    if (imagePlay != null && state != 4) {
                        imagePlay.setVisibility(VISIBLE);
                    }
                }

                break;
            // Any value other than 0 or 1 hides both the cover and the play button.
            default://隐藏全部
                this.coverImage.setVisibility(GONE);
                imagePlay.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onVideoSkip() {
        super.onVideoSkip();
        if (autoPlay){
            // A skip leaves auto play the same way an error does, then shows the end cover.
            autoPlayPause();
        }
        showCoverImage(1);
    }
}
