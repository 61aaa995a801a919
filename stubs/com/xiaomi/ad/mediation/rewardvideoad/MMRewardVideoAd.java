/*
 * Stand-in for a Xiaomi mediation rewarded video (an ad service, not available here): it plays
 * once, on a running activity, by calling its listener in order on the main thread; otherwise it
 * reports a play error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private boolean shown;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown || activity == null || activity.isFinishing()) {
                    listener.onAdError(MMRewardVideoAd.this, new MMAdError(-2));
                    return;
                }
                shown = true;
                listener.onAdShown(MMRewardVideoAd.this);
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, reward);
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
