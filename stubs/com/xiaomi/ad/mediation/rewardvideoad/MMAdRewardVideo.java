/*
 * Stand-in for the Xiaomi mediation rewarded video loader (an ad service, not available here): a
 * load after a successful MiMoNewSdk.init and onCreate, for a non-empty slot, delivers an ad on
 * the main thread; otherwise it reports a load error there.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    private final String adUnitId;
    private boolean created;

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!created || !MiMoNewSdk.isInited() || TextUtils.isEmpty(adUnitId)) {
                    listener.onRewardVideoAdLoadError(new MMAdError(-1));
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(new MMAdReward(config.rewardName, config.rewardCount)));
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
