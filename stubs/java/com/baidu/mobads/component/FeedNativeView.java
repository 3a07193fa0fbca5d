// Stand-in for the Baidu ad SDK express feed view: shows the placeholder ad of the response it is given.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

import stubs.ads.StubAd;

public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        addView(StubAd.view(getContext(), response.getPlacementId(), null));
    }

    public void changeViewLayoutParams(StyleParams params) {
    }
}
