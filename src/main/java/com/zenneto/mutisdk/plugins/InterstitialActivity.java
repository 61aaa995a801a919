/*
 * Lazily created singleton for interstitial ads. initInterstitial stores the caller's callback,
 * then calls showInterstitialAd, which creates mInterstitialAd for the activity and shows it; any
 * exception it throws is printed and swallowed. The private show method displays mInterstitialAd
 * and hands each of its events to the stored callback under the matching name.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class InterstitialActivity {
    private InterstitialAd mInterstitialAd;
    private InterstitialCallback interstitialCallback;
    private static InterstitialActivity mInstance = null;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from both constructing one.
     */
    public static InterstitialActivity getInstance() {
        if (null==mInstance){
            synchronized (InterstitialActivity.class){
                if (null==mInstance){
                    mInstance = new InterstitialActivity();
                }
            }
        }
        return mInstance;
    }

    public void initInterstitial(Activity activity, InterstitialCallback callback) {

        interstitialCallback = callback;

        try {
            showInterstitialAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showInterstitialAd(Activity  activity) throws Exception {
        Log.e("ZenneToSdk", "showInterstitialAd: ");
        mInterstitialAd = new InterstitialAd(activity);
        show();
    }

    private void show() {
        mInterstitialAd.show(new InterstitialAd.InterstitialAdInteractionListener() {

            @Override
            public void onAdShow() {
                interstitialCallback.onInterstitialShow();
            }

            @Override
            public void onAdClick() {
                interstitialCallback.onInterstitialClick();
            }

            @Override
            public void onAdClosed() {
                interstitialCallback.onInterstitialSucceedClose();
            }

            @Override
            public void onRenderFail(int i, String s) {
                interstitialCallback.onInterstitialFailed(s);
            }
        });
    }

    protected void onDestroy() {
        mInterstitialAd.destroy();
    }

}
