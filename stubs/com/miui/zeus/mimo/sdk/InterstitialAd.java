/*
 * Stand-in for the MiMo interstitial ad (an ad service, not available here): after MimoSdk.init it
 * shows and closes by calling its listener in order on the main thread; before, its render fails.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void show(final InterstitialAdInteractionListener listener) {
        MimoSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!MimoSdk.inited) {
                    listener.onRenderFail(-1, "MimoSdk未初始化");
                    return;
                }
                listener.onAdShow();
                listener.onAdClosed();
            }
        });
    }

    public void destroy() {
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String msg);
    }
}
