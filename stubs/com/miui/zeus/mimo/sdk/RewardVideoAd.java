/*
 * Stand-in for the MiMo rewarded video (an ad service, not available here). A load fails before
 * MimoSdk.init or for an empty slot id; a loaded ad plays once, by calling its listener in order on
 * the main thread.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class RewardVideoAd {
    private boolean loaded;

    public RewardVideoAd(Context context) {
    }

    public void loadAd(final String slotId, final RewardVideoLoadListener listener) {
        MimoSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!MimoSdk.inited) {
                    listener.onAdLoadFailed(-1, "MimoSdk未初始化");
                } else if (TextUtils.isEmpty(slotId)) {
                    listener.onAdLoadFailed(-2, "广告位为空");
                } else {
                    loaded = true;
                    listener.onAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(final RewardVideoInteractionListener listener) {
        MimoSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdFailed("广告未加载");
                    return;
                }
                loaded = false;
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdDismissed();
            }
        });
    }

    public void recycle() {
        loaded = false;
    }

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();
    }
}
