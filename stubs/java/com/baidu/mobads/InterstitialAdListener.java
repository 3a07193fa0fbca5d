// Stand-in for the Baidu ad SDK interstitial listener (the callbacks the mediation implements).
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdDismissed();

    void onAdClick(InterstitialAd ad);
}
