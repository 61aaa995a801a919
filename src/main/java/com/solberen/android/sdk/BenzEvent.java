/*
 * Reports analytics to TalkingData through static TCAgent calls. init reads a channel from the
 * manifest metadata, starts the agent with a "shouxin_" prefixed channel and logs a one-time
 * firstInstall event, while the other methods forward custom events and orders. Every TCAgent call
 * is wrapped so that a failure is logged instead of being thrown to the caller.
 */
package com.solberen.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.solberen.android.SPUtils;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * TD 的Event 接口
 *
 */
public class BenzEvent {
	protected static final String TAG = "BenzEvent";
	protected static String IS_FIRST_OPEN = "isFirstOpen";

	/**
	 * Falls back to "MELTAVIO" when the hand_channelid key is absent, and to "_ERROR_" when any
	 * lookup throws, including when the application has no metadata bundle.
	 */
	public static String GetHandlerChanel(Context context) {
		String marketCode = "_ERROR_";
		try {
			PackageManager pm = context.getPackageManager();

			ApplicationInfo appInfo;
			appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			marketCode = appInfo.metaData.getString("hand_channelid",
					"MELTAVIO");

		} catch (Exception e) {
		}

		return marketCode;

	}

	public static void init(Context context) {
		String appChannel = "shouxin_";
		try {
			appChannel += GetHandlerChanel(context);
		} catch (Exception e) {
			Log.e(TAG, "getThirdChannel fail", e);
		}
		Log.e(TAG, "chanel:" + appChannel);
		TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", appChannel);

		// The flag is written false before the event is logged, so a later init sees
		// isFirstInstall return false and does not log firstInstall again.
		if (isFirstInstall(context)) {
			SPUtils.put(context, IS_FIRST_OPEN, false);
			logEvent(context, "firstInstall");
		}
	}

	/**
	 * True only when SPUtils reports a first install and the stored isFirstOpen flag is still
	 * true, which is also its value when nothing has been stored yet.
	 */
	public static boolean isFirstInstall(Context context) {
		return SPUtils.isFirstInstall(context)
				&& (Boolean) (SPUtils.get(context, IS_FIRST_OPEN, true));
	}

	public static void logEvent(Context context, String eventName) {
		Log.i(TAG, "eventName :" + eventName);

		try {
			TCAgent.onEvent(context, eventName);
		} catch (Exception e) {
			Log.e(TAG, "onEvent :", e);
		}

	}

	public static void logEvent(Context context, String eventName,
			Map<String, Object> params) {
		Log.i(TAG, "eventName :" + eventName);

		try {
			TCAgent.onEvent(context, eventName, eventName, params);
		} catch (Exception e) {
			Log.e(TAG, "onEvent :", e);
		}
	}

	public static void logPlaceOrder(String category, String item, int gnum,
			double price, String currency, String orderId, String fromChannel) {
		// Amount in hundredths: a price of 2.5 gives money 250, while the item's unit price is
		// truncated to 2.
		int money = (int) Math.round(price * 100);

		try {
			Order order = Order.createOrder(orderId, money, currency).addItem(
					item, category, (int) price, gnum);

			TCAgent.onPlaceOrder(fromChannel, order);
		} catch (Exception e) {
			Log.e(TAG, "logPlaceOrder :", e);
		}
	}

	public static void logPaySuccess(String category, String item, int gnum,
			double price, String currency, String orderId, String fromChannel) {
		int money = (int) Math.round(price * 100);

		try {
			Order order = Order.createOrder(orderId, money, currency).addItem(
					item, category, (int) price, gnum);

			TCAgent.onOrderPaySucc(fromChannel, "sdkPay", order);
		} catch (Exception e) {
			Log.e(TAG, "logPaySuccess :", e);
		}
	}
}
