package com.weltaria.common.managers;

import android.app.Activity;

/**
 * 欧盟 GDPR 同意
 */
public interface NewGDPRManager {
    boolean locationInEeaOrUnknown();

    void showGDPRInApp(Activity activity, int showType, String privacyUrl, GDPRDelegate delegate);

    interface GDPRDelegate {
        void onComplete(boolean agree);
    }
}
