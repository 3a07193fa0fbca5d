package com.jh.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClassUtil {

    /**
     * 参数值转为 URL 编码，null 视为空串
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DAULogger.LogE("toURLEncoded error : " + paramString);
            return "";
        }
    }
}
