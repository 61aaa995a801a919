package com.meltavio.sdk.library.utils;

import android.content.Context;

public class AppUtil {
    /**
     * The resource id of name, of the given type (layout, id, style, mipmap...) in packageName;
     * 0 when there is none.
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
