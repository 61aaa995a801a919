/*
 * Keeps a background check of the player's anti-addiction state running while that state is
 * restricted. init asks the game center service once through checkUserAntiState. When the answer
 * is restricted, it sets antiState and queues MSG_LOOP_CHECK five minutes ahead on a private
 * HandlerThread. Each check that runs while antiState is true asks again: the same answer queues
 * the next check, and a different one raises the serviceAntiChanged flags and restarts MiAntiSDK
 * for the package without queuing another. setContext must be called before init, and checks write
 * the stored user, device and game info on both the caller's thread and the handler thread.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback of its own Handler, so every queued MSG_LOOP_CHECK arrives in handleMessage
 * on the private thread.
 */
public class AntiLoopManager implements Handler.Callback {

    /**
     * Passed to each PatchProxy.proxy call here; a method runs its own body only when the returned
     * result is not isSupported, otherwise it returns that result's value or nothing.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built eagerly when the class loads, so the handler thread starts then, before setContext or
     * init is called.
     */
    private static final AntiLoopManager INSTANCE = new AntiLoopManager();
    public static final int MSG_LOOP_CHECK = 1;
    /**
     * In milliseconds: 5 * 60 * 1000 = 300000, five minutes between checks.
     */
    public static final int CHECK_INTERVAL = 5 * 60 * 1000;
    private HandlerThread thread;
    private Handler handler;

    private Context context;
    /**
     * Only init sets this, and only to true; while it is false a MSG_LOOP_CHECK does nothing and
     * queues nothing.
     */
    private boolean antiState = false;
    private UserInfo userInfo;
    private DeviceInfo deviceInfo;
    private GameInfo gameInfo;

