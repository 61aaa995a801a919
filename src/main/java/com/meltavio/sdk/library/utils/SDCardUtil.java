package com.meltavio.sdk.library.utils;

import android.os.Environment;

public class SDCardUtil {
    public static boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
