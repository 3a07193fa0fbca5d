package com.calbetor.sdk.core.mix.net.report;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.mix.net.config.NetConfig;
import com.calbetor.sdk.core.mix.net.task.NetProcessor;
import com.calbetor.sdk.core.mix.net.task.NetResponse;
import com.calbetor.sdk.core.mix.net.task.NetTask;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * 事件与统计上报。事件：1 请求，2 失败，3 加载成功，4 展示，5 点击
 */
public class AdReporter {

    public static void reportEvent(String slotId, int event, String platform) {
        try {
            JSONObject json = new JSONObject();
            json.put("app_id", NetConfig.appId);
            json.put("slot_id", slotId);
            json.put("event", event);
            json.put("platform", platform);
            json.put("time", System.currentTimeMillis());
            post(NetConfig.getEventUrl(), json.toString());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public static void reportRecord(AdRecord record) {
        post(NetConfig.getRecordUrl(), new Gson().toJson(record));
    }

    public static void saveRecord(AdRecord record) {
        reportRecord(record);
    }

    /**
     * @param params    RewardParamBuilder.build 生成的参数
     * @param requestId 本次请求 id
     * @param verify    是否已满足发奖条件
     */
    public static void reportReward(String params, String requestId, boolean verify) {
        try {
            JSONObject json = new JSONObject(params);
            json.put("request_id", requestId);
            json.put("verify", verify);
            post(NetConfig.getRewardUrl(), json.toString());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    static void post(final String url, final String body) {
        new NetProcessor() {
            @Override
            public NetTask createNetTask() {
                return new NetTask(NetTask.Method.POST) {
                    @Override
                    public byte[] getBody() {
                        return body.getBytes(StandardCharsets.UTF_8);
                    }

                    @Override
                    public int getRequestType() {
                        return NetConfig.TaskType.REPORT;
                    }

                    @Override
                    public String getName() {
                        return "AdReporter";
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public void configure(HttpURLConnection connection) {
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    }
                };
            }

            @Override
            public void onDataReceived(NetResponse response) {
            }

            @Override
            public void onErrorReceived(AdError error) {
                LogUtil.w("report failed: " + error);
            }

            @Override
            public void onNetworkError() {
                LogUtil.w("report failed: network error " + url);
            }
        }.process();
    }
}
