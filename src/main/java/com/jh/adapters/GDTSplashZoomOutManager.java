package com.jh.adapters;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通 V 开屏：开屏结束后把开屏视图缩到右下角小窗。
 */
public class GDTSplashZoomOutManager {
    private static GDTSplashZoomOutManager instance;

    private SplashAD splashAD;
    private ViewGroup zoomViewContainer;
    private int timeNumberClose = 5; // 小窗展示时间 s

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    public static GDTSplashZoomOutManager getInstance() {
        if (instance == null) {
            synchronized (GDTSplashZoomOutManager.class) {
                if (instance == null) {
                    instance = new GDTSplashZoomOutManager();
                }
            }
        }
        return instance;
    }

    public SplashAD getSplashAD() {
        return splashAD;
    }

    public ViewGroup getZoomViewContainer() {
        return zoomViewContainer;
    }

    public int getTimeNumberClose() {
        return timeNumberClose;
    }

    /** No splash here hands its view over for a zoom-out (getSplashAD stays null), so there is none to start. */
    public void startZoomOut(ViewGroup decorView, ViewGroup contentView, AnimationCallBack callBack) {
    }
}
