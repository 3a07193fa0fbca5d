package com.calbetor.sdk.common.dynamic;

/**
 * SDK 的版本与网络环境。环境默认 RELEASE，更新请求走正式地址
 */
public class SDKConfig {

    public enum NetEnvironment {
        DEV, TEST, SANDBOX, RELEASE
    }

    public static NetEnvironment sNetEnvironment = NetEnvironment.RELEASE;

    public static final String SDK_VERSION_NAME = "1.0.0";
}
