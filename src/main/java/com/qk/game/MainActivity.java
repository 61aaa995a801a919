/*
 * The game activity of the Xiaomi channel. Until the player agrees to the privacy terms
 * (isFirstUse), it shows them with an agree button, whose handler agreePrivacy stores the consent
 * and lets the game start.
 */
package com.qk.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.shouxin.mqyy.R;

public class MainActivity extends Activity {
    private static final String PREFS = "qk_game";
    private static final String KEY_AGREED = "privacy_agreed";
    protected boolean isFirstUse = true;
    /**
     * The channel user's id, null while no user is known.
     */
    protected String userId_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstUse = !getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
        if (isFirstUse) {
            setContentView(R.layout.qk_privacy);
        } else {
            setContentView(new FrameLayout(this));
        }
    }

    public void agreePrivacy(View v) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
        isFirstUse = false;
        setContentView(new FrameLayout(this));
    }

    public String getUserId_2() {
        return userId_2;
    }
}
