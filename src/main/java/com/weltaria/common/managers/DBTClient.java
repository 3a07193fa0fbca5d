package com.weltaria.common.managers;

import com.weltaria.common.utils.DBTLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 按接口取管理器：接口 com.weltaria.common.managers.X 的实现是 com.weltaria.third.manager.XImp，
 * 首次取时创建，之后共用一个
 */
public class DBTClient {
    private static final String TAG = "DBT-DBTClient";
    private static final String IMP_PACKAGE = "com.weltaria.third.manager.";
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> managerClass) {
        Object manager = managers.get(managerClass);
        if (manager == null) {
            try {
                Class<?> impClass = Class.forName(IMP_PACKAGE + managerClass.getSimpleName() + "Imp");
                manager = impClass.getDeclaredConstructor().newInstance();
                managers.put(managerClass, manager);
            } catch (Exception e) {
                DBTLogger.LogE(TAG, "manager not found: " + managerClass.getName() + " " + e);
                return null;
            }
        }
        return managerClass.cast(manager);
    }
}
