// Stand-in for the Kuaishou ad SDK ad picture: the placeholder picture served by the stand-in server.
package com.kwad.sdk.api;

import stubs.ads.StubAd;

public class KsImage {

    public boolean isValid() {
        return true;
    }

    public String getImageUrl() {
        return StubAd.IMAGE_URL;
    }
}
