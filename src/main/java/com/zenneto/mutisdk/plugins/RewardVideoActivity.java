/*
 * Singleton that loads and shows a rewarded video through the ad SDK and relays its events to the
 * caller. setInitSdk(true) must be called before loadRewardedAd. loadRewardedAd builds a new
 * RewardVideoAd with the reward slot id stored by InitActivity.pushInit and reports load success
 * or failure to a LoadCallback. showReward then stores a VideoCallback and plays the most recently
 * loaded ad. A shared interaction listener forwards click, error, start and completion events to
 * that callback.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class RewardVideoActivity {
    private static RewardVideoActivity mInstance = null;
    private Activity mActivity;
    private VideoCallback onRewardVideoCallback;
    /**
     * Defaults to false, so loads are refused until setInitSdk(true) is called.
     */
    private boolean isInit;

    public static RewardVideoActivity getInstance() {
        if (null==mInstance){
            synchronized (RewardVideoActivity.class){
                if (null==mInstance){
                    mInstance = new RewardVideoActivity();
                }
            }
        }
        return mInstance;
    }

    public void showReward(Activity activity, VideoCallback callback){
            onRewardVideoCallback = callback;
            // Requires an earlier loadRewardedAd call, because mRewardVideoAd stays null until a
            // load creates it.
            mRewardVideoAd.showAd(mRewardVideoInteractionListener);
    }
    RewardVideoAd mRewardVideoAd;//mRewardVideoAd 为创建的激励视频广告实例
    public void loadRewardedAd(Activity activity,String post_id,LoadCallback callback) {
        mActivity = activity;
        Log.i("ZenneToSdk","加载视频");
        // Without the flag the method only shows a long toast and returns, so the LoadCallback is
        // never called.
        if (!isInit){
            Toast.makeText(activity,"同志，革命尚未成功，得先初始化(onApplicationCreate)！",Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Each load replaces the previous ad instance, so showReward and onDestroy act on the
            // latest one.
            mRewardVideoAd = new RewardVideoAd(activity);
            mRewardVideoAd.loadAd(InitActivity.rewardId, new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdLoadSuccess() {
                    Log.e("ZenneToSdk", "onAdLoadSuccess");
                    callback.onVideoLoadSucceed();
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    Log.e("ZenneToSdk", "onAdLoadFailed:"+code+" msg:"+msg);
                    callback.onVideoFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * One listener is shared by every showAd call. It reads onRewardVideoCallback when each event
     * fires, so events go to the callback from the latest showReward.
     */
    RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
            //广告曝光
            Log.e("ZenneToSdk", "onAdPresent");
        }

        @Override
        public void onAdClick() {
            onRewardVideoCallback.onVideoClick();
        }

        @Override
        public void onAdDismissed() {
            Log.e("ZenneToSdk", "onAdDismissed");
        }

        @Override
        public void onAdFailed(String s) {
            //广告失败
            Log.e("ZenneToSdk", "onAdFailed: "+s);
            onRewardVideoCallback.onVideoError(s);
        }

        @Override
        public void onVideoStart() {
            Log.e("ZenneToSdk", "onVideoStart");
            onRewardVideoCallback.onVideoSucceedShow();
        }

        @Override
        public void onVideoPause() {
            Log.e("ZenneToSdk", "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.e("ZenneToSdk", "onVideoComplete: ");
            onRewardVideoCallback.onVideoComplete();
        }

        @Override
        public void onPicAdEnd() {
            Log.e("ZenneToSdk", "onPicAdEnd");
        }

    };

    public void setInitSdk(boolean b) {
        isInit = b;
    }


    protected void onDestroy() {
        try{
            mRewardVideoAd.recycle();
        }catch (Exception e){}
    }
}
