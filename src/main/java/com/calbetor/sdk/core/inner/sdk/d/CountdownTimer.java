package com.calbetor.sdk.core.inner.sdk.d;

import com.calbetor.sdk.common.dynamic.util.Utils;

/**
 * 超时计时：start 后 millis 毫秒在主线程回调 onFinishTimer，cancel 取消
 */
public class CountdownTimer {

    public interface TimerListener {
        void onFinishTimer();
    }

    private final long millis;
    private final TimerListener listener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onFinishTimer();
            }
        }
    };

    public CountdownTimer(long millis, TimerListener listener) {
        this.millis = millis;
        this.listener = listener;
    }

    public void start() {
        Utils.getUiHandler().postDelayed(finish, millis);
    }

    public void cancel() {
        Utils.getUiHandler().removeCallbacks(finish);
    }
}
