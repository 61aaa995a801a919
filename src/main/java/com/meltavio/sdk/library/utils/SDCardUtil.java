/*
 * Reports true only while the external storage state equals MEDIA_MOUNTED.
 */
package com.meltavio.sdk.library.utils;

import android.os.Environment;

public class SDCardUtil {
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
