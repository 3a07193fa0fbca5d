/*
 * Template for controllers that fill an ad container: subclasses supply the container, layout id,
 * view and data setup and the host listener, and render2 drives them in a fixed order, first
 * inflating the layout into the container, then passing the host listener to it if it is an
 * AbstractAdView, then calling initView and initData.
 */
package com.calbetor.sdk.core.inner.base.core.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.sdk.listener.AdListener;

public abstract class AdViewController {
    protected AdListener adListener;
    protected AdViewHost commonListener;

    protected AdViewController() {
    }

    /**
     * 控制器必须包含的方法之一渲染数据
     */
    public final void render2() {
        try {
            final ViewGroup container = getContainer();
            if (container != null) {
                // Inflated with no parent, so the MATCH_PARENT params below decide its size; the
                // container is cleared first so repeated renders do not stack layouts.
                View view = LayoutInflater.from(Utils.getContext()).inflate(getLayoutId(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.removeAllViews();
                container.addView(view, layoutParams);
                try {
                    // A container that is not an AbstractAdView throws ClassCastException, which
                    // is caught and printed, leaving the layout without a host.
                    AbstractAdView abstractAdView = (AbstractAdView) container;
                    abstractAdView.setCommonListener(commonListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the container is null or inflation failed, so initView and initData must
        // cope with an empty container.
        initView();
        initData();
    }

    /**
     * createCommonListener runs inside this constructor, before subclass field initializers and
     * constructor bodies, so it must not rely on subclass fields; the no-argument constructor
     * leaves both listeners null.
     */
    protected AdViewController(AdListener adListener) {
        this.adListener = adListener;
        this.commonListener = createCommonListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 控制器必须包含的方法
     *  必须实现获取广告容器
     */
    protected abstract ViewGroup getContainer();

    protected abstract AdViewHost createCommonListener();
}
