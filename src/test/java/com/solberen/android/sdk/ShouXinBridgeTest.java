/*
 * Checks BenjieShouXin, the bridge that Unity calls on the BenjieQuick activity. Each test resets
 * the shared singletons, builds the game activity and runs onCreate, then reads results back from
 * the log. Messages to Unity appear under tag Unity as BenjieObject.<name>(<payload>), while the
 * tags SdkHandler, TCAgent and ZenneToSdk record what reached the channel, analytics and ad code.
 * Dialogs are answered through the latest AlertDialog, and idle() runs work posted to the main
 * looper before anything is checked.
 */
package com.solberen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.library.api.ZenneToSdk;
import com.zenneto.mutisdk.plugins.InitActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;
import com.zenneto.mutisdk.upload.SdkConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShouXinBridgeTest {
    /**
     * org.json accepts these single-quoted strings; a price of 6.9 lets
     * uniPayStartsPayAndLogsOrder show that the fraction is dropped.
     */
    private static final String PAY = "{'price':6.9,'itemId':'gem60','itemName':'钻石','orderNo':'NO1',"
            + "'roleId':'r1','serverId':'1','serverName':'S','orderItem':'60 钻石','orderSign':'s','payType':1}";
    /**
     * Role data for stat; roleCTime is the key whose absence stops the role report in
     * statSubmitsRoleInfo.
     */
    private static final String ROLE = "{'serverId':12,'serverName':'一区','roleId':'r9','loginId':'l','roleName':'阿福',"
            + "'roleLevel':5,'orderItem':'','orderNo':'','price':0,'roleCTime':'100'}";
    private Application app;
    private BenjieQuick game;
    private BenjieShouXin sdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // An isuplog of 0 keeps the ad statistics upload off during the tests.
        SdkConstant.getInstance().setIsuplog(0);
        // SdkHandler's stored instance and ZenneToSdk's isLoad flag are static state, so resetting
        // them keeps an earlier test's state out of this one.
        ReflectionHelpers.setStaticField(SdkHandler.class, "instance", null);
        ReflectionHelpers.setField(ZenneToSdk.getInstance(), "isLoad", false);
        game = Robolectric.buildActivity(BenjieQuick.class).setup().get();
        sdk = new BenjieShouXin();
        sdk.onCreate(game, null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps, in log order, each message of the tag that starts with any of the prefixes, adding it
     * once even when several prefixes match; the empty prefix matches every message.
     */
    private static List<String> filter(String tag, String... prefixes) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            for (String p : prefixes) {
                if (i.msg.startsWith(p)) {
                    out.add(i.msg);
                    break;
                }
            }
        }
        return out;
    }

    private static List<String> logs(String tag) {
        return filter(tag, "");
    }

    private static int count(String tag, String prefix) {
        return filter(tag, prefix).size();
    }

    private static List<String> sent(String name) {
        List<String> out = new ArrayList<>();
        for (String m : logs("Unity")) {
            // The prefix BenjieObject.<name>( is name.length() + 14 characters long, 32 for
            // kLoginNotification; substring drops it and the closing bracket, leaving the payload.
            if (m.startsWith("BenjieObject." + name + "(")) out.add(m.substring(name.length() + 14, m.length() - 1));
        }
        return out;
    }

    /**
     * Returns null when Unity never received that notification, which tests use to assert it was
     * not sent.
     */
    private static String last(String name) {
        List<String> s = sent(name);
        return s.isEmpty() ? null : s.get(s.size() - 1);
    }

    private static void assertJson(String want, String got) {
        try {
            JSONObject w = new JSONObject(want), g = new JSONObject(got);
            // Equal key counts plus a match for every wanted key mean both objects hold the same
            // keys; got is the failure message, so a mismatch shows the payload.
            assertEquals(got, w.length(), g.length());
            for (Iterator<String> k = w.keys(); k.hasNext(); ) {
                String key = k.next();
                assertEquals(got, w.get(key), g.opt(key));
            }
        } catch (JSONException e) {
            throw new AssertionError(got, e);
        }
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Idling first lets a dialog created by posted work appear; the text goes into the first child
     * of its custom panel before the positive button is pressed.
     */
    private static void answer(String text) {
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    private void login(String name) {
        sdk.login();
        answer(name);
    }

    private PackageInfo pkg() {
        // The mutable package info lets tests change the channel meta-data and lastUpdateTime that
        // the code under test reads.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    @Test
    public void appStartInitsAnalyticsOnceAndStartsAdPlugin() {
        // setUp has already run one init, so the second analytics entry is the firstInstall event,
        // and a further init adds no second one.
        assertEquals("onEvent firstInstall", logs("TCAgent").get(1));
        assertEquals(1, count("ZenneToSdk", "========ZenneToInit"));
        BenzEvent.init(app);
        assertEquals(1, count("TCAgent", "onEvent firstInstall"));
        pkg().applicationInfo.metaData.putString("hand_channelid", "CH7");
        BenzEvent.init(app);
        pkg().applicationInfo.metaData.remove("hand_channelid");
        BenzEvent.init(app);
        String t = "init YOUR_TALKINGDATA_APP_ID channel shouxin_";
        // The channel suffix is CH7 while hand_channelid holds it and MELTAVIO otherwise,
        // including after the key is removed.
        assertEquals(Arrays.asList(t + "MELTAVIO", t + "MELTAVIO", t + "CH7", t + "MELTAVIO"), filter("TCAgent", "init "));
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().clear().commit();
        // Even with the stored preferences cleared, an updated package (lastUpdateTime past
        // firstInstallTime) sends no new firstInstall event.
        pkg().lastUpdateTime += 1000;
        BenzEvent.init(app);
        assertEquals(1, count("TCAgent", "onEvent firstInstall"));
    }

    @Test
    public void onCreateReportsSdkInitAndRegistersListeners() {
        assertJson("{'initSuccess':0,'channel':'shouxin_MELTAVIO'}", last("kSDKInitFinishNotification"));
        assertEquals(Arrays.asList("onEvent initSDK", "onEvent initSDKSuccess"), logs("TCAgent").subList(2, 4));
        // The listeners registered in onCreate turn a switch-account success into an empty login
        // notification and a back-to-login success into an empty leave notification.
        SdkHandler.getInstance().switchAccountListener.onSuccess(new Bundle());
        assertEquals(Arrays.asList(""), sent("kLoginNotification"));
        SdkHandler.getInstance().backToGameLoginListener.onSuccess(new Bundle());
        assertEquals(Arrays.asList(""), sent("kLeavePlatformNotification"));
        pkg().applicationInfo.metaData.remove("hand_channelid");
        // Without the channel meta-data, a fresh onCreate reports initSuccess -1 with channel
        // shouxin_null and logs initSDKFail.
        new BenjieShouXin().onCreate(game, null);
        assertJson("{'initSuccess':-1,'channel':'shouxin_null'}", last("kSDKInitFinishNotification"));
        assertEquals(1, count("TCAgent", "onEvent initSDKFail"));
    }

    @Test
    public void loginSendsUserToUnity() {
        sdk.initSDK(2002);
        login("player1");
        // Account type 2002 from initSDK maps to selectType 15, and the account type goes back to
        // Unity as text.
        assertEquals(1, count("SdkHandler", "gameLogin selectType 15"));
        assertJson("{'userId':'player1','userName':'player1','imageUrl':'','accountType':'2002'}",
                last("kLoginNotification"));
        assertEquals(1, count("TCAgent", "onEvent loginSuccess loginSuccess"));
        assertTrue(sdk.isLogined());
        assertEquals(0, sdk.getBindPhone());
        assertEquals(0, sdk.getBindSdkUserid());
    }

    @Test
    public void loginSelectTypesAndFailures() {
        // Pairs of account type and expected selectType; 7 is not a known type and gets 0. Each
        // login is cancelled with the negative button, which sends an empty login notification but
        // no loginFail event.
        int[][] types = {{2001, 13}, {2003, 12}, {2004, 11}, {7, 0}};
        for (int[] t : types) {
            sdk.initSDK(t[0]);
            sdk.login();
            idle();
            assertEquals(1, count("SdkHandler", "gameLogin selectType " + t[1]));
            click(DialogInterface.BUTTON_NEGATIVE);
        }
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("", "", "", ""), sent("kLoginNotification"));
        assertEquals(0, count("TCAgent", "onEvent loginFail"));
        login("p");
        assertTrue(sdk.isLogined());
        // An empty account name is refused with a toast, sends an empty login notification, logs
        // loginFail and leaves the player logged out.
        login("");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", last("kLoginNotification"));
        assertEquals(1, count("TCAgent", "onEvent loginFail loginFail"));
        assertFalse(sdk.isLogined());
    }

    @Test
    public void logoutLeavesPlatform() {
        // Logging out while not logged in sends nothing; after a login it sends an empty leave
        // notification.
        sdk.logout();
        assertNull(last("kLeavePlatformNotification"));
        sdk.initSDK(2001);
        login("p");
        sdk.logout();
        assertEquals("", last("kLeavePlatformNotification"));
        assertEquals(1, count("TCAgent", "onEvent logoutSuccess"));
        assertFalse(sdk.isLogined());
        // After logout the next login uses selectType 0, not the 13 that 2001 gave.
        sdk.login();
        idle();
        assertEquals(1, count("SdkHandler", "gameLogin selectType 0"));
    }

    @Test
    public void nameVerifySendsAgeAndType() {
        sdk.nameVerify("张三", "110101200001011234");
        // The ID's birth year is 2000, so the expected age is this year minus 2000; a three-digit
        // ID gives age -1 with type 1, and an empty name sends nothing.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2000;
        assertJson("{'cmd':10004,'age':" + age + ",'type':0}", last("kResultNotification"));
        sdk.nameVerify("张三", "123");
        assertJson("{'cmd':10004,'age':-1,'type':1}", last("kResultNotification"));
        sdk.nameVerify("", "110101200001011234");
        assertEquals(2, sent("kResultNotification").size());
    }

    @Test
    public void bindPhoneSendsBindType() {
        login("p");
        // Each row holds bindPhone's type and flag, then the expected bindingLoginType and the
        // type sent back: (2,false) gives 16, (1,false) 15, (1,true) 17, (2,true) 18, and type 5
        // with true gives 15 and type 1.
        int[][] cases = {{2, 0, 16, 2}, {1, 0, 15, 1}, {1, 1, 17, 1}, {2, 1, 18, 2}, {5, 1, 15, 1}};
        for (int[] c : cases) {
            sdk.bindPhone(c[0], c[1] == 1);
            answer("13800138000");
            List<String> h = logs("SdkHandler");
            assertEquals("bindingLoginType " + c[2], h.get(h.size() - 1));
            assertJson("{'cmd':10005,'type':" + c[3] + ",'status':1}", last("kResultNotification"));
        }
        sdk.bindPhone(1, false);
        // The number 123 is refused: the count stays at the five results from the table.
        answer("123");
        assertEquals(5, sent("kResultNotification").size());
    }

    @Test
    public void uniPayStartsPayAndLogsOrder() {
        sdk.uniPay(PAY);
        // A price of 6.9 reaches gamePay as 6.0 and the order as 600 and 6, so the fraction is
        // dropped; payType 1 becomes 22.
        assertEquals(Arrays.asList("gamePay gem60 钻石 6.0 NO1 1 S 22"), filter("SdkHandler", "gamePay"));
        assertEquals(Arrays.asList("onPlaceOrder r1 order NO1 600 CNY item gem60 钻石 6x1"),
                filter("TCAgent", "onPlaceOrder", "onOrderPaySucc"));
        // The order item is logged form-encoded in UTF-8, with its space written as +.
        assertEquals(1, count(BenjieShouXin.class.getName(), "orderItem:60+%E9%92%BB%E7%9F%B3"));
    }

    @Test
    public void uniPayRules() {
        sdk.uniPay(PAY.replace("'payType':1", "'payType':2"));
        sdk.uniPay(PAY.replace("'payType':1", "'payType':3"));
        sdk.uniPay("{price");
        sdk.uniPay(PAY.replace("'orderSign':'s',", ""));
        String g = "gamePay gem60 钻石 6.0 NO1 1 S ";
        // payType 2 gives 21 and payType 3 gives 0; unparsable text and a payload without
        // orderSign start no payment and place no order, and the latter logs the JSONException.
        assertEquals(Arrays.asList(g + "21", g + "0"), filter("SdkHandler", "gamePay"));
        assertEquals(2, count("TCAgent", "onPlaceOrder"));
        assertEquals(1, count(BenjieShouXin.class.getName(), "org.json.JSONException: No value for orderSign"));
    }

    @Test
    public void payConfirmLogsPaymentWithEnteredRole() {
        sdk.payConfirm("NO2", "gem", 6.0, "6");
        sdk.stat(20001, ROLE);
        // The role id in the payment record comes from the last stat call: null before it, r9
        // after.
        sdk.payConfirm("NO2", "gem", 6.0, "6");
        assertEquals(Arrays.asList("onOrderPaySucc null sdkPay order NO2 600 CNY item gem gem 6x1",
                "onOrderPaySucc r9 sdkPay order NO2 600 CNY item gem gem 6x1"), filter("TCAgent", "onOrderPaySucc"));
    }

    @Test
    public void statSubmitsRoleInfo() {
        int[] types = {20001, 20002, 20003, 20007, 20005};
        for (int t : types) {
            sdk.stat(t, ROLE);
        }
        // Type 20005 and role data without roleCTime submit nothing, so only the four types in
        // want reach submitRoleInfo, in call order.
        sdk.stat(20002, ROLE.replace("'roleCTime':'100'", "'x':1"));
        List<String> got = filter("SdkHandler", "submitRoleInfo");
        String[] want = {"enterServer", "createRole", "levelUp", "exitServer"};
        assertEquals(want.length, got.size());
        List<String> kv = new ArrayList<>(Arrays.asList("", "roleid=r9", "rolename=阿福", "rolelevel=5", "rolectime=100",
                "zoneid=12", "zonename=一区"));
        for (int i = 0; i < want.length; i++) {
            kv.set(0, "type=" + want[i]);
            String r = got.get(i);
            // Drops the first 16 characters and the last one, splits the rest on comma-space into
            // key=value pairs, and compares them as sets so their order does not matter.
            assertEquals(new HashSet<>(kv), new HashSet<>(Arrays.asList(r.substring(16, r.length() - 1).split(", "))));
        }
        // Only levelUp (20003) logs an analytics event, and it carries the role level.
        assertEquals(Arrays.asList("onEvent levelUp levelUp {level=5}"), filter("TCAgent", "onEvent levelUp"));
    }

    @Test
    public void invokeSDKMethodLogsEventsAndRunsCommands() {
        String names = "unityStartUp,beforeLogin,afterLogin,loginArea,hotfixBefore,hotfixSuccess,decompressionBegin,"
                + "initLua,mainScene,,downHotJsonBef,downHotJsonSuc,downHotJsonFal,hotfixFail,decompressionFail,"
                + "decompressionSuc,initLanguage,response299,initConfig,preload,virtualData,openVideo,closeVideo,"
                + "firstGuide,initSdkCallback,clickLogin,shopOpen,finishPlatform,finishOpenHotFix,finishLanguage,"
                + "finishSceneCache,finishVersionUrl,finishDownVer,finishForce,finishVerifyVersion,finishDownAsset,"
                + "finishDecmperss,finishConfig,finishCopyLua,finishLua,finishPreLoad,finishVirtual,finishSdkLogin,"
                + "finishGameLogin,finishSceneGame,finishCloseHotfix,initLanFail,fail299,failConnect,sucConnect,"
                + "sucVerify,failVerify,failConfig,failLua,failVirtual";
        int before = logs("TCAgent").size();
        List<String> want = new ArrayList<>();
        // Codes 40000 to 40056 map by position onto the names: 40009 has the empty name, and 40055
        // and 40056 lie past the 55 entries, so these three log nothing; the shopOpen argument
        // never changes the event name.
        for (int code = 40000; code <= 40056; code++) {
            sdk.invokeSDKMethod(code, "shopOpen");
        }
        for (String n : names.split(",")) {
            if (!n.isEmpty()) want.add("onEvent " + n);
        }
        assertEquals(want, logs("TCAgent").subList(before, logs("TCAgent").size()));
        // 30002 stores its argument as the user id; 9999 logs out without an exit notification,
        // while 30001 also schedules an alarm for the splash activity and sends kNdGameCenterExit.
        sdk.invokeSDKMethod(30002, "u42");
        assertEquals("u42", sdk.User_Id);
        login("p");
        sdk.invokeSDKMethod(9999, "");
        assertFalse(sdk.isLogined());
        idle();
        assertNull(last("kNdGameCenterExit"));
        login("p");
        sdk.invokeSDKMethod(30001, "");
        assertFalse(sdk.isLogined());
        idle();
        ShadowAlarmManager.ScheduledAlarm a = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(BJQuickSdkSplashActivity.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("", last("kNdGameCenterExit"));
    }

    @Test
    public void confirmExitAndDialogExit() {
        // confirmExit logs the exit event when its dialog opens, and only the positive button
        // sends cmd 10001; DialogExit likewise sends kNdGameCenterExit only on positive.
        sdk.confirmExit(0);
        idle();
        assertEquals(1, count("TCAgent", "onEvent exit"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(last("kResultNotification"));
        sdk.confirmExit(0);
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        assertJson("{'cmd':10001}", last("kResultNotification"));
        sdk.DialogExit(0);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(last("kNdGameCenterExit"));
        sdk.DialogExit(0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(""), sent("kNdGameCenterExit"));
    }

    @Test
    public void channelPermissionBindUserIdAndUrl() {
        assertEquals("shouxin_MELTAVIO", sdk.getThirdChannel());
        // getCameraPermission reports on WRITE_EXTERNAL_STORAGE, the same permission
        // setCameraPermission asks for with code 101.
        assertEquals(PackageManager.PERMISSION_DENIED, sdk.getCameraPermission());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PackageManager.PERMISSION_GRANTED, sdk.getCameraPermission());
        sdk.goURL("https://example.com/a");
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse("https://example.com/a"), i.getData());
        // When no activity can handle the link, goURL starts nothing and the test goes on.
        shadowOf(app).checkActivities(true);
        sdk.goURL("https://example.com/b");
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(app).checkActivities(false);
        sdk.setCameraPermission();
        ShadowActivity.PermissionsRequest r = shadowOf(game).getLastRequestedPermission();
        assertEquals(101, r.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(r.requestedPermissions));
        // Binding before login fails with a toast and leaves the bind flag at 0; after login it
        // succeeds and the flag becomes 1.
        sdk.onBindSdkUserId("s1");
        idle();
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sdk.getBindSdkUserid());
        login("p");
        sdk.onBindSdkUserId("s1");
        idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sdk.getBindSdkUserid());
    }

    @Test
    public void rewardedVideoCompletes() {
        sdk.onHandLoadRewardedAd("shop");
        idle();
        // Once a load has been idled through, playing type 3 sends exactly one result: cmd 10006
        // with state 0.
        sdk.onPlayAd(3, "shop");
        idle();
        assertEquals(1, sent("kResultNotification").size());
        assertJson("{'cmd':10006,'state':0}", last("kResultNotification"));
    }

    @Test
    public void adTypesAndRewardedVideoFailures() {
        sdk.onPlayAd(1, "s");
        idle();
        sdk.onPlayAd(2, "s");
        idle();
        sdk.onPlayAd(4, "s");
        idle();
        // Types 1, 2 and 4 only log their banner and interstitial messages and send no result to
        // Unity.
        assertEquals(Arrays.asList("Banner显示成功", "插屏广告显示成功", "插屏广告关闭成功，发放奖励"),
                filter(BenjieShouXin.class.getName(), "Banner显示", "插屏"));
        assertNull(last("kResultNotification"));
        String fail = "{'cmd':10006,'state':1}", id = InitActivity.rewardId;
        // With an empty rewardId the load fails, which shows the empty-slot toast.
        InitActivity.rewardId = "";
        sdk.onHandLoadRewardedAd("shop");
        idle();
        InitActivity.rewardId = id;
        sdk.onHandLoadRewardedAd("shop");
        // Playing before the pending load has been idled fails at once: state 1 is sent before
        // idle().
        sdk.onPlayAd(3, "shop");
        assertJson(fail, last("kResultNotification"));
        idle();
        assertTrue(ShadowToast.showedToast("广告位为空"));
        sdk.onPlayAd(3, "shop");
        idle();
        // Both later plays fail as well, bringing the count to three with the same toast last
        // shown.
        sdk.onPlayAd(3, "shop");
        idle();
        assertEquals(3, sent("kResultNotification").size());
        assertJson(fail, last("kResultNotification"));
        assertEquals("广告位为空", ShadowToast.getTextOfLatestToast());
        ((VideoCallback) ReflectionHelpers.getField(RewardVideoActivity.getInstance(), "onRewardVideoCallback")).onVideoUnfinished();
        // Calling the stored video callback's onVideoUnfinished directly sends a fourth failure
        // with state 1.
        assertEquals(4, sent("kResultNotification").size());
        assertJson(fail, last("kResultNotification"));
    }

    @Test
    public void lifecycleHooksReachSdks() {
        // SdkHandler logs every hook with its argument, here a second game activity, while
        // ZenneToSdk logs only resume, pause and destroy.
        BenjieQuick o = Robolectric.buildActivity(BenjieQuick.class).setup().get();
        sdk.onStart(o);
        sdk.onRestart(o);
        sdk.onResume(o);
        sdk.onPause(o);
        sdk.onStop(o);
        sdk.onDestroy(o);
        sdk.onNewIntent(new Intent("x.Y"));
        sdk.onActivityResult(7, 8, null);
        assertEquals(Arrays.asList("onStart " + o, "onRestart " + o, "onResume " + o, "onPause " + o, "onStop " + o,
                "onDestroy " + o, "onNewIntent " + new Intent("x.Y"), "onActivityResult 7 8"), filter("SdkHandler", "on"));
        assertEquals(Arrays.asList("BenjieQuick onResume", "BenjieQuick onPause", "BenjieQuick onDestroy"),
                filter("ZenneToSdk", "BenjieQuick on"));
    }

    @Test
    public void baseNotificationsReachUnity() {
        // Map.of gives one entry, so each map payload must arrive as exactly {'order':'NO1'}; a
        // wait layer of 1 arrives as open 1, and the stat string passes through unchanged.
        Map<String, Object> m = Map.of("order", "NO1");
        sdk.U3dSwitchWaitLayerCallback(1);
        sdk.U3dBenjiePaySuccessCallabck(m);
        sdk.U3dThirdPaySuccessCallabck(m);
        sdk.U3dSessionInvalidCallabck(m);
        sdk.U3dLoadAppShopCallabck(m);
        sdk.U3dSendStatNotification("st");
        assertJson("{'open':1}", last("kSwitchWaitLayerNotification"));
        for (String n : new String[] {"kBenjiePaySuccessNotification", "kThirdPaySuccessNotification",
                "kSessionInvalidNotification", "kLoadAppShopNotification"}) {
            assertJson("{'order':'NO1'}", last(n));
        }
        assertEquals("st", last("kSendStatNotification"));
    }
}
