// Stand-in for the Sigmob ad SDK start options.
package com.sigmob.windad;

public class WindAdOptions {

    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAds) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
