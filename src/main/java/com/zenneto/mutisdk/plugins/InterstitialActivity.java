/*
 * Lazily created singleton for interstitial ads. initInterstitial stores the caller's callback,
 * then calls showInterstialAd, which only logs; any exception it throws is printed and swallowed.
 * The private show method displays mInterstitialAd and reports its close to the stored callback.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class InterstitialActivity {
    private InterstitialAd mInterstitialAd;
    private InterstitialCallback interstitialCallback;
    private static InterstitialActivity mInstace = null;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from both constructing one.
     */
    public static InterstitialActivity getInstance() {
        if (null==mInstace){
            synchronized (InterstitialActivity.class){
                if (null==mInstace){
                    mInstace = new InterstitialActivity();
                }
            }
        }
        return mInstace;
    }

    public void initInterstitial(Activity activity, InterstitialCallback callback) {

        interstitialCallback = callback;

        try {
            showInterstialAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showInterstialAd(Activity  activity) throws Exception {
        Log.e("ZenneToSdk", "showInterstialAd: ");
    }

    private void show() {
        mInterstitialAd.show(new InterstitialAd.InterstitialAdInteractionListener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClosed() {
                // The close event, not a click, is what gets reported as onInterstitialClick.
                interstitialCallback.onInterstitialClick();
            }

            @Override
            public void onRenderFail(int i, String s) {

            }
        });
    }

    protected void onDestroy() {
        mInterstitialAd.destroy();
    }

}
