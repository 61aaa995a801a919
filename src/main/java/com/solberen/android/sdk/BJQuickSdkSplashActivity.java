/*
 * When the inherited splash flow stops, this splash screen opens BenjieQuick and then finishes
 * itself.
 */
package com.solberen.android.sdk;

import android.content.Intent;
import android.util.Log;

import com.shunshuixiaomi.GameSplashActivity;

public class BJQuickSdkSplashActivity extends GameSplashActivity {
    public BJQuickSdkSplashActivity() {
        Log.i("BenJieQuick", "BJQuickSdkSplashActivity: ");
    }

    @Override
    public int getBackgroundColor() {
        // As an Android ARGB int, 0 is fully transparent.
        return 0;
    }

    @Override
    public void onSplashStop() {
        Log.i("BenJieQuick", "onSplashStop: ");
        Intent splashIntent = new Intent(this, BenjieQuick.class);
        startActivity(splashIntent);
        finish();
    }

}
