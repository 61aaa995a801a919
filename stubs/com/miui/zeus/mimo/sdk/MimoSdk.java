/*
 * Stand-in for the Xiaomi MiMo ad SDK (an ad service, not available here): init with a non-empty
 * app id lets its ads load and play.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class MimoSdk {
    static boolean inited;

    public static void init(Context context, String appId) {
        Log.i("MimoSdk", "init " + appId);
        inited = !TextUtils.isEmpty(appId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
