/*
 * Stand-in for the Unity engine (the host, not rebuilt here): a message to a Unity GameObject is
 * logged under the tag Unity.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
