package com.calbetor.sdk.common.dynamic;

import com.calbetor.sdk.common.dynamic.util.Utils;

/**
 * 广告请求的开关：SDK 初始化后（有全局 Context）才请求广告
 */
public class ChannelController {

    public static boolean canRequestAd() {
        return Utils.getContext() != null;
    }
}
