/*
 * The meltavio library's Application: it keeps PermissionWorker told of the activity in front.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Application;

import com.meltavio.sdk.library.permission.PermissionWorker;

public class HandApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(PermissionWorker.getInstance());
    }
}
