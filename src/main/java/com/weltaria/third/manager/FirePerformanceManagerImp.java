package com.weltaria.third.manager;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.utils.DBTLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能追踪：记下每段追踪的开始时间，结束时输出用时
 */
@Keep
public class FirePerformanceManagerImp implements FirePerformanceManager {
    private static final String TAG = "DBT-FirePerformance";
    private final Map<String, Long> traces = new HashMap<>();

    @Override
    public synchronized void startTrace(String traceName) {
        traces.put(traceName, SystemClock.elapsedRealtime());
    }

    @Override
    public synchronized void stopTrace(String traceName) {
        Long start = traces.remove(traceName);
        if (start != null) {
            DBTLogger.LogD(TAG, "trace " + traceName + " time:" + (SystemClock.elapsedRealtime() - start));
        }
    }
}
