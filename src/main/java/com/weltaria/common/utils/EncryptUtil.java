package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 请求参数的简单编码，结果可以直接放进 URL
 */
public class EncryptUtil {

    public static String DBT_EasyEncrypt(String content) {
        if (content == null) {
            return "";
        }
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
