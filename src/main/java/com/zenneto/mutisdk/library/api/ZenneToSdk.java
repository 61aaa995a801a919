/*
 * Process-wide facade for the ad SDK. The app calls onApplicationCreate first, which loads the
 * ZenneToInit plugin by reflection, then forwards activity lifecycle events through the same
 * object. Banner and interstitial requests are handed straight to their singletons. The rewarded
 * video runs in two steps: a load that sets isLoad, and a show that is refused until then. Every
 * step of a show is reported through CountUpload with userId, the ad scene and the upload flag
 * read from SdkConstant.
 */
package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.plugins.BannerActivity;
import com.zenneto.mutisdk.plugins.InterstitialActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;
import com.zenneto.mutisdk.upload.CountUpload;
import com.zenneto.mutisdk.upload.SdkConstant;

public class ZenneToSdk {

	public static final String TAG = "ZenneToSdk";
	private static final String VERSION = "110";
	/**
	 * Created lazily by getInstance. The version line is logged once, when the single instance is
	 * built.
	 */
	private static ZenneToSdk mInstance = null;
	private Activity mActivity;
	private ZenneToPlugin plugin;
	/**
	 * Set by the load callback in onHandLoadRewardedAd, on the UI thread, and cleared when a show
	 * uses the ad. message keeps the text of the last load failure and stays null until one
	 * happens.
	 */
	private boolean isLoad = false;
	String userId;
	private String message;
	int isUpLog;

	private ZenneToSdk() {}

	public static ZenneToSdk getInstance() {
		if (mInstance == null) {
			synchronized (ZenneToSdk.class) {
				// Checked again inside the lock so that two threads that both saw null build only
				// one instance.
				if (mInstance == null) {
					Log.i(TAG, String.format("ZenneToSdk version:%s", VERSION));
					mInstance = new ZenneToSdk();
				}
			}
		}
		return mInstance;
	}

	public void onApplicationCreate(Application application){
		Log.i(TAG, "hand ad onApplicationCreate");
		try {
			Class<?> pluginClass = Class.forName("com.zenneto.mutisdk.library.api.ZenneToInit");
			// newInstance needs the plugin's public no-argument constructor. If loading or
			// creating the class fails, the exception is logged and plugin stays null, so
			// pushInit does nothing and every lifecycle forward fails inside its own catch.
			plugin = (ZenneToPlugin) pluginClass.newInstance();
			if (plugin != null)plugin.onApplicationCreate(application);
		} catch (Exception e) {
			Log.e(TAG, "onApplicationCreate failed", e);
		}
	}
	public void pushInit(Activity activity,InitCallback initCallback) {
		Log.i(TAG, String.format("%s hand ad init", getActivityName(activity)));
		if (plugin != null) {
			// Only success is passed on. A failure reported by the plugin never reaches
			// initCallback.
			plugin.pushInit(activity, new InitCallback() {
				@Override
				public void onInitSucceed() {
					initCallback.onInitSucceed();
				}

				@Override
				public void onInitFailed(String s) {

				}
			});
		}
	}



	public void onHandBanner(Activity activity,BannerCallback callback) {

		Log.i(TAG, String.format("%s onHandBanner", activity));
		if (activity == null) {
			showError("onHandBanner activity null");
			return;
		}

		mActivity = activity;
		BannerActivity.getInstance().showBanner(mActivity,callback);

	}

