package com.lorlatra.common.appupdate.listener;

/**
 * 网络变化监听
 */
public interface INetWorKChangeListener {

    void onNetWorkChange(boolean isConnected, boolean isWifi);
}
