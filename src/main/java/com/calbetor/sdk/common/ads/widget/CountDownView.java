package com.calbetor.sdk.common.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开屏的跳过按钮：显示“跳过 N”，每秒减一，到 0 或点击时回调 end()
 */
public class CountDownView extends TextView {

    public interface CountDownListener {
        void start();

        void end();
    }

    private CountDownListener listener;
    private int countDownTime = 5;
    private int left;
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
                setText("跳过 " + left);
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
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

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountDownTime(int seconds) {
        this.countDownTime = seconds;
    }

    public void start() {
        left = countDownTime;
        running = true;
        setText("跳过 " + left);
        removeCallbacks(tick);
        postDelayed(tick, 1000);
        if (listener != null) {
            listener.start();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void finish() {
        stop();
        if (listener != null) {
            listener.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
