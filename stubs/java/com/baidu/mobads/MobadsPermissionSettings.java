// Stand-in for the Baidu ad SDK permission settings: the stand-in reads no device data, the values are only kept.
package com.baidu.mobads;

public class MobadsPermissionSettings {

    static boolean readDeviceId;
    static boolean location;
    static boolean appList;

    public static void setPermissionReadDeviceID(boolean b) {
        readDeviceId = b;
    }

    public static void setPermissionLocation(boolean b) {
        location = b;
    }

    public static void setPermissionAppList(boolean b) {
        appList = b;
    }
}
