/*
 * Singleton for the simulated banner: a dialog that reports its show at once, and whose two
 * buttons report a close (BannerCloseListener) or a simulated failure (BannerFailedListener).
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenneto.mutisdk.callback.BannerCallback;

public class BannerActivity {
    private static BannerActivity mInstance = null;

    public static BannerActivity getInstance() {
        if (null==mInstance){
            synchronized (BannerActivity.class){
                if (null==mInstance){
                    mInstance = new BannerActivity();
                }
            }
        }
        return mInstance;
    }

    public void showBanner(final Activity activity, final BannerCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Banner")
                        .setMessage("模拟Banner广告")
                        .setPositiveButton("关闭", new BannerCloseListener(BannerActivity.this, callback))
                        .setNegativeButton("模拟失败", new BannerFailedListener(BannerActivity.this, callback))
                        .show();
                callback.onBannerShowSucceed();
            }
        });
    }
}
