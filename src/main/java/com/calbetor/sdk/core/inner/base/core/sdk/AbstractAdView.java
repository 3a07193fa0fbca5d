/*
 * Base frame layout for SDK ad views that remembers where a touch started and where it last moved
 * or lifted, and holds the AdViewHost that AdViewController.render2 assigns to it.
 */
package com.calbetor.sdk.core.inner.base.core.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AbstractAdView extends FrameLayout implements View.OnTouchListener  {
    public AdViewHost commonListener;

    /**
     * Touch coordinates in this view's own space: dx/dy come from the latest ACTION_DOWN, while
     * ux/uy are overwritten on every move and again on lift.
     */
    public float dx, dy, ux ,uy;

    public AbstractAdView(@NonNull Context context) {
        super(context,null);
    }

    public void setCommonListener(AdViewHost commonListener) {
        this.commonListener = commonListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.dx = event.getX();
                this.dy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                this.ux = event.getX();
                this.uy = event.getY();
                break;
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the coordinates are stored.
        return false;
    }
}
