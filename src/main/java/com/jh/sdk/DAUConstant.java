package com.jh.sdk;

import com.jh.utils.DAULogger;
import com.wedobest.common.statistic.StatisticFilter;

import java.util.Map;

/**
 * 上报参数。上报服务器的地址不在本工程中，上报内容写入日志。
 */
public class DAUConstant {
    private static DAUConstant instance;

    public static DAUConstant getInstance() {
        if (instance == null) {
            synchronized (DAUConstant.class) {
                if (instance == null) {
                    instance = new DAUConstant();
                }
            }
        }
        return instance;
    }

    public String getParam(int adzType, int platId, String adzId) {
        return "appId=" + DAUAdzManager.getInstance().appId + "&adzType=" + adzType + "&platId=" + platId
                + "&adzId=" + adzId;
    }

    // 游戏属性参数，形如 &key=value
    public String getGameParam() {
        StringBuilder param = new StringBuilder();
        Map<String, ?> properties = StatisticFilter.getInstance().getGameProperties();
        if (properties != null) {
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                param.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return param.toString();
    }

    public void reportSever(String param) {
        DAULogger.LogD("reportSever param : " + param);
    }
}
