/*
 * Tracks impressions and clicks for one AdEntity on a View. Attaching to a window reports the
 * entity's vm URLs once and tells the feed listener whether this is the first show. A click,
 * limited to one per 300 ms, hands the last touch-down and touch-up points to a ClickPresenter
 * and, on the first click only, reports the entity's cm URLs. setAdEntity and setOnFeedListener
 * must be called before the view is attached or clicked for those steps to happen.
 */
package com.calbetor.sdk.core.inner.sdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.calbetor.sdk.common.ads.biz.AdEntity;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.inner.sdk.ads.nativedata.OnFeedNativeListener;
import com.calbetor.sdk.core.inner.sdk.presenter.ClickPresenter;
import com.calbetor.sdk.core.inner.sdk.report.ClickReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class MonitorView extends android.view.View implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    /**
     * These flags are passed to the feed listener as "first show" and "first click", then cleared;
     * isShowReport is set only after the impression report returns without throwing, so a failed
     * report is retried on the next attach.
     */
    private AtomicBoolean isFistShow = new AtomicBoolean(true);
    private AtomicBoolean isFistClick = new AtomicBoolean(true);
    private AtomicBoolean isShowReport = new AtomicBoolean(false);
    /**
     * Minimum gap in milliseconds between accepted clicks.
     */
    private long fastTime = 300;
    private long lastCLickTime = 0;
    private float downX, downY, upX, upY;
    private AdEntity adEntity;
    private OnFeedNativeListener onFeedListener;
    private ClickPresenter commonPresenter;

    public MonitorView(Context context) {
        super(context);
        this.context = context;
        setListener();
    }

    private void sendClick() {
        if (commonPresenter == null) {
            // Created once, with whatever entity is set at the first click; a later setAdEntity
            // does not change the presenter.
            commonPresenter = new ClickPresenter(context, adEntity);
        }
        commonPresenter.handleClick(downX, downY, upX, upY);
        // The first-click report and the feed callback happen only when a feed listener is set,
        // and then adEntity must be non-null because getCm is called on it; without a listener
        // isFistClick stays true.
        if(onFeedListener != null) {
            if (isFistClick.get()) {
                ClickReporter.ClickReportBuilder builder = new ClickReporter.ClickReportBuilder()
                        .setTouchPoints(downX, downY, upX, upY);
                builder.urls = adEntity.getCm();
                builder.build().send();
            }
            this.onFeedListener.onFeedClick(isFistClick.get());
            isFistClick.set(false);
        }
    }

    private void setListener() {
        this.setOnClickListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (adEntity != null) {
                try {
                    if (!isShowReport.get()) {
                        ClickReporter.report(adEntity.getVm(), "");
                        isShowReport.set(true);
                    }
                } catch (Exception e) {
                    LogUtil.d(e.toString());
                }
                if(onFeedListener != null) {
                    // If no feed listener is set at attach time, isFistShow stays true, so the
                    // first show is reported on a later attach once a listener is set.
                    onFeedListener.onFeedShow(isFistShow.get());
                    isFistShow.set(false);
                }
            }
            LogUtil.d("monitorView width:" + getWidth() + "---height:" + getHeight());
        } catch (Throwable throwable) {
            LogUtil.e(throwable.toString());
        }

    }

    @Override
    public void onClick(View v) {
        // Accepts a click only if more than fastTime has passed since the last accepted one: with
        // lastCLickTime 1000, a click at 1250 gives 950 > 1000, false, and is dropped, while one
        // at 1301 gives 1001 > 1000 and is sent; the initial 0 lets the first click through.
        if (System.currentTimeMillis() - fastTime > lastCLickTime) {
            lastCLickTime = System.currentTimeMillis();
            sendClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false keeps the default click handling, which fires onClick on ACTION_UP after
        // this listener has stored the up point, so sendClick sees this gesture's coordinates.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.upX = event.getX();
                this.upY = event.getY();
                break;
        }
        return false;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public void setOnFeedListener(OnFeedNativeListener onFeedListener) {
        this.onFeedListener = onFeedListener;
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setListener();
    }

    public MonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setListener();
    }
}
