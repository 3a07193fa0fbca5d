package com.calbetor.sdk.core.inner.sdk.report;

import com.calbetor.sdk.common.ads.AdError;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.core.mix.net.config.NetConfig;
import com.calbetor.sdk.core.mix.net.task.NetProcessor;
import com.calbetor.sdk.core.mix.net.task.NetResponse;
import com.calbetor.sdk.core.mix.net.task.NetTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 监测上报：对广告带的监测地址（曝光 vm、点击 cm 等）逐个发 GET
 */
public class ClickReporter {

    public static void report(List<String> urls, String extra) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (url != null && url.length() > 0) {
                get(url + (extra == null ? "" : extra));
            }
        }
    }

    static void get(final String url) {
        new NetProcessor() {
            @Override
            public NetTask createNetTask() {
                return new NetTask(NetTask.Method.GET) {
                    @Override
                    public byte[] getBody() {
                        return new byte[0];
                    }

                    @Override
                    public int getRequestType() {
                        return NetConfig.TaskType.REPORT;
                    }

                    @Override
                    public String getName() {
                        return "ClickReporter";
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public void configure(HttpURLConnection connection) {
                    }
                };
            }

            @Override
            public void onDataReceived(NetResponse response) {
            }

            @Override
            public void onErrorReceived(AdError error) {
                LogUtil.w("monitor failed: " + error);
            }

            @Override
            public void onNetworkError() {
                LogUtil.w("monitor failed: network error " + url);
            }
        }.process();
    }

    /**
     * 点击监测：地址里的点击坐标宏换成按下、抬起的坐标
     */
    public static class ClickReportBuilder {
        public List<String> urls = new ArrayList<>();
        float downX, downY, upX, upY;

        public ClickReportBuilder setTouchPoints(float downX, float downY, float upX, float upY) {
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            return this;
        }

        public ClickReport build() {
            List<String> list = new ArrayList<>();
            if (urls != null) {
                for (String url : urls) {
                    if (url != null) {
                        list.add(url.replace("IT_CLK_PNT_DOWN_X", String.valueOf((int) downX))
                                .replace("IT_CLK_PNT_DOWN_Y", String.valueOf((int) downY))
                                .replace("IT_CLK_PNT_UP_X", String.valueOf((int) upX))
                                .replace("IT_CLK_PNT_UP_Y", String.valueOf((int) upY)));
                    }
                }
            }
            return new ClickReport(list);
        }
    }

    public static class ClickReport {
        final List<String> urls;

        ClickReport(List<String> urls) {
            this.urls = urls;
        }

        public void send() {
            report(urls, "");
        }
    }
}
