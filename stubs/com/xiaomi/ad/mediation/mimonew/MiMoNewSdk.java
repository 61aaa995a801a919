/*
 * Stand-in for the Xiaomi mediation ad SDK (an ad service, not available here): init succeeds for
 * a non-empty app id, and answers on the main thread.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static boolean inited;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init " + appId + " " + appName + " debug " + config.debug);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inited = !TextUtils.isEmpty(appId);
                if (inited) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(-1);
                }
            }
        });
    }

    public static boolean isInited() {
        return inited;
    }
}
