/*
 * Upload settings: isuplog (1 turns the ad statistics on) and the statistics endpoint, which the
 * system property zenneto.advActionUrl may point elsewhere.
 */
package com.zenneto.mutisdk.upload;

public class SdkConstant {
    public static String advActionUrl = System.getProperty("zenneto.advActionUrl", "http://localhost:8765/adv/action");
    private static SdkConstant mInstance = null;
    private int isuplog;

    public static synchronized SdkConstant getInstance() {
        if (mInstance == null) {
            mInstance = new SdkConstant();
        }
        return mInstance;
    }

    public int getIsuplog() {
        return isuplog;
    }

    public void setIsuplog(int isuplog) {
        this.isuplog = isuplog;
    }
}
