// Stand-in for the Sigmob ad SDK entry: start always succeeds and is remembered; no network.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {

    private static final WindAds ADS = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return ADS;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
