package com.calbetor.sdk.core.inner.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开屏另一种跳过按钮（视频开屏用）：setIsShowTime(false) 时只显示“跳过”，倒计时到 0 或点击时回调 endNew()
 */
public class CountdownView extends TextView {

    public interface Listener {
        void startNew();

        void endNew();
    }

    private Listener listener;
    private int countDownTime = 5;
    private int left;
    private boolean showTime = true;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            left--;
            if (left <= 0) {
                finish();
            } else {
                updateText();
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(14);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(40);
        setBackground(bg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    finish();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCountDownTime(int seconds) {
        this.countDownTime = seconds;
    }

    public void setIsShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void start() {
        left = countDownTime;
        running = true;
        updateText();
        removeCallbacks(tick);
        postDelayed(tick, 1000);
        if (listener != null) {
            listener.startNew();
        }
    }

    public void cancel() {
        running = false;
        removeCallbacks(tick);
    }

    private void updateText() {
        setText(showTime ? "跳过 " + left : "跳过");
    }

    private void finish() {
        cancel();
        if (listener != null) {
            listener.endNew();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
