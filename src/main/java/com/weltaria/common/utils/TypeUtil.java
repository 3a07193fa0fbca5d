package com.weltaria.common.utils;

/**
 * 配置值的类型转换，转换不了时给默认值
 */
public class TypeUtil {

    public static String ObjectToString(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }

    public static int ObjectToInt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(obj).trim());
        } catch (Exception e) {
            return (int) ObjectToDouble(obj);
        }
    }

    public static double ObjectToDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(obj).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean ObjectToBooleanDef(Object obj, boolean def) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String s = ObjectToString(obj);
        if (s == null) {
            return def;
        }
        s = s.trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return def;
    }
}
