package com.calbetor.sdk.core.inner.base.core.nativevideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LruCache;

import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay.CoverImageCallback;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 截取视频首帧作为封面，并按视频地址缓存
 */
public final class VideoPreloader {

    public static Executor threadPools = Executors.newFixedThreadPool(2);

    private static VideoPreloader instance;

    private final LruCache<String, Bitmap> covers = new LruCache<>(8);

    public interface PreloadCallback extends CoverImageCallback {
    }

    private VideoPreloader() {
    }

    public static synchronized VideoPreloader getInstance() {
        if (instance == null) {
            instance = new VideoPreloader();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /**
     * 有缓存的封面直接回调，否则在线程池中截取
     */
    public static void loadCover(String videoUrl, PreloadCallback callback) {
        VideoPreloader preloader = getInstance();
        Bitmap cover = preloader.getCachedCover(videoUrl);
        if (cover != null) {
            callback.onLoadImage(cover);
        } else {
            threadPools.execute(preloader.new CoverLoadTask(true, callback, videoUrl));
        }
    }

    public Bitmap getCachedCover(String videoUrl) {
        if (videoUrl == null) {
            return null;
        }
        return covers.get(videoUrl);
    }

    public class CoverLoadTask implements Runnable {
        private final boolean isNotNative;
        private final CoverImageCallback callback;
        private final String videoUrl;

        public CoverLoadTask(boolean isNotNative, CoverImageCallback callback, String videoUrl) {
            this.isNotNative = isNotNative;
            this.callback = callback;
            this.videoUrl = videoUrl;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // 已下载的视频从本地文件截取
                File file = VideoFileUtil.getFile(Utils.getContext(), videoUrl);
                if (file.exists()) {
                    retriever.setDataSource(file.getAbsolutePath());
                } else {
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());
                }
                bitmap = retriever.getFrameAtTime(isNotNative ? 0 : 1000000);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
            if (bitmap != null) {
                covers.put(videoUrl, bitmap);
            }
            callback.onLoadImage(bitmap);
        }
    }
}
