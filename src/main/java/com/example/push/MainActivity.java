/*
 * Demo screen that wires its buttons to the ZenneToSdk singleton. It starts loading a rewarded
 * video as soon as it is created, shows an interstitial or the rewarded video when a button is
 * tapped, and reports ad events with toasts. Every lifecycle callback is passed on to ZenneToSdk
 * after the matching super call, and ZenneToSdk hands it to the plugin that its onApplicationCreate
 * set up.
 */
package com.example.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.library.api.ZenneToSdk;
import com.shouxin.mqyy.R;

public class MainActivity extends Activity {

    private Button btnBanner;
    private Button btnInterstitial;
    private Button btnReward;
    private Button btnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        btnBanner = findViewById(R.id.btn_banner);
        btnInterstitial = findViewById(R.id.btn_interstitial);
        btnReward = findViewById(R.id.btn_reward);
        btnLoad = findViewById(R.id.btn_load);

        // Loading must start here, before the reward button can be tapped, because
        // onHandRewardVideo refuses to show until this load has succeeded. The null user id is
        // stored by the SDK and sent with every later upload.
        ZenneToSdk.getInstance().onHandLoadRewardedAd(this,null);

        btnInterstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK posts the show to the UI thread itself. This activity is both the host
                // of the ad and the target of the toasts in the callback.
                ZenneToSdk.getInstance().onHandInterstitial(MainActivity.this, new InterstitialCallback() {
                    @Override
                    public void onInterstitialShow() {
                        // 插屏广告显示成功
                        Toast.makeText(MainActivity.this, "插屏广告成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onInterstitialLoad() {
                        // 插屏广告加载成功
                    }

                    @Override
                    public void onInterstitialClick() {
                        // 插屏广告点击
                    }

                    @Override
                    public void onInterstitialFailed(String msg) {
                        // 插屏广告错误
                    }

                    @Override
                    public void onInterstitialSucceedClose() {
                        // 插屏广告点击关闭，发放奖励
                        Toast.makeText(MainActivity.this, "插屏广告发放奖励", Toast.LENGTH_LONG).show();

                    }
                });
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ad scene is passed on to each CountUpload report of this show. If the
                // load begun in onCreate has not succeeded yet, the SDK calls onVideoError, shows
                // its own toast and returns without showing.
                ZenneToSdk.getInstance().onHandRewardVideo(MainActivity.this,null, new VideoCallback() {

                    @Override
                    public void onVideoClick() {
                        // 视频广告点击
                    }

                    @Override
                    public void onVideoSucceedShow() {
                        Toast.makeText(MainActivity.this, "视频广告显示成功", Toast.LENGTH_LONG).show();
                    }

                    public void onVideoLoad(String message) {
                        // 视频广告加载成功
                    }

                    public void onVideoError(String message) {
                        // 视频广告错误信息
                    }

                    public void onVideoUnfinished() {
                        Toast.makeText(MainActivity.this, "视频广告,未看完", Toast.LENGTH_LONG).show();
                        // 视频广告点击关闭，不发奖励
                    }

                    public void onVideoComplete() {
                        // 看完视频广告，点击关闭，发奖励
                        Toast.makeText(MainActivity.this, "视频广告,发放奖励", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle forward runs after super. If the SDK plugin was never created, the SDK
        // prints the resulting exception instead of crashing.
        ZenneToSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZenneToSdk.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZenneToSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZenneToSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZenneToSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenneToSdk.getInstance().onDestroy(this);
    }
}
