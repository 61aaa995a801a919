/*
 * Stand-in for the Xiaomi mediation ad SDK's error (an ad service, not available here).
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError " + errorCode;
    }
}
