/*
 * The game's main activity, which gates ad SDK startup behind a stored consent flag. Until the
 * user agrees, it shows a non-cancelable dialog at the bottom of the screen, then hands itself to
 * the XiaomiAdMgr singleton. Unity-facing methods onHandLoadRewardedAd and onPlayAd forward to
 * that manager. The static helpers post work to the main looper and send JSON results back to the
 * Unity object BenjieObject.
 */
package com.solberen.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qk.game.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class BenjieQuick extends MainActivity {
    String TAG = "BenjieQuick";
    /**
     * Kept so that the anonymous dialog listeners and InitAd can pass this activity to
     * AlertDialog.Builder and XiaomiAdMgr.
     */
    BenjieQuick activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before InitAd, whose dialog builder and callbacks read it.
        activity = this;
        // When isFirstUse is true, InitAd runs later through agreePrivacy.
        if(!isFirstUse){
            InitAd();
        }

    }

    public void onHandLoadRewardedAd(String clickSource){
        // Preloads a reward video. XiaomiAdMgr ignores this until its SDK init has succeeded, and
        // starts no request unless it is idle.
        XiaomiAdMgr.getInstance().loadAd(this);
    }

    public void onPlayAd(int type,String clickSource){
        // Shows a loaded ad, or marks a pending play and requests one. The outcome reaches Unity
        // as kResultNotification, with state 0 on reward and 1 on failure.
        XiaomiAdMgr.getInstance().PlayAd(this);
    }

    void InitAd(){
        // The preferences are loaded here so that mSharedPreferences is set before the Agree click
        // handler writes to it.
        mSharedPreferences = getSharedPreferences(PRIVACY_FILE, Context.MODE_PRIVATE);
        // The default of false means that a first run with no stored key shows the dialog.
        boolean isAgreed = mSharedPreferences.getBoolean(PRIVACY_KEY, false);
        if(!isAgreed){ //未同意
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("用户须知");
            dialog.setMessage("在使用" + "本应用的过程中，我们将联网并向您申请以下权限：" + '\n' + "储存权限，用于游戏更新和游戏数据保存。" + '\n' + "手机状态权限，用于推送游戏信息和游戏活动等。" + '\n' + "MAC地址信息，MAC地址能够有效证明您的身份，" + '\n' + "您在登录时需要设备MAC地址进行账号的安全校验。");
            dialog.setIcon(R.mipmap.app_icon);
            dialog.setCancelable(false);
            dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // Once true is stored, later InitAd calls skip the dialog and go straight to
                    // ad init.
                    editor.putBoolean(PRIVACY_KEY, true);

                    editor.apply();
                    // Ad init happens only after consent is stored.
                    XiaomiAdMgr.getInstance().init(activity);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining ends the whole process without initializing ads.
                    System.exit(0);
                    dialog.dismiss();
                }
            });

            // The dialog is created rather than shown directly, so its window gravity and width
            // can be changed before show.
            AlertDialog dl = dialog.create();
            Window window = dl.getWindow();
            window.setGravity(Gravity.BOTTOM);
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = dl.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Uses the display width in pixels. Combined with bottom gravity, the dialog spans the
            // bottom edge of the screen.
            lp.width = d.getWidth(); // 宽度为屏幕宽度
            dl.getWindow().setAttributes(lp);
            dl.show();
        }
        else{ //同意了
            XiaomiAdMgr.getInstance().init(activity);
        }
    }

    @Override
    public void agreePrivacy(View v) {
        super.agreePrivacy(v);
        // Runs InitAd after the base class handles the agreement. This is the path used when
        // onCreate skipped InitAd.
        InitAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void U3dInvokeSDKMethod(final int sdkType,  String packageAndParams){

        // The switch runs later on the main thread, not on the caller's thread.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                switch (sdkType){
                    case SystemConstant.SDK_TYPE_BENZEVENT_CUSTOM_PARAM:{  //自定义统计事件 带参数
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        });
    }

    public void U3dStat(final int control,  String params){
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                switch (control){
                    case 1:{

                        break;
                    }
                    default:{
                        break;
                    }

                }
            }
        });
    }



    /**
     * Creates a new Handler on the main looper for each call. post always queues the runnable, so
     * it runs later even when called from the main thread.
     */
    public static void runInMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void SendMsg(String method,String params){
        // Uses Unity's message bridge: method names the C# method on the BenjieObject GameObject,
        // and params is its single string argument.
        UnityPlayer.UnitySendMessage("BenjieObject",method,params);
    }

    /**
     * Returns JSON text for a non-empty map, or an empty string for a null or empty map. Example:
     * {cmd=10006, state=0} gives {"cmd":10006,"state":0}, with key order following the HashMap.
     */
    public static String toUnityParams(Map<String,Object> map){
        String params = "";
        if(map != null && map.size() > 0){
            params = new JSONObject(map).toString();
        }

        return params;
    }

    /**
     * File and key that hold the consent flag. Changing either makes existing installs show the
     * dialog again.
     */
    private static final String PRIVACY_FILE = "privacy_file";
    private static final String PRIVACY_KEY = "privacy_key";
    private SharedPreferences mSharedPreferences;
}
