/*
 * Stand-in for the Xiaomi mediation ad SDK's init listener (an ad service, not available here).
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
