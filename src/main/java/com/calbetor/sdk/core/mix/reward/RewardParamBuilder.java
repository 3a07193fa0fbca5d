package com.calbetor.sdk.core.mix.reward;

import android.os.Build;

import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.mix.net.config.NetConfig;

import org.json.JSONObject;

/**
 * 请求参数：设备与应用信息；激励视频发奖参数
 */
public class RewardParamBuilder {

    public static String buildParams() {
        return deviceParams().toString();
    }

    public static String build(String slotId, String userId, String customData, String platform) {
        JSONObject json = deviceParams();
        try {
            json.put("slot_id", slotId);
            json.put("user_id", userId);
            json.put("custom_data", customData);
            json.put("platform", platform);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return json.toString();
    }

    static JSONObject deviceParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", NetConfig.appId);
            json.put("oaid", NetConfig.oaid);
            json.put("package", Utils.getContext() == null ? "" : Utils.getContext().getPackageName());
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return json;
    }
}
