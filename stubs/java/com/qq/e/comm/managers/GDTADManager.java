// Stand-in for the GDT (Tencent) ad SDK manager: initWith always succeeds and is remembered; no network.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    /** The bidding buyer id: made from the app id this process was initialised with. */
    public String getBuyerId() {
        return appId == null ? "" : "buyer-" + appId;
    }
}
