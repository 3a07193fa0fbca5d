// Stand-in for the Sigmob ad SDK native request.
package com.sigmob.windad.natives;

import java.util.Map;

public class WindNativeAdRequest {

    String placementId;
    final int count;

    public WindNativeAdRequest(String placementId, String userId, int count, Map<String, Object> options) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
