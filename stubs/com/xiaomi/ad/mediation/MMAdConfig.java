/*
 * Stand-in for the Xiaomi mediation ad SDK's request settings (an ad service, not available here).
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    /**
     * The stand-in's ads play on the activity given to showAd, so this one is not kept.
     */
    public void setRewardVideoActivity(Activity activity) {
    }
}
