/*
 * Small SharedPreferences helpers: a Boolean is stored as a boolean, anything else as its text;
 * get reads back with the default's type.
 */
package com.solberen.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * True while the installed package has never been updated: an update moves lastUpdateTime
     * past firstInstallTime.
     */
    public static boolean isFirstInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (Exception e) {
            return true;
        }
    }
}
