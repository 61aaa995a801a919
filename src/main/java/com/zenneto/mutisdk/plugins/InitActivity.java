/*
 * Process-wide ad setup. pushInit loads the app id and reward slot id from the bundled properties
 * asset into static fields, then starts the ad SDK with that app id. Reward-video loading reads
 * rewardId from here, so pushInit must run first.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenneto.mutisdk.util.HandUtil;
import com.miui.zeus.mimo.sdk.MimoSdk;

public class InitActivity {
    public static String appId;
    public static String rewardId;
    private static InitActivity mInstance = null;

    public static InitActivity getInstance() {
    if (null==mInstance) {
        synchronized (InitActivity.class) {
            if (null==mInstance) {
                mInstance = new InitActivity();
            }
        }
    }
    return  mInstance;
}

    public void pushInit(Application application) {
        // Each value is null if the asset can't be read, or is the key name itself if the key is
        // absent.
        appId = HandUtil.getData(application, "appid");
        rewardId = HandUtil.getData(application, "rewaedid");

        Log.e("ZenneToSdk", "初始化广告:");
        MimoSdk.init(application, appId);
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {
        RewardVideoActivity.getInstance().onDestroy();
    }

    public void checkAndRequestPermissions(Activity activity) {

    }

}
