/*
 * Static helpers for reading app configuration: a properties file under assets, manifest meta-data
 * values, and posting work to an activity's UI thread. Each helper catches its own failures and
 * returns a fallback instead of throwing.
 */
package com.zenneto.mutisdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HandUtil {
	public static String CONSTANS_SDK_CONFIG = "config/constans.properties"; // 要用斜線(/)

    public static String getData(Application application, String key) {

		// Opens and parses the asset again on every call; nothing is cached.
		Properties properties = readProperties(application, CONSTANS_SDK_CONFIG);
		if (properties == null) {
			return null;
		}
		// The key doubles as the default, so a missing key returns its own name; for example,
		// getData(app, "appid") yields "appid".
		return properties.getProperty(key, key);
	}

	public static Properties readProperties(Context context, String path) {
		Properties properties = null;
		try (InputStream inputStream = context.getResources().getAssets()
					.open(path)) {
			properties = new Properties();
			properties.load(inputStream);
		} catch (IOException e) {
			// Any read failure, including a missing asset, yields null rather than an exception.
			properties = null;
		}
		return properties;
	}

	//获取Meta-data的Int值
	public static int getIntMetaData(Context context,String key){
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing key gives 0, and any failure, such as having no meta-data bundle at all,
			// also returns 0.
			return appInfo.metaData.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	//获取Meta-data的String值
	public static String getStringMetaData(Context context, String key){
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	public static void runOnUiThread(Activity activity, Runnable action){
		try{
			activity.runOnUiThread(action);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
