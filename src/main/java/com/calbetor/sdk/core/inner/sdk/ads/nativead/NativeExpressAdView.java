package com.calbetor.sdk.core.inner.sdk.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.ads.widget.viewcovered.ViewCoveredUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;
import com.calbetor.sdk.core.inner.sdk.ui.ResourceIds;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 原生模板广告视图：图片、标题、描述与关闭按钮。render() 加载图片后回调渲染结果；
 * 显示在窗口上且未被遮挡时上报曝光一次（被遮挡则不报），点击走点击处理。
 */
public class NativeExpressAdView extends FrameLayout {

    private final AdEntity adEntity;
    private NativeAdListenerInner listener;
    private final AtomicBoolean impressionSent = new AtomicBoolean(false);
    private boolean rendered;
    private float dx, dy, ux, uy;

    public NativeExpressAdView(Context context, AdEntity adEntity) {
        super(context);
        this.adEntity = adEntity;
    }

    public void setListener(NativeAdListenerInner listener) {
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(Utils.getId(ResourceIds.nativeLayout, "layout"), this, false);
        addView(view);
        final ImageView image = Utils.getViewById(view, Utils.getId(ResourceIds.Id.nativeImage, "id"), ImageView.class);
        Utils.getViewById(view, Utils.getId(ResourceIds.Id.nativeTitle, "id"), TextView.class).setText(adEntity.getTitle());
        Utils.getViewById(view, Utils.getId(ResourceIds.Id.nativeDesc, "id"), TextView.class).setText(adEntity.getDesc());
        Utils.getViewById(view, Utils.getId(ResourceIds.Id.nativeClose, "id"), View.class).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllViews();
                if (listener != null) {
                    listener.onCloseAd();
                }
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dx = event.getX();
                    dy = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    ux = event.getX();
                    uy = event.getY();
                }
                return false;
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        if (adEntity.getPic() == null || adEntity.getPic().isEmpty()) {
            if (listener != null) {
                listener.onRenderFail();
            }
            return;
        }
        ImageLoader.getInstance(getContext()).load(adEntity.getPic().get(0), new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, byte[] data, String url, String key) {
                if (bitmap == null) {
                    if (listener != null) {
                        listener.onRenderFail();
                    }
                    return;
                }
                image.setImageBitmap(bitmap);
                rendered = true;
                if (listener != null) {
                    listener.onRenderSuccess();
                }
                checkImpression();
            }
        });
    }

    void handleClick() {
        if (listener != null) {
            listener.onClickAd();
        }
        ClickReporter.ClickReportBuilder builder = new ClickReporter.ClickReportBuilder().setTouchPoints(dx, dy, ux, uy);
        builder.urls = adEntity.getCm();
        builder.build().send();
        new ClickPresenter(getContext(), adEntity).handleClick(dx, dy, ux, uy);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkImpression();
    }

    /**
     * 渲染完成并显示在窗口上 500ms 后，未被遮挡则上报曝光
     */
    void checkImpression() {
        if (!rendered || !isAttachedToWindow() || impressionSent.get()) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ViewCoveredUtil.isViewCovered(NativeExpressAdView.this, 0.7f, true)
                        || impressionSent.getAndSet(true)) {
                    return;
                }
                ClickReporter.report(adEntity.getCreativeview(), "");
                ClickReporter.report(adEntity.getVm(), "");
                if (listener != null) {
                    listener.onDisplayAd();
                }
            }
        }, 500);
    }
}