	public void onHandInterstitial(final Activity activity, final InterstitialCallback callback) {

		Log.i(TAG, String.format("%s onHandInterstitial", activity));
		if (activity == null) {
			showError("onHandBanner activity null");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InterstitialActivity.getInstance().initInterstitial(activity,callback);
			}
		});

	}

	public void onHandLoadRewardedAd(final Activity activity, final String userId){
		Log.i(TAG, String.format("%s onHandLoadRewardedAd", getActivityName(activity)));
		this.userId = userId;
		// activity must not be null, because runOnUiThread is called on it directly. The load
		// result arrives later through the callback, so a show attempted right after this call can
		// still find isLoad false.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RewardVideoActivity.getInstance().loadRewardedAd(activity, userId, new LoadCallback() {
					@Override
					public void onVideoLoadSucceed() {
						isLoad = true;
					}

					@Override
					public void onVideoFailed(String s) {
						isLoad = false;
						message = s;


					}
				});

			}
		});
	}

	public void onHandRewardVideo(final Activity activity,final String advScene, final VideoCallback videoCallback) {
		Log.i(TAG, String.format("%s onHandRewardVideo", activity));
		// The wrapper below forwards to the parameter, so a later call does not take over the
		// events of a show still in progress.
		isUpLog = SdkConstant.getInstance().getIsuplog();
		if (activity == null) {
			showError("onHandBanner activity null");
			return;
		}
		if (!isLoad){
			// Not loaded: the attempt is reported with code 2, and the caller gets the last load
			// failure text (null if none has happened yet) and a long toast.
			CountUpload.getInstance().init(activity,userId,advScene,2, isUpLog).execute();
			videoCallback.onVideoError(message);
			Log.i(TAG,"视频未加载成功撒:"+message);
			Toast.makeText(activity,"视频正在拼命加载中，请稍等一分钟或者切换更好的网络！",Toast.LENGTH_LONG).show();
			return;
		}
		// This show uses up the loaded ad, so the next one needs a new load.
		isLoad = false;

		runOnUiThread(activity, new Runnable() {
				@Override
				public void run() {
						// Code 1 is sent before the show starts. The wrapper then sends 3 on show,
						// 2 on error, 5 when unfinished and 4 when complete, each before the
						// caller's callback runs. Clicks are passed on without a report.
						CountUpload.getInstance().init(activity,userId,advScene,1, isUpLog).execute();
						RewardVideoActivity.getInstance().showReward(activity,new VideoCallback(){
							@Override
							public void onVideoSucceedShow() {
								CountUpload.getInstance().init(activity,userId,advScene,3, isUpLog).execute();
								videoCallback.onVideoSucceedShow();
							}

							@Override
							public void onVideoClick() {
								videoCallback.onVideoClick();
							}

							@Override
							public void onVideoError(String s) {
								CountUpload.getInstance().init(activity,userId,advScene,2, isUpLog).execute();
								videoCallback.onVideoError(s);
							}

							@Override
							public void onVideoUnfinished() {
								CountUpload.getInstance().init(activity,userId,advScene,5, isUpLog).execute();
								videoCallback.onVideoUnfinished();
							}

							@Override
							public void onVideoComplete() {
								CountUpload.getInstance().init(activity,userId,advScene,4, isUpLog).execute();
								videoCallback.onVideoComplete();
							}
						});
				}
			});
	}

	public void onCloseVideo(){

	}
	public void onStop(Activity activity) {
		Log.i(TAG, String.format("%s onStop", getActivityName(activity)));
		try {
			// plugin is null until onApplicationCreate has created it. This and every forward
			// below print the resulting exception, or any plugin failure, rather than throwing it.
			plugin.onStop(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, String.format("%s onDestroy", getActivityName(activity)));
		try {
			plugin.onDestroy(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onResume(Activity activity) {
		Log.i(TAG, String.format("%s onResume", getActivityName(activity)));
		try {
			plugin.onResume(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onPause(Activity activity) {
		Log.i(TAG, String.format("%s onPause", getActivityName(activity)));
		try {
			plugin.onPause(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onStart(Activity activity) {
		Log.i(TAG, String.format("%s onStart", getActivityName(activity)));
		try {
			plugin.onStart(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, String.format("%s onRestart", getActivityName(activity)));
		try {
			plugin.onRestart(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, String.format("%s onNewIntent", getActivityName(activity)));
		try {
			plugin.onNewIntent(activity, intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, String.format("%s onActivityResult", getActivityName(activity)));
		try {
			plugin.onActivityResult(activity, requestCode, resultCode,data);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	void showError(String error) {
		Log.e(TAG, error);
	}

	/**
	 * Keeps the simple class name. For example, "com.example.push.MainActivity" gives
	 * "MainActivity", and a name with no dot gives index -1 and so the whole name.
	 */
	private String getActivityName(Activity activity) {
		if (activity == null) return "null activity";
		String clsName = activity.getClass().getName();
		int index = clsName.lastIndexOf(".");
		return clsName.substring(index + 1 ,clsName.length());
	}
	private void runOnUiThread(Activity activity,Runnable runnable){
		try {
			// Exceptions thrown while posting are printed, not passed to the caller.
			activity.runOnUiThread(runnable);
		}catch (Exception e){e.printStackTrace();}
	}
}
