package com.calbetor.sdk.core.inner.base.core.download;

import android.content.Context;

import com.calbetor.sdk.core.inner.sdk.util.VideoDownloader;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;

import java.io.File;

/**
 * 视频地址的本地代理：已缓存的视频给出本地文件，未缓存的先用网络地址播放，同时在后台缓存，下次即用本地文件
 */
public final class DownloadProxy {

    private final Context context;

    public DownloadProxy(Context context) {
        this.context = context;
    }

    public String getProxyPath(String videoUrl) {
        File file = VideoFileUtil.getFile(context, videoUrl);
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        VideoDownloader.download(videoUrl, null);
        return videoUrl;
    }

    public String getProxyUrl(String videoUrl) {
        return getProxyPath(videoUrl);
    }
}
