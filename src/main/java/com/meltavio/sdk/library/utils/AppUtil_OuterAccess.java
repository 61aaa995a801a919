/*
 * Values the meltavio library hands to outside code: the app id of the ad config, the channel of
 * the manifest, and a log file on the SD card for errors.
 */
package com.meltavio.sdk.library.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.zenneto.mutisdk.util.HandUtil;

import java.io.File;
import java.io.FileWriter;

public class AppUtil_OuterAccess {
    private static final String TAG = "AppUtil_OuterAccess";
    public static final String LOG_FILE = "meltavio_log.txt";

    public static String getHmAppid(Context context) {
        return HandUtil.getData((Application) context.getApplicationContext(), "appid");
    }

    public static String getChannelId(Context context) {
        return HandUtil.getStringMetaData(context, "hand_channelid");
    }

    /**
     * Logs msg and appends it, with its level, to LOG_FILE on the SD card when there is one.
     */
    public static void writeLog2File(String msg, int level) {
        LogUtil.i(TAG, msg);
        if (!SDCardUtil.isSDCardAvailable()) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), LOG_FILE), true);
            writer.write(level + " " + msg + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
