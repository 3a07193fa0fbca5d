package com.calbetor.sdk.core.inner.sdk.ads.view;

import android.graphics.Bitmap;

import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.sdk.ads.AdService;

/**
 * 插屏图片加载完成：素材交给对话框，通知素材就绪
 */
public final class AdDialogImageListener implements ImageLoader.ImageLoadListener {
    final AdDialogFragment dialog;
    final AdService.InterstitialAdListener2 listener;

    public AdDialogImageListener(AdDialogFragment dialog, AdService.InterstitialAdListener2 listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, byte[] data, String url, String key) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onAdError(ErrorUtils.getErrorInfo(25088));
            }
            return;
        }
        dialog.bitmap = bitmap;
        dialog.data = data;
        dialog.adListener = listener;
        if (listener != null) {
            listener.onAdShown();
        }
    }
}
