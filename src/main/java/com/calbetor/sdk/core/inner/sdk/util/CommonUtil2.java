package com.calbetor.sdk.core.inner.sdk.util;

public class CommonUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
