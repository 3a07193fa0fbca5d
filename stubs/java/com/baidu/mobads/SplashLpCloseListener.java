// Stand-in for the Baidu ad SDK splash listener (the callbacks the mediation implements).
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onADLoaded();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdDismissed();

    void onAdPresent();

    void onLpClosed();
}
