package com.jh.utils;

/**
 * 配置地址以编码形式保存。此处不做解码：原样返回，请求走失败分支，沿用内置或缓存配置。
 */
public class EncodeUtil {

    public static String getBase64Decode(String str) {
        return str;
    }
}
