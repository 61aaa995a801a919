/*
 * Collects analytics events and passes them to DataSDK from one background thread. The many
 * createBackData, createClickData and createViewData overloads fill their missing arguments with
 * null and funnel into the eight-argument form. That form, like createAntiData, only posts a task
 * to mHandler, so events are handled later and in posting order. init fills an HBean from system,
 * locale and DeviceParams values and hands it to DataSDK.initDataSDK. startEvent starts a new
 * trace, makes a fresh plb queue and takes the header from DataSDK, which initHeader then stamps
 * with time, network, fuid and sdkType, so startEvent must run before initHeader.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceParams;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    /**
     * Passed with a null receiver to each static method's PatchProxy.proxy call; a body runs only
     * when that call's result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = Logger.DEF_TAG + ".ReportData";
    private static String appId;
    static EventBean eb;
    private static String fuid;
    private static String gameVersion;
    static HBean header;
    static PageBean lastPb;
    static PageBean pb;
    /**
     * Replaced by a new empty queue on every startEvent, so anything added before that call is no
     * longer reachable through this field.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    private static String sdkJarVersion;
    /**
     * Starts at 2; init puts the current value into the HBean it builds, and startEvent(int)
     * overwrites it, which changes only what later initHeader calls write. Example: init with the
     * default writes 2 into its HBean, and after startEvent(5), initHeader writes 5.
     */
    private static int sdkType = 2;
    private static HandlerThread sThread;
    private static Handler mHandler;

    static {
        HandlerThread handlerThread = new HandlerThread(TAG);
        sThread = handlerThread;
        handlerThread.start();
        Handler handler = new Handler(sThread.getLooper());
        mHandler = handler;
    }

    /**
     * The class lock covers only the post; the task itself runs later on the handler thread.
     */
    public static synchronized void createAntiData(String antiType, String antiMessage, long eventTime) {
        if (!PatchProxy.proxy(new Object[]{antiType, antiMessage, new Long(eventTime)}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            mHandler.post(new AntiDataTask(eventTime, antiType, antiMessage));
        }
    }

    public static void createBackData(String pageId) {
        if (!PatchProxy.proxy(new Object[]{pageId}, null, changeQuickRedirect, true, 1736, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Shortest back event: only pageId is set, every other field and items are null.
            createBackData(pageId, null, null, null, null, null, null);
        }
    }

    public static void createBackData(String pageId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageId, elementId}, null, changeQuickRedirect, true, 1734, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            createBackData(pageId, null, elementId, null, null, null, null);
        }
    }

    public static void createBackData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createBackData(pageId, pageName, tabId, tabName, elementId, elementName, eventData, null);
        }
    }

    public static void createBackData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData, List<ItemBean> items) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData, items}, null, changeQuickRedirect, true, 1722, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            // Only posts a task; the caller returns before the event is built or sent.
            mHandler.post(new BackDataTask(pageId, pageName, tabId, tabName, elementId, elementName, eventData, items));
        }
    }

    public static void createClickData(String pageId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageId, elementId}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageId, null, elementId, null, null, null, null);
        }
    }

    public static void createClickData(String pageId, String pageName, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, elementId}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageId, pageName, elementId, null, null, null, null);
        }
    }

    public static void createClickData(String pageId, String pageName, String elementId, String elementName) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, elementId, elementName}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageId, pageName, elementId, elementName, null, null, null);
        }
    }

    public static void createClickData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData}, null, changeQuickRedirect, true, 1716, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createClickData(pageId, pageName, tabId, tabName, elementId, elementName, eventData, null);
        }
    }

    public static void createClickData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData, List<ItemBean> items) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData, items}, null, changeQuickRedirect, true, 1717, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            // Same post-only pattern on the same thread as back and view events, so a click posted
            // after a view is handled after it.
            mHandler.post(new ClickDataTask(pageId, pageName, tabId, tabName, elementId, elementName, eventData, items));
        }
    }

    public static void createClickData(String pageId, String elementId, List<ItemBean> items) {
        if (!PatchProxy.proxy(new Object[]{pageId, elementId, items}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            createClickData(pageId, null, elementId, null, null, null, null, items);
        }
    }

    public static void createNoticeBackData(String pageId, String pageName, String msgId) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, msgId}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // A notice back event reuses the general form with msgId in the tabId position and no
            // other optional field.
            createBackData(pageId, pageName, msgId, null, null, null, null);
        }
    }

    public static void createNoticeClickData(String pageId, String pageName, String msgId) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, msgId}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Same mapping as createNoticeBackData: msgId fills the tabId position.
            createClickData(pageId, pageName, msgId, null, null, null, null);
        }
    }

    public static void createNoticeViewData(String pageId, String pageName, String tabId, String msgId) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, msgId}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Here msgId takes the tabId position and the tabId argument goes into eventData, so a
            // call with ("p", "n", "t1", "m9") reports tabId m9 and eventData t1.
            createViewData(pageId, pageName, msgId, null, null, null, tabId);
        }
    }

    public static void createViewData(String pageId) {
        if (!PatchProxy.proxy(new Object[]{pageId}, null, changeQuickRedirect, true, 1732, new Class[]{String.class}, Void.TYPE).isSupported) {
            createViewData(pageId, null, null, null, null, null, null);
        }
    }

    public static void createViewData(String pageId, String elementId) {
        if (!PatchProxy.proxy(new Object[]{pageId, elementId}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            createViewData(pageId, null, elementId, null, null, null, null);
        }
    }

    public static void createViewData(String pageId, String pageName, String tabId) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createViewData(pageId, pageName, tabId, null, null, null, null);
        }
    }

    public static void createViewData(String pageId, String pageName, String tabId, String tabName) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createViewData(pageId, pageName, tabId, tabName, null, null, null);
        }
    }

    /**
     * Synchronized like the eight-argument form; Java locks are reentrant, so the nested call
     * under the same class lock does not block.
     */
    public static synchronized void createViewData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            createViewData(pageId, pageName, tabId, tabName, elementId, elementName, eventData, null);
        }
    }

    public static synchronized void createViewData(String pageId, String pageName, String tabId, String tabName, String elementId, String elementName, String eventData, List<ItemBean> items) {
        if (!PatchProxy.proxy(new Object[]{pageId, pageName, tabId, tabName, elementId, elementName, eventData, items}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            mHandler.post(new ViewDataTask(pageId, pageName, tabId, tabName, elementId, elementName, eventData, items));
        }
    }

    public static void createViewData(String pageId, List<ItemBean> items) {
        if (!PatchProxy.proxy(new Object[]{pageId, items}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            createViewData(pageId, null, null, null, null, null, null, items);
        }
    }

    public static void init(Application context, String sdkAppId, String sdkJarVersion, String serviceVersion, String clientVersion) {
        if (!PatchProxy.proxy(new Object[]{context, sdkAppId, sdkJarVersion, serviceVersion, clientVersion}, null, changeQuickRedirect, true, 1713, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Two separate try blocks: anything thrown while filling the header is printed and
            // skipped, and initDataSDK still runs with whatever fields were set up to that point.
            // Example: if OSUtils.getRom throws, the HBean carries only sdkType and the Android
            // release.
            HBean headers = new HBean();
            try {
                DataSDK.setLogEnabled(DebugUtils.isDebug());
                DataSDK.initHeader(new HeaderProvider());
                headers.setSdkType(sdkType);
                headers.setAndroid(Build.VERSION.RELEASE);
                OSUtils.ROM rom = OSUtils.getRom();
                StringBuilder os = new StringBuilder();
                os.append(rom.name());
                // The os string joins the ROM name with the base version when it is not negative
                // and the version when it is not null, each after a pipe: base 12 and version "V1"
                // give NAME|12|V1, while base -1 and a null version give NAME alone.
                os.append(rom.getBaseVersion() < 0 ? "" : "|" + rom.getBaseVersion());
                os.append(rom.getVersion() == null ? "" : "|" + rom.getVersion());
                headers.setOs(os.toString());
                // Language and country come from the app's current configuration locale, for
                // example en and US for en_US.
                Locale locale = context.getResources().getConfiguration().locale;
                headers.setLang(locale.getLanguage());
                headers.setRegion(locale.getCountry());
                // Short standard-time name of the default zone: daylight is false, and style 0 is
                // TimeZone.SHORT.
                headers.setTimeZone(TimeZone.getDefault().getDisplayName(false, 0));
                // DeviceParams values are read once, here; reassigning those fields later does not
                // change this HBean.
                headers.setImeiMd5(DeviceParams.imeiMd5);
                headers.setImeiSha1(DeviceParams.imeiSha1);
                headers.setImeiSha2(DeviceParams.imeiSha2);
                headers.setUa(DeviceParams.ua);
                headers.setOaid(DeviceParams.oaid);
                headers.setDevAppId(sdkAppId);
                headers.setSdkJarVersion(sdkJarVersion);
                headers.setSdkServiceVersion(serviceVersion);
                headers.setClientVersion(clientVersion);
                Logger.e(TAG, "initDataSDK  " + context);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                DataSDK.initDataSDK(context, headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes onto the header fetched by the latest startEvent, so startEvent must have run first
     * or header is still null.
     */
    static void initHeader() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1720, new Class[0], Void.TYPE).isSupported) {
            // localTime is the time of this call in milliseconds since the epoch, not the time of
            // any particular event.
            header.setLocalTime(System.currentTimeMillis());
            header.setNetwork(DeviceParams.network);
            // fuid is null until setFuid has been called, and a later setFuid shows up only on the
            // next initHeader.
            header.setFuid(fuid);
            header.setSdkType(sdkType);
        }
    }

    public static void setFuid(long fuid) {
        if (!PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1712, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // Kept as decimal text, e.g. 12345 becomes "12345".
            ReportData.fuid = String.valueOf(fuid);
        }
    }

    public static void startEvent() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1714, new Class[0], Void.TYPE).isSupported) {
            // Each call starts a new trace id and a new empty plb, then reloads header from
            // DataSDK, which initHeader writes into afterwards.
            DataSDK.updataTraceId();
            plb = new ConcurrentLinkedQueue<>();
            header = DataSDK.getHeader();
        }
    }

    public static void startEvent(int type) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1715, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            DataSDK.updataTraceId();
            plb = new ConcurrentLinkedQueue<>();
            header = DataSDK.getHeader();
            // Same as startEvent(), but also replaces sdkType for every later initHeader call.
            sdkType = type;
        }
    }
}
