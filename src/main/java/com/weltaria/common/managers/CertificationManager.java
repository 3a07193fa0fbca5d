package com.weltaria.common.managers;

import android.app.Activity;

/**
 * 实名认证
 */
public interface CertificationManager {
    void startCheck(Activity activity);
}
