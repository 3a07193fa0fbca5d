package com.lorlatra.common.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlatra.common.appupdate.listener.INetWorKChangeListener;
import com.lorlatra.common.appupdate.utils.UpdateCommonUtils;
import com.weltaria.common.net.NetUtil;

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
        mListener.onNetWorkChange(NetUtil.isConnectingNet(context), UpdateCommonUtils.isWifi(context));
    }
}
