package com.calbetor.sdk.common.dynamic.util.error;

import com.calbetor.sdk.common.ads.AdError;

/**
 * 错误码与描述
 */
public class ErrorUtils {

    public static AdError getErrorInfo(int code) {
        return new AdError(code, getErrorMsg(code));
    }

    static String getErrorMsg(int code) {
        switch (code) {
            case 16384:
                return "视频播放出错";
            case 24576:
                return "广告加载异常";
            case 25088:
                return "广告加载失败";
            case 25089:
                return "广告视图被遮挡";
            case 25344:
                return "没有可用的广告";
            case 25345:
                return "开屏广告加载超时";
            case 25346:
                return "没有配置广点通SDK";
            case 25347:
                return "没有配置穿山甲SDK";
            case 25349:
                return "穿山甲广告异常";
            case 25350:
                return "广告请求终止";
            case 25352:
                return "没有初始化广点通SDK";
            case 25353:
                return "没有初始化穿山甲SDK";
            case 25360:
                return "没有配置或初始化推啊广告";
            case 25600:
                return "广告数据解析失败";
            case 25601:
                return "展示插屏广告需要Activity";
            case 25602:
                return "视频下载或渲染失败";
            default:
                return "未知错误";
        }
    }
}
