/*
 * Robolectric tests cover the ZenneToSdk singleton and what it drives: reading the bundled config
 * at application create, the demo activity's buttons, the banner bridge, the failure path of each
 * ad kind, stats reports posted to a local AdActionServer, HttpTool requests, and HandUtil config
 * and metadata reads. Rec turns each callback into a short tag in events, so tests compare the
 * whole ordered list. The state lives in static singletons and static fields. setUp clears the
 * sdk's isLoad and message and resets isuplog, and tearDown restores the config path and the stats
 * url. mimo() writes MimoSdk's static inited flag directly to simulate init success or failure.
 */
package com.zenneto.mutisdk.library.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.example.push.MainActivity;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.shouxin.mqyy.R;
import com.solberen.android.sdk.BenjieShouXin;
import com.sun.net.httpserver.HttpServer;
import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.HttpCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.plugins.InitActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;
import com.zenneto.mutisdk.upload.SdkConstant;
import com.zenneto.mutisdk.util.HandUtil;
import com.zenneto.mutisdk.util.HttpTool;
import com.zenneto.server.AdActionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZenneToSdkTest {
    /**
     * These keep the static config path and stats url, restored in tearDown because some tests
     * repoint them.
     */
    private static final String CONFIG = HandUtil.CONSTANS_SDK_CONFIG;
    private static final String URL = SdkConstant.advActionUrl;
    /**
     * The demo shows this toast when a reward video is asked for before an ad has loaded.
     */
    private static final String WAIT = "视频正在拼命加载中，请稍等一分钟或者切换更好的网络！";
    /**
     * Callback tags in order of arrival, appended by rec.
     */
    private final List<String> events = new ArrayList<>();
    private final Rec rec = new Rec();
    /**
     * Response bodies handed to the HttpCallback; reply() waits up to ten seconds for each one.
     */
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private Application app;
    private AdActionServer server;
    private String user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singleton survives between tests, so its loaded flag and message are cleared; with
        // isuplog 0, no stats reports are expected unless a test sets 1.
        ReflectionHelpers.setField(sdk(), "isLoad", false);
        ReflectionHelpers.setField(sdk(), "message", null);
        SdkConstant.getInstance().setIsuplog(0);
    }

    @After
    public void tearDown() {
        HandUtil.CONSTANS_SDK_CONFIG = CONFIG;
        SdkConstant.advActionUrl = URL;
        if (server != null) server.stop();
    }

    @Test
    public void applicationCreateReadsConfigAndInitsMimo() {
        // With both init flags off, application create must read appid, rewardid and isuplog from
        // the config and set both flags back to true.
        off();
        InitActivity.appId = null;
        InitActivity.rewardId = null;
        sdk().onApplicationCreate(app);
        assertEquals(1, SdkConstant.getInstance().getIsuplog());
        assertEquals("YOUR_MIMO_APP_ID", InitActivity.appId);
        assertEquals("YOUR_MIMO_REWARD_ID", InitActivity.rewardId);
        assertEquals("true true", flags());
    }

    @Test
    public void missingIsuplogKeepsPluginAndSkipsTheRest() {
        off();
        SdkConstant.getInstance().setIsuplog(7);
        // A config without isuplog makes parsing throw a NumberFormatException, which is logged.
        // The plugin is still created, but isuplog and both init flags stay unchanged.
        ReflectionHelpers.setField(sdk(), "plugin", null);
        HandUtil.CONSTANS_SDK_CONFIG = "config/none.properties";
        assertNull(HandUtil.getData(app, "isuplog"));
        sdk().onApplicationCreate(app);
        assertTrue(ReflectionHelpers.getField(sdk(), "plugin") instanceof ZenneToInit);
        assertEquals(7, SdkConstant.getInstance().getIsuplog());
        assertEquals("false false", flags());
        assertTrue(ShadowLog.getLogsForTag(ZenneToSdk.TAG).stream().anyMatch(l -> l.throwable instanceof NumberFormatException));
    }

    @Test
    public void demoScreenShowsRewardAndInterstitial() {
        Activity demo = demo();
        // Tapping reward toasts show and then reward; for the interstitial, the reward toast is
        // the latest one.
        tap(demo, R.id.btn_reward);
        assertTrue(ShadowToast.showedToast("视频广告显示成功"));
        assertTrue(ShadowToast.showedToast("视频广告,发放奖励"));
        tap(demo, R.id.btn_interstitial);
        assertTrue(ShadowToast.showedToast("插屏广告成功"));
        assertEquals("插屏广告发放奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void demoRewardTappedBeforeLoadOnlyToastsWait() {
        // With create() only and no idle, the ad is not loaded, so tapping reward only toasts
        // WAIT.
        tap(Robolectric.buildActivity(MainActivity.class).create().get(), R.id.btn_reward);
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("视频广告显示成功"));
    }

    @Test
    public void demoLifecycleReachesPluginAndDestroyRecyclesAd() {
        // System.err is captured to check that the full lifecycle and a later reward request print
        // no NullPointerException; the request reports the not-loaded error instead.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out));
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            c.pause().stop().restart().start().resume().pause().stop().destroy();
            sdk().onHandRewardVideo(c.get(), "s", rec);
            idle();
        } finally {
            System.setErr(err);
        }
        assertFalse(out.toString().contains("NullPointerException"));
        assertEquals(List.of("videoError:广告未加载"), events);
    }

    @Test
    public void bridgeBannerShowsAndCloses() {
        BenjieShouXin bridge = new BenjieShouXin();
        bridge.onCreate(demo(), null);
        // Banner play opens a dialog; after its positive button, the last two bridge log lines
        // must be the shown line and then the closed-with-reward line.
        bridge.onPlayAd(1, "shop");
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BenjieShouXin.class.getName())) logs.add(item.msg);
        assertEquals(List.of("Banner显示成功", "Banner关闭成功，发放奖励"), logs.subList(logs.size() - 2, logs.size()));
    }

    @Test
    public void adFailuresReachCallbacksAndNullActivityIsIgnored() {
        Activity host = demo();
        sdk().onHandBanner(host, rec);
        idle();
        // The negative button simulates a banner failure. With MimoSdk off, the interstitial fails
        // on init, and calls with a null activity add no events.
        click(AlertDialog.BUTTON_NEGATIVE);
        mimo(false);
        sdk().onHandInterstitial(host, rec);
        sdk().onHandBanner(null, rec);
        sdk().onHandInterstitial(null, rec);
        sdk().onHandRewardVideo(null, "s", rec);
        idle();
        assertEquals(List.of("bannerShow", "bannerFailed:广告模拟失败", "interFailed:MimoSdk未初始化"), events);
    }

    @Test
    public void rewardLoadBeforeInitOnlyToasts() {
        // With the init flag off, creating the demo toasts a demand for onApplicationCreate, and a
        // later load calls no callback.
        RewardVideoActivity.getInstance().setInitSdk(false);
        Activity demo = demo();
        assertEquals("同志，革命尚未成功，得先初始化(onApplicationCreate)！", ShadowToast.getTextOfLatestToast());
        RewardVideoActivity.getInstance().loadRewardedAd(demo, "u", rec);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void loadFailuresReachLoadCallbackAndLaterShow() {
        // With MimoSdk off, the show reports an error and toasts WAIT; after that, an empty reward
        // id makes the load fail through onVideoFailed.
        mimo(false);
        Activity demo = demo();
        sdk().onHandRewardVideo(demo, "s", rec);
        idle();
        assertEquals(WAIT, ShadowToast.getTextOfLatestToast());
        mimo(true);
        InitActivity.rewardId = "";
        RewardVideoActivity.getInstance().loadRewardedAd(demo, "u", rec);
        idle();
        assertEquals(List.of("videoError:MimoSdk未初始化", "videoFailed:广告位为空"), events);
    }

    @Test
    public void rewardShowPostsEachStepToStatsServer() throws Exception {
        // A load for u1 followed by a show posts actions 1, 3 and 4; actions() sorts them, so
        // arrival order does not matter.
        Activity host = statsHost();
        sdk().onHandLoadRewardedAd(host, "u1");
        idle();
        sdk().onHandRewardVideo(host, "shop", rec);
        idle();
        // user is set only here, so these reports must carry userId u1; in other tests, reports
        // must lack it.
        user = "u1";
        assertEquals(List.of(1, 3, 4), actions(3));
        assertEquals(List.of("videoShow", "videoComplete"), events);
    }

    @Test
    public void statsReportErrorsUnfinishedAndOnlyWithIsuplog1() throws Exception {
        Activity host = statsHost();
        // Destroying the plugin before a show gives the not-loaded error and reports 1 and 2; the
        // unfinished callback then reports 5.
        InitActivity.getInstance().onDestroy(host);
        sdk().onHandRewardVideo(host, "shop", rec);
        idle();
        assertEquals(List.of(1, 2), actions(2));
        ((VideoCallback) ReflectionHelpers.getField(RewardVideoActivity.getInstance(), "onRewardVideoCallback")).onVideoUnfinished();
        assertEquals(List.of(5), actions(1));
        // With isLoad cleared, a show under isuplog 2 reports nothing and one under isuplog 1
        // reports only action 2; both pass a null error message.
        ReflectionHelpers.setField(sdk(), "isLoad", false);
        SdkConstant.getInstance().setIsuplog(2);
        sdk().onHandRewardVideo(host, "shop", rec);
        SdkConstant.getInstance().setIsuplog(1);
        sdk().onHandRewardVideo(host, "shop", rec);
        idle();
        assertEquals(List.of(2), actions(1));
        assertEquals(List.of("videoError:广告未加载", "videoUnfinished", "videoError:null", "videoError:null"), events);
    }

    @Test
    public void httpToolSendsGetPlainAndJsonAndGivesEmptyOnFailure() throws Exception {
        // A loopback server on a free port echoes the method, raw query, Content-Type and body,
        // joined by spaces. A GET has no Content-Type or body, so its reply ends "null ".
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", x -> {
            byte[] b = (x.getRequestMethod() + " " + x.getRequestURI().getRawQuery() + " "
                    + x.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(x.getRequestBody().readAllBytes(), "utf-8")).getBytes("utf-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        http.start();
        String u = "http://localhost:" + http.getAddress().getPort() + "/t";
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "x y");
        // The method reference puts each response body on the queue.
        HttpCallback cb = replies::add;
        try {
            HttpTool.sendGetRequest(u, map, null, cb);
            // Map values are form-encoded, so the space in "x y" becomes +.
            assertEquals("GET a=1&b=x+y null ", reply());
            HttpTool.postPlainText(u, "hi", cb);
            assertEquals("POST null application/x-www-form-urlencoded hi", reply());
            HttpTool.postPlainText(u, map, cb);
            assertTrue(reply().endsWith("urlencoded a=1&b=x+y"));
            HttpTool.postJson(u, "{\"k\":1}", cb);
            assertEquals("POST null application/json {\"k\":1}", reply());
        } finally {
            http.stop(0);
        }
        // Binding and then closing a socket leaves a port with nothing listening; each request to
        // it must answer the callback with an empty string.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String dead = "http://localhost:" + closed.getLocalPort() + "/t";
        closed.close();
        HttpTool.sendGetRequest(dead, map, null, cb);
        assertEquals("", reply());
        HttpTool.postPlainText(dead, "hi", cb);
        assertEquals("", reply());
        HttpTool.postJson(dead, "{}", cb);
        assertEquals("", reply());
    }

    @Test
    public void handUtilReadsConfigAndMetaDataWithFallbacks() {
        // A key missing from the config gives back the key itself, while a missing properties file
        // gives null.
        assertEquals("YOUR_MIMO_APP_ID", HandUtil.getData(app, "appid"));
        assertEquals("nokey", HandUtil.getData(app, "nokey"));
        assertNull(HandUtil.readProperties(app, "config/none.properties"));
        // Metadata is edited through the package manager shadow. Missing int keys read as 0; with
        // metaData null, int reads give 0 and string reads give an empty string.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putInt("hand_n", 5);
        assertEquals(5, HandUtil.getIntMetaData(app, "hand_n"));
        assertEquals(0, HandUtil.getIntMetaData(app, "none"));
        assertEquals("MELTAVIO", HandUtil.getStringMetaData(app, "hand_channelid"));
        info.metaData = null;
        assertEquals(0, HandUtil.getIntMetaData(app, "hand_n"));
        assertEquals("", HandUtil.getStringMetaData(app, "hand_channelid"));
    }

    private static ZenneToSdk sdk() {
        return ZenneToSdk.getInstance();
    }

    private static void off() {
        mimo(false);
        RewardVideoActivity.getInstance().setInitSdk(false);
    }

    private static String flags() {
        // Joins MimoSdk's static inited and the plugin's isInit, e.g. "true false".
        return ReflectionHelpers.getStaticField(MimoSdk.class, "inited") + " "
                + ReflectionHelpers.getField(RewardVideoActivity.getInstance(), "isInit");
    }

    private static void mimo(boolean init) {
        ReflectionHelpers.setStaticField(MimoSdk.class, "inited", init);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity demo() {
        // Idling after setup runs the demo's posted work, so init and load are done before a test
        // taps.
        Activity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return demo;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private Activity statsHost() throws Exception {
        // Port 0 picks a free port, and the server url becomes the stats address; isuplog 1 turns
        // reporting on before the demo starts.
        server = new AdActionServer(0);
        SdkConstant.advActionUrl = server.url();
        SdkConstant.getInstance().setIsuplog(1);
        return demo();
    }

    private List<Integer> actions(int n) throws Exception {
        // Polls for up to ten seconds until n reports arrive, then waits 150 ms more so that late
        // extra reports also land in the returned list. Each report must carry the config app id,
        // the MELTAVIO channel and the shop scene, and the list is cleared so the next call sees
        // only new reports.
        long end = System.currentTimeMillis() + 10000;
        while (server.reports.size() < n && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(150);
        List<Integer> result = new ArrayList<>();
        for (JSONObject r : server.reports) {
            assertEquals("YOUR_MIMO_APP_ID", r.getString("appId"));
            assertEquals("MELTAVIO", r.getString("channelId"));
            assertEquals("shop", r.getString("advScene"));
            assertEquals(user, r.optString("userId", null));
            result.add(r.getInt("advAction"));
        }
        server.reports.clear();
        Collections.sort(result);
        return result;
    }

    private String reply() throws InterruptedException {
        // Returns null after ten seconds, which then fails the caller's equality check.
        return replies.poll(10, TimeUnit.SECONDS);
    }

    /**
     * One instance records every ad kind by implementing all four callback interfaces; the three
     * click callbacks share the tag "click".
     */
    private class Rec implements BannerCallback, InterstitialCallback, VideoCallback, LoadCallback {
        public void onBannerShowSucceed() { events.add("bannerShow"); }
        public void onBannerClick() { events.add("click"); }
        public void onBannerFailed(String e) { events.add("bannerFailed:" + e); }
        public void onBannerCloseSucceed() { events.add("bannerClose"); }
        public void onInterstitialShow() { events.add("interShow"); }
        public void onInterstitialLoad() { events.add("interLoad"); }
        public void onInterstitialClick() { events.add("click"); }
        public void onInterstitialFailed(String e) { events.add("interFailed:" + e); }
        public void onInterstitialSucceedClose() { events.add("interClose"); }
        public void onVideoSucceedShow() { events.add("videoShow"); }
        public void onVideoClick() { events.add("click"); }
        public void onVideoError(String e) { events.add("videoError:" + e); }
        public void onVideoUnfinished() { events.add("videoUnfinished"); }
        public void onVideoComplete() { events.add("videoComplete"); }
        public void onVideoLoadSucceed() { events.add("loaded"); }
        public void onVideoFailed(String e) { events.add("videoFailed:" + e); }
    }
}
