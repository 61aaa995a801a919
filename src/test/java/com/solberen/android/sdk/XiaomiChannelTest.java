/*
 * Robolectric tests run the splash and game activities through consent, ad load and ad play. They
 * check the results only through side effects: XMAD log lines, logged result notifications, shown
 * dialogs and saved preferences. Each test starts from a cleared XiaomiAdMgr singleton and gets
 * back the AdConfig ids it may change, so tests do not leak state into each other. The helpers
 * consent, start and started set the two stored consent flags and launch the game activity. Tests
 * idle the main looper before counting, so that posted work has run.
 */
package com.solberen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.shunshuixiaomi.GameSplashActivity;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelTest {
    /**
     * These are matched as substrings of XMAD messages by logs(); the count of LOADED lines is the
     * number of ad loads that have succeeded so far.
     */
    private static final String LOADED = "广告请求成功";
    private static final String FAILED = "广告请求失败";
    private static final String NO_INIT = "广告初始化失败";
    /**
     * These hold the AdConfig values from before the test, written back in tearDown because some
     * tests overwrite them.
     */
    private String appId;
    private String posId;

    @Before
    public void setUp() {
        // The manager is a static singleton, so clearing _instance makes each test build a new one
        // rather than inherit a loaded ad or init state.
        ReflectionHelpers.setStaticField(XiaomiAdMgr.class, "_instance", null);
        appId = AdConfig.appId;
        posId = AdConfig.videoPosId;
    }

    @After
    public void tearDown() {
        AdConfig.appId = appId;
        AdConfig.videoPosId = posId;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores agreed as privacy_agreed in qk_game and consent as privacy_key in privacy_file;
     * commit writes synchronously, so the flags are in place before the activity is built.
     */
    private static void consent(boolean agreed, boolean consent) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qk_game", 0).edit().putBoolean("privacy_agreed", agreed).commit();
        app.getSharedPreferences("privacy_file", 0).edit().putBoolean("privacy_key", consent).commit();
    }

    private static BenjieQuick start() {
        return Robolectric.buildActivity(BenjieQuick.class).setup().get();
    }

    private static BenjieQuick started() {
        consent(true, true);
        return start();
    }

    /**
     * Uses a substring match, so logs("init") also counts lines such as "init success".
     */
    private static int logs(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XMAD")) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    /** The states of the ad results sent to Unity, in order, e.g. "01". */
    private static String adStates() throws Exception {
        // Each message must be a BenjieObject.kResultNotification call whose JSON argument holds
        // exactly cmd 10006 and state; any extra key fails the test. Notifications with state 1
        // then 0 give "10".
        StringBuilder states = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String m = item.msg;
            assertTrue(m, m.startsWith("BenjieObject.kResultNotification("));
            JSONObject o = new JSONObject(m.substring(m.indexOf('(') + 1, m.length() - 1));
            assertEquals(10006, o.getInt("cmd"));
            assertEquals(2, o.length());
            states.append(o.getInt("state"));
        }
        return states.toString();
    }

    @Test
    public void splashOpensGameAndFinishes() {
        BJQuickSdkSplashActivity splash = Robolectric.buildActivity(BJQuickSdkSplashActivity.class).setup().get();
        // Advancing the clock by SPLASH_MILLIS runs the delayed start of the game activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BenjieQuick.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAsksConsentAfterAgreeThenLaterLaunchInitsAtOnce() {
        // With no stored flags, no dialog and no init log appear until the page is clicked.
        BenjieQuick game = start();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, logs("init"));
        // The second child of the first content view is clicked, and this must open the
        // non-cancelable consent dialog.
        ViewGroup page = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户须知", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Accepting stores privacy_key and, once idled, gives the first successful ad load.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(game.getSharedPreferences("privacy_file", 0).getBoolean("privacy_key", false));
        assertEquals(1, logs(LOADED));

        // Clearing the singleton and launching again acts as a later start: the stored flags skip
        // the dialog, so the latest dialog is still the old one, and a second load succeeds.
        ReflectionHelpers.setStaticField(XiaomiAdMgr.class, "_instance", null);
        start();
        idle();
        assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, logs(LOADED));
    }

    @Test
    public void consentDialogShowsAtOnceWhenOnlyTermsWereAgreed() {
        // Terms are agreed but consent is missing, so the dialog shows at launch and nothing inits
        // until it is answered.
        consent(true, false);
        start();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, logs("init"));
    }

    @Test
    public void playRewardsAndReloadsNextAdOnce() throws Exception {
        BenjieQuick game = started();
        idle();
        assertEquals(1, logs(LOADED));
        // A manual load while an ad is held adds no load; the play sends state 0, then reloads
        // once, for two LOADED lines.
        game.onHandLoadRewardedAd("");
        game.onPlayAd(3, "");
        idle();
        assertEquals("0", adStates());
        assertEquals(2, logs(LOADED));
        // Each further play uses the reloaded ad and triggers exactly one more load: states "00"
        // and three loads.
        game.onPlayAd(3, "");
        idle();
        assertEquals("00", adStates());
        assertEquals(3, logs(LOADED));
    }

    @Test
    public void playWhileLoadingPlaysOnceOnArrival() throws Exception {
        consent(true, false);
        BenjieQuick game = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs one task at a time, at most 20, until init success is logged, so the test stops
        // before the first load completes.
        for (int i = 0; i < 20 && logs("init success") == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0, logs(LOADED));
        // Two plays while no ad is loaded give one play when the ad arrives (state "0") and then
        // one reload.
        game.onPlayAd(3, "");
        game.onPlayAd(3, "");
        idle();
        assertEquals("0", adStates());
        assertEquals(2, logs(LOADED));
    }

    @Test
    public void playErrorSendsFailureThenPlayWithNothingLoadedLoadsAndPlays() throws Exception {
        BenjieQuick game = started();
        idle();
        // A finishing activity makes the show fail, so state 1 is sent and no reload follows.
        game.finish();
        game.onPlayAd(3, "");
        idle();
        assertEquals("1", adStates());
        assertEquals(1, logs(LOADED));
        // With the activity usable again and no ad held, the play loads, plays on arrival and
        // reloads: "10" and three loads in all.
        shadowOf(game).resetIsFinishing();
        game.onPlayAd(3, "");
        idle();
        assertEquals("10", adStates());
        assertEquals(3, logs(LOADED));
    }

    @Test
    public void closeOrCompleteAloneReloadsOnce() {
        BenjieQuick game = started();
        idle();
        // The ad is taken from the manager's private LiveData before the play, and its listener
        // afterwards, so callbacks can be fired directly.
        MutableLiveData<MMRewardVideoAd> ads = ReflectionHelpers.getField(XiaomiAdMgr.getInstance(), "mAd");
        MMRewardVideoAd ad = ads.getValue();
        game.onPlayAd(3, "");
        idle();
        MMRewardVideoAd.RewardVideoAdInteractionListener l = ReflectionHelpers.getField(ad, "listener");
        l.onAdShown(ad);
        // Two closes after one shown count once: one reload, so LOADED goes from 2 to 3.
        l.onAdClosed(ad);
        l.onAdClosed(ad);
        idle();
        assertEquals(3, logs(LOADED));
        l.onAdShown(ad);
        // Video complete alone also reloads once, even when repeated, taking LOADED to 4.
        l.onAdVideoComplete(ad);
        l.onAdVideoComplete(ad);
        idle();
        assertEquals(4, logs(LOADED));
    }

    @Test
    public void loadErrorReturnsToNullSoRequestsRetry() throws Exception {
        // An empty position id makes every load fail and no ad is kept, so each later load or play
        // requests again, and the failed play sends state 1.
        AdConfig.videoPosId = "";
        BenjieQuick game = started();
        idle();
        assertEquals(1, logs(FAILED));
        game.onHandLoadRewardedAd("");
        idle();
        assertEquals(2, logs(FAILED));
        game.onPlayAd(3, "");
        idle();
        assertEquals(3, logs(FAILED));
        assertEquals("1", adStates());
    }

    @Test
    public void beforeInitSucceedsCallsOnlyLog() throws Exception {
        // Before consent nothing is initialised, so load and play each only log NO_INIT.
        BenjieQuick game = start();
        game.onHandLoadRewardedAd("");
        game.onPlayAd(3, "");
        idle();
        assertEquals(2, logs(NO_INIT));

        // With an empty app id, init fails even after consent: two more NO_INIT lines, no request
        // line of either kind and no notification.
        AdConfig.appId = "";
        game = started();
        game.onHandLoadRewardedAd("");
        game.onPlayAd(3, "");
        idle();
        assertEquals(4, logs(NO_INIT));
        assertEquals(0, logs("广告请求"));
        assertEquals("", adStates());
    }

    @Test
    public void u3dCallsRunTheirSwitchOnTheMainThread() throws Exception {
        BenjieQuick game = start();
        idle();
        // Called from another thread, the call must post its work to the main looper rather than
        // run inline, so the looper is busy afterwards.
        Thread unity = new Thread(() -> game.U3dInvokeSDKMethod(SystemConstant.SDK_TYPE_BENZEVENT_CUSTOM_PARAM, "{}"));
        unity.start();
        unity.join();
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        // Even on the main thread, U3dStat posts its work instead of running it at once.
        game.U3dStat(1, "");
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        assertEquals("", adStates());
    }
}
