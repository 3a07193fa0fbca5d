package com.calbetor.sdk.core.inner.sdk.ads.view;

import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;
import com.calbetor.sdk.core.inner.sdk.util.VideoDownloader;
import com.calbetor.sdk.core.inner.sdk.util.VideoFileUtil;

/**
 * 插屏视频下载完成：视频文件交给对话框，通知素材就绪
 */
public final class AdDialogVideoCallback implements VideoDownloader.DownloadCallback {
    final AdDialogFragment dialog;
    final AdService.InterstitialAdListener2 listener;

    public AdDialogVideoCallback(AdDialogFragment dialog, AdService.InterstitialAdListener2 listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDownloadSuccess() {
        dialog.videoPath = VideoFileUtil.getFile(Utils.getContext(), dialog.adEntity.getVideo()).getAbsolutePath();
        dialog.adListener = listener;
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        if (listener != null) {
            listener.onAdError(ErrorUtils.getErrorInfo(25602));
        }
    }
}
