/*
 * Stand-in for TalkingData's analytics agent (an outside service, not available here): each
 * report is logged under the tag TCAgent.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each method here only logs, whereas TalkingData's agent sends these reports to its service.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " channel " + channelId);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> params) {
        Log.i(TAG, "onEvent " + eventId + " " + eventLabel + " " + params);
    }

    public static void onPlaceOrder(String accountId, Order order) {
        Log.i(TAG, "onPlaceOrder " + accountId + " " + order);
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
        Log.i(TAG, "onOrderPaySucc " + accountId + " " + payType + " " + order);
    }
}
