package com.calbetor.sdk.common.ads.listener;


public interface JmDownloadListener {

    void downloadStart(String appName);

    void downloadSuccess(String appName);

    void onInstallStart(String appName);

    void onInstalled(String appName);
}
