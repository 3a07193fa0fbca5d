package com.weltaria.common;

import android.content.Context;

import com.weltaria.common.utils.EncryptUtil;

/**
 * 全局环境：应用 Context 与参数编码
 */
public class UserAppEnv {
    public static Context appContext;

    private static final UserAppEnv appEnv = new UserAppEnv();

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    /**
     * 编码请求参数。op "3" 把 json 参数编成一个可以放进 URL 的串（ENCODE_DATA），其它操作没有结果
     */
    public Object jniCall(String op, String data) {
        if ("3".equals(op) && data != null) {
            return EncryptUtil.DBT_EasyEncrypt(data);
        }
        return null;
    }
}
