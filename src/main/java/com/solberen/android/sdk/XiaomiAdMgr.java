/*
 * Drives a single Xiaomi mediation reward video through a small state machine. init starts the SDK
 * and, on success, creates the video slot and preloads. requestAd loads only from the idle state,
 * and PlayAd either shows a loaded ad or queues a play for when loading finishes. adState and
 * playOnRequest are shared by these methods and the SDK callbacks, which move the state from Null
 * to RequestBegin, RequestSuc and PlayBegin, then back to Null with a fresh preload after a play
 * ends. Results go to Unity as kResultNotification with cmd CMD_AD.
 */
package com.solberen.android.sdk;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XiaomiAdMgr
{
    private static final String TAG = "XMAD";

    private static XiaomiAdMgr _instance;
    /**
     * Lazily creates the single shared instance on the first call and returns the same one
     * afterwards.
     */
    public static XiaomiAdMgr getInstance() {
        if (_instance == null) {
            _instance = new XiaomiAdMgr();
        }
        return _instance;
    }

    BenjieQuick activity_;
    /**
     * Gates loadAd and PlayAd. It becomes true only in the SDK success callback and is set back to
     * false on failure.
     */
    boolean initSuc = false;

    public void init(BenjieQuick activity)
    {
        Log.i(TAG, "init: 进来了 " );
        // Stored before SDK init, because requestAd later uses it for the user id and as the
        // reward video activity.
        activity_ = activity;
        MiMoNewSdk.init(activity, AdConfig.appId, AdConfig.appName,
                new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // init success you can request ads
                        MLog.d(TAG, "mediation config init success");
                        //请求广告
                        initSuc = true;
                        // The video slot exists only after a successful init. loadAd and PlayAd
                        // check initSuc first, so requestAd reaches it through them only once it
                        // is created.
                        mAdHorRewardVideo = new MMAdRewardVideo(activity.getApplication(), AdConfig.videoPosId);
                        mAdHorRewardVideo.onCreate();
                        requestAd();
                    }

                    @Override
                    public void onFailed(int code) {
                        MLog.d(TAG, "mediation config init failed.  code : " + code);
                        initSuc = false;
                    }
                });
    }

    //加载激励广告广告
    private MMAdRewardVideo mAdHorRewardVideo;
    /**
     * mAd holds the most recently loaded ad, and PlayAd reads it when the state is RequestSuc.
     * mAdError records the last load failure.
     */
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();

    /**
     * Set when a play is asked for before an ad is ready. The load callbacks consume it and clear
     * it.
     */
    boolean playOnRequest = false;       //请求完毕后立即播放，防止网络卡顿
    int adState = AdConfig.adStateNull;           //广告加载状态


    public void requestAd() {
        // Returns unless idle, so repeated preloads while loading, loaded or playing start no
        // duplicate request.
        if(adState != AdConfig.adStateNull) return;
        adState = AdConfig.adStateRequestBegin;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1;
        adConfig.rewardName = "游戏奖励";
        // Falls back to a random UUID when no user id is available, so each such request carries a
        // different id.
        String userId = activity_.getUserId_2();
        if(userId == null){
            userId = UUID.randomUUID().toString();
        }

        adConfig.userId = userId;
        adConfig.setRewardVideoActivity(activity_);
        // The result arrives asynchronously in mRewardVideoAdListener.
        mAdHorRewardVideo.load(adConfig, mRewardVideoAdListener);
    }


    //激励视频广告
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            // A null ad counts as a load failure: it records error code -100 and resets the state
            // to Null, so a later request can run.
            if (ad != null) {
                Log.i(TAG, "onRewardVideoAdLoaded: 广告请求成功");
                mAd.setValue(ad);
                adState = AdConfig.adStateRequestSuc;

                //如果上次点击的页面调用了广告加载
                if(playOnRequest){
                    playOnRequest = false;
                    // The queued play is posted to the main thread rather than run inside the load
                    // callback.
                    BenjieQuick.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayAd(activity_);
                        }
                    });

                }

            } else {
                mAdError.setValue(new MMAdError(-100));
                adState = AdConfig.adStateNull;
                Log.i(TAG, "onRewardVideoAdLoaded: 广告请求失败");
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            mAdError.setValue(error);
            Log.i(TAG, "onRewardVideoAdLoaded: 广告请求失败");
            // Resets so another request can start. A pending play is dropped and Unity gets state 1,
            // so a later preload does not start the ad unasked.
            adState = AdConfig.adStateNull;
            if(playOnRequest){
                playOnRequest = false;
                Map<String,Object> map = new HashMap<>();
                map.put("cmd",SystemConstant.CMD_AD);
                map.put("state",1);
                BenjieQuick.SendMsg("kResultNotification",BenjieQuick.toUnityParams(map));
            }
        }
    };

    //加载广告，方便用户提前加载防止卡顿
    public void loadAd(Activity activity){
        if(!initSuc){
            Log.i(TAG, "PlayAd: 广告初始化失败无法播放");
            return;
        }
        requestAd();

    }
    public void onHandLoadRewardedAd(){
        // Same as loadAd, using the activity stored by init.
        this.loadAd(activity_);
    }

    public void PlayAd(Activity activity){
        if(!initSuc){
            Log.i(TAG, "PlayAd: 广告初始化失败无法播放");
            return;
        }

        // Trace: Null marks a pending play and requests; RequestBegin only marks it; RequestSuc
        // shows the ad; PlayBegin matches no branch, so nothing happens during a play.
        if(adState == AdConfig.adStateNull){ //如果没获取，就请求广告
            playOnRequest = true;
            requestAd();

        }
        else if(adState == AdConfig.adStateRequestBegin){  //如果广告请求中，就请求完毕后播放
            playOnRequest = true;
        }
        else if(adState == AdConfig.adStateRequestSuc){ //广告请求成功，就直接播放
            // A fresh listener is attached on every play, before showAd, so the callbacks see the
            // current manager state.
            mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    Log.i(TAG, "onAdShown: 播放开始");
                    // PlayBegin blocks further PlayAd and requestAd calls until the play
                    // completes, is closed or errors.
                    adState = AdConfig.adStatePlayBegin;    //广告开始播放
                }
    
                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    Log.i(TAG, "onAdError: 播放失败");
                    // After a play error the state returns to Null, and Unity gets state 1. No
                    // reload starts here, so the next PlayAd requests one.
                    adState = AdConfig.adStateNull;   //广告播放失败
                    Map<String,Object> map = new HashMap<>();
                    map.put("cmd",SystemConstant.CMD_AD);
                    map.put("state",1);
                    BenjieQuick.SendMsg("kResultNotification",BenjieQuick.toUnityParams(map));

                }
    
                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    Log.i(TAG, "onAdVideoComplete: 播放完成");
                    // Completion and close both check PlayBegin. Whichever arrives first resets
                    // the state and preloads, and the second finds the state already moved on and
                    // does nothing.
                    if(adState == AdConfig.adStatePlayBegin){   //广告播放完成
                        adState = AdConfig.adStateNull;
    
                        playOnRequest = false;
                        requestAd();
                    }
                }
    
                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    //ignored
                }
    
                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    Log.i(TAG, "onAdClosed: 播放关闭");
                    if(adState == AdConfig.adStatePlayBegin){  //广告关闭
                        adState = AdConfig.adStateNull;
                        playOnRequest = false;
                        requestAd();
                    }
                }
    
                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    Log.i(TAG, "onAdReward: 奖励发放");

                    Map<String,Object> map = new HashMap<>();
                    map.put("cmd",SystemConstant.CMD_AD);
                    // State 0 tells Unity the reward was granted. This is sent separately from the
                    // close handling.
                    map.put("state",0);
                    BenjieQuick.SendMsg("kResultNotification",BenjieQuick.toUnityParams(map));
                }
    
                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    Log.i(TAG, "onAdReward: 跳过广告");
    
                }

            });

            // 展示广告
            mAd.getValue().showAd(activity);
        }

    }



}
