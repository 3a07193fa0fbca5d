package com.jh.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通 V 开屏：开屏结束后把开屏视图缩到右下角小窗。
 */
public class GDTSplashZoomOutManager {
    private static GDTSplashZoomOutManager instance;

    private SplashAD splashAD;
    private View splashView;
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

    public void startZoomOut(ViewGroup decorView, ViewGroup contentView, AnimationCallBack callBack) {
        if (splashView == null || decorView == null) {
            return;
        }
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        int width = decorView.getWidth() / 3;
        FrameLayout container = new FrameLayout(decorView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 16 / 9,
                Gravity.BOTTOM | Gravity.RIGHT);
        container.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decorView.addView(container, params);
        zoomViewContainer = container;
        if (callBack != null) {
            callBack.animationStart(0);
            callBack.animationEnd();
        }
    }
}
