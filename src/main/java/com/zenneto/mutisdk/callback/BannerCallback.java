/*
 * Notifications of a banner: shown, clicked, failed with a message, closed.
 */
package com.zenneto.mutisdk.callback;

public interface BannerCallback {
    void onBannerShowSucceed();
    void onBannerClick();
    void onBannerFailed(String error);
    void onBannerCloseSucceed();
}
