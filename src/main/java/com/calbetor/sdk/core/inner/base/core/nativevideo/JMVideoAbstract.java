package com.calbetor.sdk.core.inner.base.core.nativevideo;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.OnFeedNativeListener;
import com.calbetor.sdk.core.inner.sdk.ads.splash.SplashView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频播放视图的基类：用 MediaPlayer 播放 VideoSource 的当前地址，维护播放状态，
 * 并把播放、暂停、进度、完成和出错通知子类与 VideoViewListener。
 * 状态：0 初始，1 准备中，3 已准备，4 播放中，5 暂停，6 播放完成，7 出错。
 */
public abstract class JMVideoAbstract extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    /**
     * 当前正在使用播放器的视图
     */
    public static WeakReference<JMVideoAbstract> CURRENT_VIDEO;

    protected int state = -1;
    public int screen = SCREEN_NORMAL;
    protected int adHashCode;
    protected boolean isRealPlaying;
    protected boolean autoPlay;
    protected boolean isMuteStart;
    protected boolean isShowPlayButton;
    protected boolean isCanRePlay;
    protected int bufferProgress;
    protected long seekToInAdvance;
    public float dx, dy, ux, uy;

    protected FrameLayout viewContainer;
    protected VideoSource jzDataSource;
    protected MediaPlayer mediaInterface;
    protected AdEntity adEntity;
    protected VideoViewListener videoViewListener;
    protected OnFeedNativeListener feedNativeListener;
    protected LoadCoverImageListener loadCoverImageListener;
    protected AtomicBoolean isReportStartCover = new AtomicBoolean(false);
    protected AtomicBoolean isReportEndCover = new AtomicBoolean(false);

    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING && mediaInterface != null) {
                long position = mediaInterface.getCurrentPosition();
                long duration = mediaInterface.getDuration();
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                onProgress(progress, position, duration);
                progressHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 封面加载完成的回调
     */
    public interface LoadCoverImageListener {
        void onCoverLoaded();
    }

    public JMVideoAbstract(Context context) {
        super(context);
        init(context);
    }

    public JMVideoAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract JMVideoAbstract getJMobVideoPlayer();

    public abstract void showCoverImage(int coverImage);

    public abstract void play(Boolean isBefore);

    public abstract void loadCoverImage();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
    }

    public void setUp(VideoSource videoSource, int screen) {
        this.jzDataSource = videoSource;
        this.screen = screen;
        onStateNormal();
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
        this.adHashCode = adEntity.hashCode();
        loadCoverImage();
    }

    /**
     * 开屏视频：封面就绪即视为素材加载完成
     */
    public void setAdEntity4Splash(AdEntity adEntity, final SplashView.LoadedListener loadedListener) {
        this.loadCoverImageListener = new LoadCoverImageListener() {
            @Override
            public void onCoverLoaded() {
                if (loadedListener != null) {
                    loadedListener.onLoaded();
                }
            }
        };
        setAdEntity(adEntity);
    }

    public void setIsMuteStart(boolean isMuteStart) {
        this.isMuteStart = isMuteStart;
    }

    public void setIsShowPlayButton(boolean isShowPlayButton) {
        this.isShowPlayButton = isShowPlayButton;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public int getState() {
        return state;
    }

    public int getPlayState() {
        return state;
    }

    public boolean isShow() {
        return isShown();
    }

    public int getShowHeight() {
        return getHeight();
    }

    /**
     * 视图未显示或没有可见区域时视为被遮挡
     */
    public boolean isCoverView() {
        return !isShown() || !getGlobalVisibleRect(new Rect());
    }

    /**
     * 从数据源的当前地址开始播放
     */
    public void startVideoAfterPreloading() {
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            onStateError();
            return;
        }
        releasePlayer();
        CURRENT_VIDEO = new WeakReference<JMVideoAbstract>(this);
        final MediaPlayer player = new MediaPlayer();
        mediaInterface = player;
        try {
            player.setDataSource(jzDataSource.getCurrentUrl().toString());
            if (isMuteStart) {
                player.setVolume(0f, 0f);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mediaInterface) {
                        return;
                    }
                    onStatePrepared();
                    if (seekToInAdvance > 0) {
                        mp.seekTo((int) seekToInAdvance);
                        seekToInAdvance = 0;
                    }
                    mp.start();
                    onStatePlaying();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mediaInterface) {
                        onAutoCompletion();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mediaInterface) {
                        onStateError();
                    }
                    return true;
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    setBufferProgress(percent);
                }
            });
            onStatePreparing();
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            onStateError();
        }
    }

    public void changeVideoPause() {
        try {
            if (state == STATE_PLAYING && mediaInterface != null) {
                mediaInterface.pause();
                onStatePause();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public void changeVideoReResume() {
        try {
            if ((state == STATE_PAUSE || state == STATE_PREPARED) && mediaInterface != null) {
                mediaInterface.start();
                onStatePlaying();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public void changePlayState() {
        if (state == STATE_PLAYING) {
            changeVideoPause();
        } else if (state == STATE_PAUSE) {
            changeVideoReResume();
        } else if (state != STATE_PREPARING) {
            reset();
            startVideoAfterPreloading();
        }
    }

    public void reset() {
        releasePlayer();
        state = STATE_NORMAL;
    }

    private void releasePlayer() {
        progressHandler.removeCallbacks(progressTask);
        isRealPlaying = false;
        if (mediaInterface != null) {
            try {
                mediaInterface.release();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
            mediaInterface = null;
        }
        if (CURRENT_VIDEO != null && CURRENT_VIDEO.get() == this) {
            CURRENT_VIDEO = null;
        }
    }

    public void changeUrl(VideoSource videoSource, long seekToInAdvance) {
        this.jzDataSource = videoSource;
        this.seekToInAdvance = seekToInAdvance;
        reset();
        startVideoAfterPreloading();
    }

    public void changeUrl(int urlIndex, long seekToInAdvance) {
        if (jzDataSource != null) {
            jzDataSource.currentIndex = urlIndex;
        }
        changeUrl(jzDataSource, seekToInAdvance);
    }

    public void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
    }

    public void setScreenFullscreen() {
        screen = SCREEN_FULLSCREEN;
    }

    public void onStateNormal() {
        state = STATE_NORMAL;
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    public void onStatePrepared() {
        state = STATE_PREPARED;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
        isRealPlaying = true;
        progressHandler.removeCallbacks(progressTask);
        progressHandler.post(progressTask);
        if (videoViewListener != null) {
            videoViewListener.onVideoPlay();
        }
    }

    public void onStatePause() {
        state = STATE_PAUSE;
        progressHandler.removeCallbacks(progressTask);
        if (videoViewListener != null) {
            videoViewListener.onVideoPause();
        }
    }

    public void onStateError() {
        state = STATE_ERROR;
        releasePlayer();
        if (videoViewListener != null) {
            videoViewListener.onVideoError();
        }
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
        isRealPlaying = false;
        progressHandler.removeCallbacks(progressTask);
    }

    /**
     * 播放到结尾
     */
    public void onAutoCompletion() {
        onStateAutoComplete();
        if (videoViewListener != null) {
            videoViewListener.onVideoComplete();
        }
    }

    /**
     * 跳过视频：停止播放并通知监听
     */
    public void onVideoSkip() {
        releasePlayer();
        state = STATE_AUTO_COMPLETE;
        if (videoViewListener != null) {
            videoViewListener.onVideoSkip();
        }
    }

    public void onProgress(int progress, long position, long duration) {
        if (videoViewListener != null) {
            videoViewListener.onVideoProgress(progress, duration, position);
        }
    }
}
