/*
 * Plays Unity's part on the running game activity: creates the ShouXin bridge and calls it as
 * Unity's C# does, then calls BenjieQuick's own Unity methods. What Unity receives is printed as
 * "I/Unity: BenjieObject.<notification>(<json>)". The player's part (consent, account name) is
 * played through the screens. Last, the game opens the share popup and the player taps 微信好友.
 * Not a test: run it with the README's example command.
 */
package com.shouxin.mqyy;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavio.sdk.library.share.NativeSharePop;
import com.solberen.android.sdk.BenjieQuick;
import com.solberen.android.sdk.BenjieShouXin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void play() throws Exception {
        StartApp.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), BenjieQuick.class.getName()));
        StartApp.tap("同意");
        StartApp.tap("同意");
        BenjieQuick game = (BenjieQuick) StartApp.current;

        System.out.println("== Unity: new BenjieShouXin(), onCreate, login");
        BenjieShouXin sdk = new BenjieShouXin();
        sdk.onCreate(game, null);
        sdk.login();
        StartApp.run();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) login.findViewById(android.R.id.custom)).getChildAt(0))
                .setText(System.getProperty("user", "player1"));
        StartApp.tap("确定");

        System.out.println("== Unity: onHandLoadRewardedAd, onPlayAd(3)");
        sdk.onHandLoadRewardedAd("shop");
        StartApp.run();
        sdk.onPlayAd(3, "shop");
        StartApp.run();

        System.out.println("== Unity: uniPay");
        sdk.uniPay(System.getProperty("pay", "{\"price\":6.0,\"itemId\":\"gem60\",\"itemName\":\"60钻石\","
                + "\"orderNo\":\"NO1001\",\"roleId\":\"r1\",\"serverId\":\"1\",\"serverName\":\"一区\","
                + "\"orderItem\":\"60 钻石\",\"orderSign\":\"sign\",\"payType\":1}"));
        StartApp.run();

        System.out.println("== Unity: BenjieQuick.onHandLoadRewardedAd, onPlayAd(3)");
        game.onHandLoadRewardedAd("");
        StartApp.run();
        game.onPlayAd(3, "");
        StartApp.run();

        System.out.println("== game: new NativeSharePop(0, …), showAtLocation, tap 微信好友");
        String[] share = System.getProperty("share", "一起来玩,快来和我一起玩吧").split(",", 2);
        NativeSharePop pop = new NativeSharePop(0, game, share[0], share.length > 1 ? share[1] : "", "", "", "", null);
        pop.setSharePop(pop);
        pop.showAtLocation(game.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.getContentView().findViewById(R.id.id_sdk_share_WX).performClick();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        if (chooser != null) {
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("== share: " + send.getAction() + " " + send.getType() + " [" + send.getStringExtra(Intent.EXTRA_TEXT) + "]");
        }
        StartApp.show();
    }
}
