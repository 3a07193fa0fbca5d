// Stand-in for the Pangle (TT) ad SDK entry: init always succeeds and is remembered; getAdManager answers
// null until then. No ad network is called.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager manager;

    public static boolean init(Context context, String appId) {
        if (manager == null) {
            manager = new TTAdManager(appId);
        }
        return true;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
