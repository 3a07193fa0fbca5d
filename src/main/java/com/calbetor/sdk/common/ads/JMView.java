package com.calbetor.sdk.common.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 广告容器，记录最近一次触摸的按下、抬起坐标与时间，供点击上报使用
 */
public class JMView extends FrameLayout {

    private float downX, downY, upX, upY;
    private long downTime, upTime;

    public JMView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                upY = ev.getY();
                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return 按下x、按下y、抬起x、抬起y、按下时间、抬起时间
     */
    public float[] getTouchEventInfo() {
        return new float[]{downX, downY, upX, upY, downTime, upTime};
    }
}
