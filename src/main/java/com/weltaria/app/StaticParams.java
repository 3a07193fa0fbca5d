/*
 * Two process-wide mutable static timestamps, both starting at zero, shared by any class.
 */
package com.weltaria.app;

/**
 * 参数记录
 */

public class StaticParams {
    public static long GameActOnCreateTime = 0l;
    public static long StartActOnCreateTime = 0l;
}
