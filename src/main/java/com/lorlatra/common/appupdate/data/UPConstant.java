package com.lorlatra.common.appupdate.data;

/**
 * 更新弹窗参数的键
 */
public class UPConstant {
    //弹窗的更新信息
    public static final String INTENT_KEY = "update_app_key";
    //弹窗类型：0 更新提示，1 安装提示
    public static final String FUNCTION_KEY = "update_function_key";
}