    /**
     * The thread is started here and never quit, so the singleton keeps one looper alive for the
     * rest of the process.
     */
    private AntiLoopManager() {
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    public static AntiLoopManager getInstance() {
        return INSTANCE;
    }

    private void scheduleCheck(int scheduleInterval) {
        if (!PatchProxy.proxy(new Object[]{new Integer(scheduleInterval)}, this, changeQuickRedirect, false, 355, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            Logger.d("MiAntiSDK", "loop anti message delayed " + scheduleInterval);
            // Each call adds a message without removing pending ones, so when init found the state
            // restricted, a following startLoop leaves two checks queued: the immediate one and
            // the five-minute one.
            handler.sendEmptyMessageDelayed(MSG_LOOP_CHECK, scheduleInterval);
        }
    }

    private void scheduleDefaultCheck() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 354, new Class[0], Void.TYPE).isSupported) {
            scheduleCheck(CHECK_INTERVAL);
        }
    }

    // Fetches the user's anti-addiction info from the service and hands it to MiAntiSDK.
    private boolean checkUserAntiState() {
        // When the response holds all of userInfo, deviceInfo and gameInfo, returns true unless
        // isAdult is true. A missing isAdult reads as false and so counts as restricted. A
        // null service, an empty response, a missing object or a failed call returns the current
        // antiState and leaves the stored info unchanged, so a failed check never reads as a
        // change. setContext must run first, because getPackageName is called on the stored
        // context.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 356, new Class[0], Boolean.TYPE);
        boolean antiEnabled = false;
        if (result.isSupported) {
            antiEnabled = ((Boolean) result.result).booleanValue();
        } else {
            try {
                IGameCenterSDK sdk = SDKConnection.getService(true);
                if (sdk != null) {
                    String userAntiInfo = sdk.userAntiInfo();
                    if (!TextUtils.isEmpty(userAntiInfo)) {
                        JSONObject json = new JSONObject(userAntiInfo);
                        JSONObject userJson = json.optJSONObject("userInfo");
                        JSONObject deviceJson = json.optJSONObject("deviceInfo");
                        JSONObject gameJson = json.optJSONObject("gameInfo");
                        if (!(userJson == null || deviceJson == null || gameJson == null)) {
                            UserInfo newUserInfo = new UserInfo(userJson.optString("fuid"), userJson.optString("openId"), userJson.optString("openSession"));
                            this.userInfo = newUserInfo;
                            newUserInfo.setPi(userJson.optString("pi"));
                            this.userInfo.setAdult(userJson.optBoolean("isAdult"));
                            this.userInfo.setVisitor(userJson.optBoolean("isVisitor"));
                            DeviceInfo newDeviceInfo = new DeviceInfo(deviceJson.optString("imei"), deviceJson.optString("imsi"), deviceJson.optString("oaid"), deviceJson.optString("deviceNo"), deviceJson.optString("ua"));
                            this.deviceInfo = newDeviceInfo;
                            this.gameInfo = new GameInfo(gameJson.optString("appId"), this.context.getPackageName(), gameJson.optBoolean("isForceRealName"), gameJson.optBoolean("isSingleSDK"));
                            // The info is handed to MiAntiSDK before the verdict is returned, so
                            // it is refreshed for adult and minor alike.
                            MiAntiSDK.setGameInfo(this.gameInfo);
                            MiAntiSDK.setDeviceInfo(this.deviceInfo);
                            MiAntiSDK.setUserInfo(this.userInfo);
                            MiAntiSDK.setSingleSDK(this.gameInfo.isSingleSDK());
                            if (!this.userInfo.isAdult()) {
                                antiEnabled = true;
                            }
                            return antiEnabled;
                        }
                    }
                }
            } catch (RemoteException | JSONException e) {
                Logger.e("MiAntiSDK", "check user anti state failed : " + Logger.getStackTraceString(e));
                return this.antiState;
            }
            antiEnabled = this.antiState;
        }
        return antiEnabled;
    }

    public void setContext(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 349, new Class[]{Context.class}, Void.TYPE).isSupported) {
            // Keeps the application context, which lives as long as the process, rather than the
            // passed one, since the singleton holds it indefinitely.
            this.context = context.getApplicationContext();
        }
    }

    public void init() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], Void.TYPE).isSupported) {
            // Runs the check on the calling thread, so init waits for the service call and the
            // JSON parsing.
            boolean checkUserAntiState = checkUserAntiState();
            Logger.d("MiAntiSDK", "init anti state : " + checkUserAntiState);
            // A false result starts no loop and leaves antiState as it was.
            if (checkUserAntiState) {
                this.antiState = true;
                scheduleDefaultCheck();
            }
        }
    }

    public void startLoop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.TYPE).isSupported) {
            // Queues an immediate check, which does anything only after init has set antiState to
            // true.
            scheduleCheck(0);
        }
    }

    public void stopLoop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 353, new Class[0], Void.TYPE).isSupported) {
            Logger.d("MiAntiSDK", "stop loop anti message");
            // Removes only queued checks; a check already running on the handler thread can still
            // queue the next one.
            this.handler.removeMessages(MSG_LOOP_CHECK);
        }
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 350, new Class[]{Message.class}, Boolean.TYPE);
        boolean handled = false;
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int what = message.what;
        if (what != MSG_LOOP_CHECK) {
            Logger.e("MiAntiSDK", "unknown anti looper msg : " + message);
        } else if (this.antiState) {
            boolean checkUserAntiState = checkUserAntiState();
            // Since antiState is true here, a difference means the service now reports not
            // restricted, for example an isAdult of true. MiAntiSDK is then reset and started
            // again for the package, and no further check is queued.
            if (checkUserAntiState != this.antiState) {
                Logger.e("MiAntiSDK", "service anti state changed, sdk continue");
                MiAntiConstants.serviceAntiChanged = true;
                HeartBeatTimeReporter.serviceAntiChanged = true;
                MiAntiSDK.reset(this.context.getPackageName());
                MiAntiSDK.start(this.context.getPackageName());
                handled = true;
            } else {
                // Same answer: wait another CHECK_INTERVAL and ask again.
                scheduleDefaultCheck();
            }
        }
        // Returning false lets Handler run its own handleMessage, which does nothing on the plain
        // Handler built in the constructor.
        return handled;
    }
}
