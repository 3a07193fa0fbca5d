package com.lorlatra.common.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlatra.common.appupdate.listener.INetWorKChangeListener;

/**
 * 网络变化广播，把连接状态交给监听者
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    private INetWorKChangeListener mListener;

    public void setINetWorKChangeListener(INetWorKChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean isConnected = info != null && info.isConnected();
        mListener.onNetWorkChange(isConnected, isConnected && info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
