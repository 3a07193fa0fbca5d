package com.calbetor.sdk.core.inner.base.core.nativevideo.autoplay;

import android.graphics.Bitmap;

/**
 * 视频封面截图加载完成的回调，加载失败时 bitmap 为 null
 */
public interface CoverImageCallback {

    void onLoadImage(Bitmap bitmap);
}
