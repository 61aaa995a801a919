/*
 * Application entry point that starts the analytics layer before the parent application's own
 * setup, then notifies the ad SDK.
 */
package com.solberen.android.sdk;

import android.util.Log;

import com.zenneto.mutisdk.library.api.ZenneToSdk;
import com.meltavio.mutisdk.library.api.HandApplication;

public class ShouXinApplication extends HandApplication {
	@Override
	public void onCreate() {
		Log.e("BenzEvent", "ShouXinApplication onCreate");
		// Failures in analytics setup are only logged, so they cannot stop start-up.
		try {
			BenzEvent.init(getApplicationContext());
		} catch (Exception e) {
			Log.e("BenzEvent", "logPayment :", e);
		}

		super.onCreate();
		ZenneToSdk.getInstance().onApplicationCreate(this);
	}
}
