/*
 * Base for SDK plugins. Every lifecycle hook does nothing by default, so a subclass overrides only
 * what it needs, and pushInit is the one method it must supply. ZenneToSdk holds one instance and
 * forwards its calls here.
 */
package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenneto.mutisdk.callback.InitCallback;

public abstract class ZenneToPlugin {

    protected  void onApplicationCreate(Application application){}
    protected  void onStop(Activity activity){}
    protected  void onDestroy(Activity activity){}


    protected  void onResume(Activity activity){}
    protected  void onPause(Activity activity){}
    protected  void onStart(Activity activity){}
    protected  void onRestart(Activity activity){}
    protected  void onNewIntent(Activity activity, Intent intent){}
    protected  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){}

    protected abstract void pushInit(Activity activity, InitCallback initCallback);
}
