/*
 * Base bridge between a Unity game and native platform SDKs, where most methods are empty or
 * default hooks. The U3d* callbacks report results back to Unity by calling
 * UnityPlatformDelegate.sendMessage with a notification name and a map or a string. The lifecycle
 * methods keep contextActivity pointing at the current Activity, which goURL, DialogExit and
 * BJRestartGame later use, so one of them or setActivity must run before those. Login state lives
 * in isLogined: the login-success callback sets it, and logout, login failure and invokeSDKMethod
 * clear it.
 */
package com.solberen.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnityPlatformSDK {

    public final static int VAL_CLOSE = 0;
    public final static int VAL_OPEN = 1;

    private static final String TAG = "UnityPlatformSDK";
    protected Activity contextActivity;
    /**
     * Set by initSDK and sent to Unity as the accountType string after a successful login.
     */
    protected int sdkType = 0;
    protected boolean isDebug = false;
    protected boolean isLogined = false;
    protected int bindPhone = VAL_OPEN;//0表示未绑定，1表示已经绑定
    protected int bindSdkUserid = VAL_OPEN;//0表示未绑定，1表示已经绑定
    protected boolean isPlayAd = false;
    /**
     * Starts as "Unknow" and is replaced by the param of invokeSDKMethod command 30002.
     */
    protected String User_Id = "Unknow";

    public void setActivity(Activity context) {
        this.contextActivity = context;
    }

    public Activity getActivity() {
        return this.contextActivity;
    }

    public void setScreenOrientation(int pScreenOrientation) {

    }

    public void setLanguage(String language) {
    }

    public void initSDK(int accountType) {
        this.sdkType = accountType;
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    /**
     * Returns false without reading the isLogined field.
     */
    public boolean isLogined() {
        return false;
    }

    public void login() {
    }

    public void logout() {
    }

    public void switchAccount() {
    }

    public void uniPay(String transKey) {
        Log.i(TAG, "uniPay content: " + transKey);
    }

    public void pay(String orderSn, String itemId) {
        Log.i(TAG, "pay orderId:" + orderSn + " itemId:" + itemId);
    }

    public void payConfirm(String category, String itemId, double amount, String orderSn) {

    }

    /**
     * Commands 9999 and 30001 both clear isLogined, and 30001 also schedules a restart. Command
     * 30002 stores param as User_Id, and any other command is ignored.
     */
    public void invokeSDKMethod(int cmd, String param) {
        if (SystemConstant.SDK_INVOKE_LOGIN_FAIL == cmd) {
            isLogined = false;
        } else if (SystemConstant.SDK_RESTART_GAME == cmd) {
            isLogined = false;
            BJRestartGame();
        } else if (SystemConstant.SET_USER_ID == cmd) {
            User_Id = param;
        }
    }

    public void goToStore(String pkgName) {
    }

    /**
     * If no installed app can handle the URI, the exception is swallowed and nothing happens.
     */
    public void goURL(String uriStr) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        try {
            contextActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    public void loadAppShop(String IsBuyApp) {
    }

    public String getThirdChannel() {
        return "";
    }

    public void bugReport(String dis) {
    }

    public void share(String shareText, String imgPath) {
    }

    public void enterAppBBS(String url) {
    }

    public void onSaveInstanceState(Bundle instanceState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onBackPressed() {

    }

    public String getPushToken() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void confirmExit(int iState) {

    }

    /**
     * A state of 1 leaves the exit to Unity by sending result command 10001. Any other value shows
     * a native confirmation dialog on contextActivity, where the positive button calls exit and
     * the negative button only closes the dialog.
     */
    public void DialogExit(int iState) {
        Log.i(TAG, "DialogExit:" + iState);

        if (iState == 1) {
            U3dSendResultForConfirmExitCallback();
        } else {
            new AlertDialog.Builder(contextActivity)
                    .setTitle("提示")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    exit();
                                }
                            })
                    .setNegativeButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
        }

    }

    public void exit() {
        UnityPlatformDelegate.sendMessage("kNdGameCenterExit", "");
    }

    public void bindPhone(int iChannelId, boolean isBindMobile) {

    }

    public void onBindSdkUserId(String sdkUserId) {
    }

    public int getCameraPermission() {
        return -1;
    }

    public void setCameraPermission() {
    }

    public void stat(int ad_id, String desc) {
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getBindSdkUserid() {
        return bindSdkUserid;
    }

    public void nameVerify(String user, String id) {
    }

    public boolean IsPlayAd() {
        return isPlayAd;
    }

    public void enterPlatform(String userId) {
    }

    public void ShowZhiyouUserCenter() {

    }

    public boolean IsZhiyouShowUserCenter() {
        return false;
    }

    public boolean IsZhiyouShowSwitchAccount() {
        return false;
    }

    public void ShowZhiyouSwitchAccount() {
    }

    public void onConfigurationChanged(Configuration pNewConfig) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onHandLoadRewardedAd(String thirdId) {
    }

    public void onPlayAd(int ad_id, String desc) {

    }

    /**
     * Each lifecycle hook stores the given Activity, so later dialogs and intents use the one
     * currently running.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
    }

    public void onStart(Activity activity) {
        setActivity(activity);
    }

    public void onRestart(Activity activity) {
        setActivity(activity);
    }

    public void onPause(Activity activity) {
        setActivity(activity);
    }

    public void onResume(Activity activity) {
        setActivity(activity);
    }

    public void onStop(Activity activity) {
        setActivity(activity);
    }

    public void onDestroy(Activity activity) {
        setActivity(activity);
    }

    /**
     * Returns null for text that is not a valid JSON object. The error is only logged, so callers
     * must check for null.
     */
    public JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return jsonObject;
    }

    public void U3dSendResultCallback(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kResultNotification", map);
    }

    /**
     * Sends {"cmd": 10001} as a kResultNotification, which is the path DialogExit takes when its
     * state is 1.
     */
    public void U3dSendResultForConfirmExitCallback() {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", SystemConstant.CMD_CONFIRM_EXIT);
        U3dSendResultCallback(map);
    }

    /**
     * A null map is replaced by an empty one. The channel key is then written into the caller's
     * map, overwriting any existing channel value, and getThirdChannel yields an empty string in
     * this class.
     */
    public void U3dSDKInitFinishCallback(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("channel", getThirdChannel());

        UnityPlatformDelegate.sendMessage("kSDKInitFinishNotification", map);
    }

    /**
     * Sets isLogined before notifying Unity and packs the user details under userId, userName,
     * imageUrl and accountType, the last being sdkType as a string, for example "0" when initSDK
     * was never called.
     */
    public void U3dLoginSuccessCallback(String userId, String username,
                                        String imageUrl) {
        isLogined = true;
        Log.d(TAG, "loginSuccessCallback----userId: " + userId + " userName: "
                + username + " type: " + sdkType);

        Map<String, Object> val = new HashMap<>();
        val.put("userId", userId);
        val.put("userName", username);
        val.put("imageUrl", imageUrl);
        val.put("accountType", sdkType + "");

        U3dLoginCallabck(val);
    }

    /**
     * A failed login reaches Unity as the same kLoginNotification, carrying a null map.
     */
    public void U3dLoginFailCallback() {
        isLogined = false;
        U3dLoginCallabck(null);
    }

    public void U3dLoginCallabck(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kLoginNotification", map);
    }

    public void U3dSwitchWaitLayerCallback(int open) {
        Map<String, Object> map = new HashMap<>();
        map.put("open", open);
        UnityPlatformDelegate.sendMessage("kSwitchWaitLayerNotification", map);
    }

    public void U3dBenjiePaySuccessCallabck(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kBenjiePaySuccessNotification", map);
    }

    public void U3dThirdPaySuccessCallabck(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kThirdPaySuccessNotification", map);
    }

    /**
     * Besides clearing login state, bindSdkUserid is reset to its starting value VAL_OPEN before
     * Unity is told the player left the platform.
     */
    public void U3dLoginOutCallback() {
        isLogined = false;
        bindSdkUserid = VAL_OPEN;
        UnityPlatformDelegate.sendMessage("kLeavePlatformNotification", "");
    }

    /**
     * The work is posted to the main looper so that it runs on the UI thread whatever thread calls
     * this, and contextActivity must already be set.
     */
    public void BJRestartGame() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Schedule a relaunch of the app shortly, then exit
                Intent intent = contextActivity.getPackageManager()
                        .getLaunchIntentForPackage(contextActivity.getApplicationContext().getPackageName());
                // Request code 223344 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
                // with the same code, so repeated restarts leave only one relaunch scheduled.
                PendingIntent restartIntent = PendingIntent.getActivity(contextActivity.getApplicationContext(), 223344, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager mgr = (AlarmManager) contextActivity.getApplicationContext()
                        .getSystemService(Context.ALARM_SERVICE);
                // The RTC wall-clock alarm fires 100 ms from now, and exit is sent to Unity
                // afterwards, so the relaunch is already scheduled when the game shuts down.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
                exit();
            }
        });


    }

    /**
     * Forwards the map unchanged under kSessionInvalidNotification, like the other payment and
     * shop callbacks, each of which uses its own notification name.
     */
    public void U3dSessionInvalidCallabck(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kSessionInvalidNotification", map);
    }

    public void U3dLoadAppShopCallabck(Map<String, Object> map) {
        UnityPlatformDelegate.sendMessage("kLoadAppShopNotification", map);
    }

    public void U3dSendStatNotification(String data) {
        UnityPlatformDelegate.sendMessage("kSendStatNotification", data);
    }
}
