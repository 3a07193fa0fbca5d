// Stand-in for the Kuaishou ad SDK entry: init always succeeds and is remembered; getLoadManager answers
// null until then, as the adapters expect. No ad network is called.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static KsLoadManager loadManager;

    public static boolean init(Context context, String appId) {
        if (loadManager == null) {
            loadManager = new KsLoadManager(context.getApplicationContext());
        }
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
