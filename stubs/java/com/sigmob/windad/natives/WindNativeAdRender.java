// Stand-in for the Sigmob ad SDK native render the mediation implements.
package com.sigmob.windad.natives;

import android.content.Context;
import android.view.View;

public interface WindNativeAdRender<T> {
    View createView(Context context, int patternType);

    void renderAdView(View view, T ad);
}
