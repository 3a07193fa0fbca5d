package com.weltaria.api.utils;

import android.view.View;

/**
 * 自有广告的状态回调
 */
public interface DBTDelegate {
    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onDisplayed(View view);

    void onRecieveFailed(View view, String msg);

    void onRecieveSuccess(View view);

    void onSpreadPrepareClosed();
}
