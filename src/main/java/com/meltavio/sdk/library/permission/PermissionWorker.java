/*
 * Asks for the app's runtime permissions on the activity in front. HandApplication registers it
 * for the activity callbacks, which keep that activity.
 */
package com.meltavio.sdk.library.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance serves as the application's lifecycle callbacks, so the activity field
 * follows the activity that execute asks through.
 */
public class PermissionWorker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "PermissionWorker";
    /**
     * Every request passes this code, so the activity's permission result arrives under 100.
     */
    public static final int REQUEST_CODE = 100;
    private static PermissionWorker mInstance = null;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * The most recently resumed activity; null before any resume or once that activity is
     * destroyed; pausing does not clear it.
     */
    private Activity activity;

    /**
     * Lazy creation is synchronized, so concurrent first calls still share the one instance that
     * receives the callbacks.
     */
    public static synchronized PermissionWorker getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionWorker();
        }
        return mInstance;
    }

    /**
     * Requests those of the app's runtime permissions that are not granted yet; with nothing
     * missing, or no activity in front, it only logs.
     */
    public void execute() {
        // With no activity resumed yet, or after the stored one was destroyed, nothing is
        // requested.
        if (activity == null) {
            Log.i(TAG, "no activity");
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only permissions not yet granted are collected, in the order of PERMISSIONS.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Log.i(TAG, "request " + missing);
        // With everything granted no request is made at all.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an older activity after a newer one has resumed leaves the newer one as the
        // target.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
