/*
 * Reports an ad action event to the statistics endpoint. Callers set up the shared instance with
 * init, which returns it for chaining, and then call execute. execute does nothing unless isUp is
 * 1. Otherwise it posts a JSON body of app id, channel id, user id, scene and action type on a
 * background thread and only logs the reply.
 */
package com.zenneto.mutisdk.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.HttpCallback;
import com.zenneto.mutisdk.util.HttpTool;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONObject;

public class CountUpload {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CountUpload instance = null;//确保多线程情况下，只被实例化一次
    private Activity activity;
    private String userId;
    private String advScene;
    private int advAction;//行为类型
    private int isUp;//是否上报，1 为上报

    private CountUpload() {

    }

    public static CountUpload getInstance() {
        if (instance == null) {
            synchronized (CountUpload.class) {
                if (instance == null)
                    instance = new CountUpload();
            }
        }
        return instance;
    }

    /**
     * Overwrites every field of the single shared instance, so each execute sends whatever the
     * latest init stored.
     */
    public CountUpload init(Activity activity, String userId, String advScene, int advAction,int isUp) {
        this.activity = activity;
        this.userId = userId;
        this.advScene = advScene;
        this.advAction = advAction;
        this.isUp = isUp;
        return this;
    }


    @SuppressLint("HandlerLeak")
    public void execute() {
        if (isUp != 1){
            Log.i("ZenneToSdk", "=======上报已关闭===="+isUp);
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            // The app and channel ids are read through the activity, so init must have set it
            // first.
            requestJson.put("appId", AppUtil_OuterAccess.getHmAppid(activity));
            requestJson.put("channelId", AppUtil_OuterAccess.getChannelId(activity));
            requestJson.put("userId", userId);
            requestJson.put("advScene", advScene);
            requestJson.put("advAction", advAction);
            Log.i("ZenneToSdk", "=======视频统计请求参数===="+requestJson.toString());
            HttpTool.postJson(SdkConstant.advActionUrl, requestJson.toString(), new HttpCallback() {
                @Override
                public void onResponse(String response) {
                    Log.i("ZenneToSdk", "统计结果:" + response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
