/*
 * Dialog button listener that reports a banner close: clicking any button of the dialog it is
 * attached to calls onBannerCloseSucceed, whichever button was pressed.
 */
package com.zenneto.mutisdk.plugins;

import android.content.DialogInterface;

import com.zenneto.mutisdk.callback.BannerCallback;

class BannerCloseListener implements DialogInterface.OnClickListener {

    final BannerActivity activity;
    private final BannerCallback bannerCallback;

    BannerCloseListener(BannerActivity activity, BannerCallback callback) {
        this.activity = activity;
        this.bannerCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        bannerCallback.onBannerCloseSucceed();
    }
}
