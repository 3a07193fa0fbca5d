package com.weltaria.common.utils;

import java.util.HashMap;

/**
 * 记录事件发生的时间，用于计算之后到现在的时长
 */
public class EventTimeTracker {
    private static EventTimeTracker instance = null;

    private final HashMap<String, Long> trackTimes = new HashMap<>();

    public static synchronized EventTimeTracker getInstance() {
        if (instance == null) {
            instance = new EventTimeTracker();
        }
        return instance;
    }

    public synchronized void setTrackTime(String event, long time) {
        trackTimes.put(event, time);
    }

    /**
     * @return 距离 setTrackTime 的毫秒数；没有记录时为 null
     */
    public synchronized Long getNowTimeDiffFromEvent(String event) {
        Long time = trackTimes.get(event);
        if (time == null) {
            return null;
        }
        return System.currentTimeMillis() - time;
    }
}
