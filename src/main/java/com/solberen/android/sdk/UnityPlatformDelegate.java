/*
 * How UnityPlatformSDK and its channels talk to Unity: every message goes to the BenjieObject
 * through BenjieQuick.SendMsg, a map being sent as its JSON text (toUnityParams).
 */
package com.solberen.android.sdk;

import java.util.Map;

public class UnityPlatformDelegate {

    public static void sendMessage(String method, Map<String, Object> map) {
        BenjieQuick.SendMsg(method, BenjieQuick.toUnityParams(map));
    }

    public static void sendMessage(String method, String params) {
        BenjieQuick.SendMsg(method, params);
    }

    public static void runInMainThread(Runnable runnable) {
        BenjieQuick.runInMainThread(runnable);
    }
}
