/*
 * Static ad settings that XiaomiAdMgr reads: app id, app name and reward video placement id. It
 * also holds the integer codes for the reward ad's lifecycle states and can print the two ids as
 * text.
 */
package com.solberen.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {
    public static String appId =  "YOUR_XIAOMI_APP_ID";
    public static String videoPosId = "YOUR_REWARD_VIDEO_POS_ID";
    public static String appName = "萌趣医院";


    /**
     * The state codes run 0 to 5 in lifecycle order. XiaomiAdMgr stores one of them in adState and
     * compares against them.
     */
    public static int adStateNull = 0; //未请求
    public static int adStateRequestBegin = 1;//请求开始
    public static int adStateRequestSuc = 2;//请求成功
    public static int adStatePlayBegin = 3;//开始播放
    public static int adStateComplete = 4;//播放完成
    public static int adStateClose = 5;//广告关闭

    /**
     * Lists appId and videoPosId as key:value lines under a header. HashMap iteration order is
     * unspecified, so the two lines may appear in either order.
     */
    public static String toStringFormat(){
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("videoPosId", videoPosId);

        StringBuffer stringBuilder = new StringBuffer("Demo Config:\n");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append(":");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
}
