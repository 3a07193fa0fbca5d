package com.weltaria.common.managers;

/**
 * 性能追踪
 */
public interface FirePerformanceManager {
    void startTrace(String traceName);

    void stopTrace(String traceName);
}
