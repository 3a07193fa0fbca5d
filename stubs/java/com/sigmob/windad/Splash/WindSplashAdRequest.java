// Stand-in for the Sigmob ad SDK splash request.
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {

    final String placementId;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setDisableAutoHideAd(boolean b) {
    }

    public void setFetchDelay(int seconds) {
    }
}
