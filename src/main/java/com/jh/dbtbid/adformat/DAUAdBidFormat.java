package com.jh.dbtbid.adformat;

/**
 * 竞价的广告形式及其竖屏尺寸（px）；全屏形式在横屏时宽高互换。
 */
public enum DAUAdBidFormat {
    BANNER(640, 100, false),
    INTERSTITIAL(1080, 1920, true),
    HALFINTERSTITIAL(600, 500, false),
    REWARDED_VIDEO(1080, 1920, true);

    private final int mWidth;
    private final int mHeight;
    private final boolean mFullScreen;

    DAUAdBidFormat(int width, int height, boolean fullScreen) {
        mWidth = width;
        mHeight = height;
        mFullScreen = fullScreen;
    }

    public int getWidth(boolean landscape) {
        return landscape && mFullScreen ? mHeight : mWidth;
    }

    public int getHeight(boolean landscape) {
        return landscape && mFullScreen ? mWidth : mHeight;
    }
}
