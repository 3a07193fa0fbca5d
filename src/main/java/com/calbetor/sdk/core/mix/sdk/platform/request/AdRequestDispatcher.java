package com.calbetor.sdk.core.mix.sdk.platform.request;

import android.net.Uri;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.ads.JmAdSlot;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.common.dynamic.util.error.ErrorUtils;
import com.calbetor.sdk.core.mix.net.config.AdConfig;
import com.calbetor.sdk.core.mix.net.config.AdConfigCallback;
import com.calbetor.sdk.core.mix.net.config.NetConfig;
import com.calbetor.sdk.core.mix.net.task.NetProcessor;
import com.calbetor.sdk.core.mix.net.task.NetResponse;
import com.calbetor.sdk.core.mix.net.task.NetTask;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 请求广告位配置（平台列表）；列表里有 "JM" 时再请求 JM 的广告数据，放进 AdConfig.dataJson。
 * 回调在主线程。
 */
public class AdRequestDispatcher {

    public static void request(final JmAdSlot slot, final AdConfigCallback callback) {
        new ConfigProcessor(slot, callback).process();
    }

    static void deliver(final AdConfigCallback callback, final AdConfig config, final AdError error) {
        Utils.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onConfigLoaded(config);
                }
            }
        });
    }

    static String withParams(String url, JmAdSlot slot) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("app_id", NetConfig.appId)
                .appendQueryParameter("slot_id", slot.slotId)
                .build().toString();
    }

    static final class GetTask extends NetTask {
        private final String url;
        private final int type;

        GetTask(String url, int type) {
            super(Method.GET);
            this.url = url;
            this.type = type;
        }

        @Override
        public byte[] getBody() {
            return new byte[0];
        }

        @Override
        public int getRequestType() {
            return type;
        }

        @Override
        public String getName() {
            return type == NetConfig.TaskType.CONFIG ? "ConfigTask" : "AdTask";
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void configure(HttpURLConnection connection) {
        }
    }

    static final class ConfigProcessor extends NetProcessor {
        final JmAdSlot slot;
        final AdConfigCallback callback;

        ConfigProcessor(JmAdSlot slot, AdConfigCallback callback) {
            this.slot = slot;
            this.callback = callback;
        }

        @Override
        public NetTask createNetTask() {
            return new GetTask(withParams(NetConfig.getConfigUrl(), slot), NetConfig.TaskType.CONFIG);
        }

        @Override
        public void onDataReceived(NetResponse response) throws Exception {
            AdConfig config = AdConfig.parse(response.getString());
            if (config.platforms.containsKey("JM")) {
                new AdProcessor(slot, callback, config).process();
            } else {
                deliver(callback, config, null);
            }
        }

        @Override
        public void onErrorReceived(AdError error) {
            LogUtil.e("config: " + error);
            deliver(callback, null, new AdError(25344, ErrorUtils.getErrorInfo(25344).getErrorMsg(), error.getUrl()));
        }

        @Override
        public void onNetworkError() {
            deliver(callback, null, ErrorUtils.getErrorInfo(25088));
        }
    }

    static final class AdProcessor extends NetProcessor {
        final JmAdSlot slot;
        final AdConfigCallback callback;
        final AdConfig config;

        AdProcessor(JmAdSlot slot, AdConfigCallback callback, AdConfig config) {
            this.slot = slot;
            this.callback = callback;
            this.config = config;
        }

        @Override
        public NetTask createNetTask() {
            return new GetTask(withParams(NetConfig.getAdUrl(), slot), NetConfig.TaskType.AD);
        }

        @Override
        public void onDataReceived(NetResponse response) throws Exception {
            config.dataJson = new JSONObject(response.getString());
            deliver(callback, config, null);
        }

        @Override
        public void onErrorReceived(AdError error) {
            LogUtil.e("ads: " + error);
            deliver(callback, null, new AdError(25344, ErrorUtils.getErrorInfo(25344).getErrorMsg(), error.getUrl()));
        }

        @Override
        public void onNetworkError() {
            deliver(callback, null, ErrorUtils.getErrorInfo(25088));
        }
    }
}
