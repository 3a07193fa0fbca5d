/*
 * Base class for platform adapters that writes timing, view geometry and touch data into the
 * shared AdRecord. startRecord adds a per-platform entry that recordShown or loadFailed later
 * closes with an end time and a status of 1 or -1. createView or attachView sets jmView, which
 * recordTouch and recordViewPosition need. Every recording method catches and prints any
 * exception, so calling one out of order leaves the record unchanged instead of throwing.
 */
package com.calbetor.sdk.core.mix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbetor.sdk.common.ads.JMView;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.net.report.AdRecord;

public abstract class PlatformAdapter {
    public JMView jmView;
    public AdRecord adRecord;
    public AdRecord.PlatformRecord platformRecord;

    /**
     * Must run before recordShown or loadFailed, which write to the platformRecord created here.
     */
    public final void startRecord(AdRecord adRecord, String adPlatform) {
        try {
            this.adRecord = adRecord;
            this.platformRecord = new AdRecord.PlatformRecord();
            this.platformRecord.startTime = System.currentTimeMillis();
            this.platformRecord.platform = adPlatform;
            this.adRecord.platformRecords.add(this.platformRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordTouch() {
        try {
            // Expects at least six values: down X, down Y, up X, up Y, down time, up time.
            float[] touchEventInfo = this.jmView.getTouchEventInfo();
            this.adRecord.touchDownX = touchEventInfo[0];
            this.adRecord.touchDownY = touchEventInfo[1];
            this.adRecord.touchUpX = touchEventInfo[2];
            this.adRecord.touchUpY = touchEventInfo[3];
            this.adRecord.touchDownTime = touchEventInfo[4];
            this.adRecord.touchUpTime = touchEventInfo[5];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordViewPosition() {
        try {
            int[] loc = new int[2];
            this.jmView.getLocationOnScreen(loc);
            // Width and height come from Utils.getViewShowSize, and the position from the view's
            // on-screen location.
            int[] showSize = Utils.getViewShowSize(this.jmView);
            this.adRecord.viewWidth = showSize[0];
            this.adRecord.viewHeight = showSize[1];
            this.adRecord.viewX = loc[0];
            this.adRecord.viewY = loc[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordShown() {
        try {
            this.platformRecord.endTime = System.currentTimeMillis();
            this.platformRecord.status = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadFailed() {
        try {
            this.platformRecord.endTime = System.currentTimeMillis();
            this.platformRecord.status = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets jmView without adding it to any container.
     */
    public final JMView createView(Context activity) {
        this.jmView = new JMView(activity);
        return this.jmView;
    }

    public final JMView attachView(Activity activity, ViewGroup container) {
        this.jmView = new JMView(activity);
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Any views already in the container are removed, so the new view is its only child
            // and fills it, centred.
            container.removeAllViews();
            container.addView(this.jmView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.jmView;
    }
}
