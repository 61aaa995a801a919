/*
 * Notifications of an interstitial: shown, loaded, clicked, failed with a message, and closed.
 */
package com.zenneto.mutisdk.callback;

public interface InterstitialCallback {
    void onInterstitialShow();
    void onInterstitialLoad();
    void onInterstitialClick();
    void onInterstitialFailed(String error);
    void onInterstitialSucceedClose();
}
