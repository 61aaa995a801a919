/*
 * Dialog button listener that reports a simulated banner failure: clicking any button of its
 * dialog calls onBannerFailed with a fixed message, whichever button was pressed.
 */
package com.zenneto.mutisdk.plugins;

import android.content.DialogInterface;

import com.zenneto.mutisdk.callback.BannerCallback;

class BannerFailedListener implements DialogInterface.OnClickListener {

    final BannerActivity activity;
    private final BannerCallback bannerCallback;

    BannerFailedListener(BannerActivity activity,BannerCallback callback) {
        this.activity = activity;
        this.bannerCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        bannerCallback.onBannerFailed("广告模拟失败");
    }
}
