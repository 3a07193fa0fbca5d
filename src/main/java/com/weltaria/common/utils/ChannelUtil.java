package com.weltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.app.util.AppUtil;
import com.weltaria.common.UserApp;

/**
 * 渠道：包里 meta-data UMENG_CHANNEL 写的渠道名，和可由应用改写的渠道号
 */
public class ChannelUtil {
    private static final String SP_NAME = "DBT_CHANNEL";
    private static final String KEY_CHANNEL_ID = "app_channel_id";
    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "default";

    private static ChannelUtil instance;

    public static synchronized ChannelUtil instance() {
        if (instance == null) {
            instance = new ChannelUtil();
        }
        return instance;
    }

    public String getAppChannel() {
        String channel = AppUtil.readMetaDataFromApplication(UserApp.curApp(), META_CHANNEL);
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public String getUmengChannel() {
        return getAppChannel();
    }

    public String getChannelFlag() {
        return getAppChannel();
    }

    public int getAppChannelId() {
        return UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_CHANNEL_ID, 0);
    }

    public void setAppChannelIdStatic(int channelId) {
        UserApp.curApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_CHANNEL_ID, channelId).apply();
    }
}
