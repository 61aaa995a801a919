/*
 * Concrete plugin that ZenneToSdk creates by reflection. At application start it reads the
 * "isuplog" setting into SdkConstant, initialises InitActivity and marks RewardVideoActivity as
 * initialised, then relays every activity lifecycle hook to InitActivity. Its pushInit reports
 * success at once.
 */
package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.plugins.InitActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;
import com.zenneto.mutisdk.upload.SdkConstant;
import com.zenneto.mutisdk.util.HandUtil;

public class ZenneToInit extends ZenneToPlugin{

    private String isuplog;
    @Override
    protected void pushInit(Activity activity, InitCallback initCallback) {
        // Success is reported synchronously, without using the activity.
        initCallback.onInitSucceed();
    }

    @Override
    protected void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        Log.i("ZenneToSdk", "========ZenneToInit onApplicationCreate==============");
        isuplog = HandUtil.getData(application,"isuplog");
        // Integer.valueOf throws if the stored text is null or not a decimal integer. The
        // exception reaches ZenneToSdk.onApplicationCreate, which logs it, so the plugin stays
        // set there but the two init calls below are skipped.
        SdkConstant.getInstance().setIsuplog(Integer.valueOf(isuplog));
        InitActivity.getInstance().pushInit(application);
        RewardVideoActivity.getInstance().setInitSdk(true);
    }
    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        InitActivity.getInstance().onResume(activity);
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        InitActivity.getInstance().onStop(activity);
    }

    @Override
    protected void onPause(Activity activity) {
        super.onPause(activity);
        InitActivity.getInstance().onPause(activity);
    }

    @Override
    protected void onStart(Activity activity) {
        super.onStart(activity);
        InitActivity.getInstance().onStart(activity);
    }

    @Override
    protected void onRestart(Activity activity) {
        super.onRestart(activity);
        InitActivity.getInstance().onRestart(activity);
    }

    @Override
    protected void onDestroy(Activity activity) {
        super.onDestroy(activity);
        InitActivity.getInstance().onDestroy(activity);
    }
}
