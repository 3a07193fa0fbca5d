package com.calbetor.sdk.core.mix.net.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告请求的统计记录（各平台的尝试、耗时、展示与触摸信息），由 AdReporter 上报
 */
public class AdRecord {

    public String requestId;
    public String slot_id;

    public long requestTime;
    public long requestStartTime;
    public long requestEndTime;
    public long responseTime;
    public long configTime;
    public long showTime;
    public long displayTime;
    public long clickTime;
    public long closeTime;

    /** 1 展示，-1 失败 */
    public int status;

    public List<PlatformRecord> platformRecords = new ArrayList<>();

    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;
    public float touchDownTime;
    public float touchUpTime;

    public int viewWidth;
    public int viewHeight;
    public int viewX;
    public int viewY;

    public static class PlatformRecord {
        public String platform;
        public long startTime;
        public long endTime;
        /** 1 成功，-1 失败 */
        public int status;
    }
}
