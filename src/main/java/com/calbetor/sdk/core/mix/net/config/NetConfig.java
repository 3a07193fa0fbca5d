package com.calbetor.sdk.core.mix.net.config;

/**
 * SDK 服务端地址与请求参数
 */
public class NetConfig {

    /** 配置、广告与上报服务 */
    public static String HOST = "http://jmads.example:6600";

    /** 由 AdManager.init / setOaid 设置，随请求上报 */
    public static String appId = "";
    public static String oaid = "";

    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    public static String getConfigUrl() {
        return HOST + "/config";
    }

    public static String getAdUrl() {
        return HOST + "/ads";
    }

    public static String getEventUrl() {
        return HOST + "/report/event";
    }

    public static String getRecordUrl() {
        return HOST + "/report/record";
    }

    public static String getRewardUrl() {
        return HOST + "/report/reward";
    }

    public static final class TaskType {
        public static final int DEFAULT = 0;
        public static final int CONFIG = 1;
        public static final int AD = 2;
        public static final int REPORT = 3;
    }
}
