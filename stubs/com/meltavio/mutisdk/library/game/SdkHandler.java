/*
 * Stand-in for the ShouXin account and pay SDK (sign-in, real-name check, phone binding, pay),
 * which is not available here. Sign-in and phone binding ask the player in a dialog, the real-name
 * check reads the birth date from the ID card number, and pay always answers unpaid. Each call is
 * logged under the tag SdkHandler.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SdkHandler {
    private static final String TAG = "SdkHandler";
    public static final int CODE_CANCEL = 1001;
    public static final int CODE_ID_CARD = 1002;
    public static final int CODE_FAIL = 1003;
    private static SdkHandler instance;
    private String userId;
    private final Set<String> phoneBound = new HashSet<>();
    private final Set<String> sdkUserBound = new HashSet<>();
    /**
     * Kept for the SDK's own account screen, which reports through them when the player logs out
     * or switches account there.
     */
    public SdkResultCallBack backToGameLoginListener;
    public SdkResultCallBack switchAccountListener;

    public static synchronized SdkHandler getInstance() {
        if (instance == null) {
            instance = new SdkHandler();
        }
        return instance;
    }

    /**
     * Fails for an empty app id or key, or a manifest without the hand_channelid channel.
     */
    public void gameInit(Activity activity, String appId, String appKey, SdkResultCallBack callBack) {
        Log.i(TAG, "gameInit " + appId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || getGamePublishChannel(activity) == null) {
            callBack.onFailture(CODE_FAIL, "初始化参数不全");
        } else {
            callBack.onSuccess(new Bundle());
        }
    }

    public String getGamePublishChannel(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("hand_channelid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack) {
        backToGameLoginListener = callBack;
    }

    public void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack) {
        switchAccountListener = callBack;
    }

    /**
     * The account name the player types is the user id; cancelling fails with CODE_CANCEL.
     */
    public void gameLogin(final Activity activity, int selectType, final SdkResultCallBack callBack) {
        Log.i(TAG, "gameLogin selectType " + selectType);
        ask(activity, "登录", "账号", true, callBack, new Answer() {
            @Override
            public void onInput(String name) {
                if (name.isEmpty()) {
                    callBack.onFailture(CODE_FAIL, "账号不能为空");
                    return;
                }
                userId = name;
                Bundle result = new Bundle();
                result.putString("userid", name);
                result.putString("userName", name);
                result.putString("hasBindMobile", phoneBound.contains(name) ? "1" : "0");
                result.putString("isBindSdkUserId", sdkUserBound.contains(name) ? "1" : "0");
                callBack.onSuccess(result);
            }
        });
    }

    public void changeAcount(Activity activity, SdkResultCallBack callBack) {
        Log.i(TAG, "changeAcount " + userId);
        if (userId == null) {
            callBack.onFailture(CODE_FAIL, "未登录");
            return;
        }
        userId = null;
        callBack.onSuccess(new Bundle());
    }

    /**
     * An 18-character ID card number carries the birth date at 7..14; age and type (0 adult, 1
     * minor) come from it.
     */
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> idCardMap, SdkResultCallBack callBack) {
        Log.i(TAG, "goToUserIdCardInputDialog " + idCardMap);
        String idCard = idCardMap.get("idCard");
        if (TextUtils.isEmpty(idCardMap.get("idName"))) {
            callBack.onFailture(CODE_FAIL, "姓名不能为空");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birth = idCard != null && idCard.matches("\\d{17}[\\dXx]")
                ? format.parse(idCard.substring(6, 14), new ParsePosition(0)) : null;
        if (birth == null || birth.after(new Date())) {
            callBack.onFailture(CODE_ID_CARD, "身份证号码有误");
            return;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        Bundle result = new Bundle();
        result.putInt("status", 1);
        result.putInt("age", age);
        result.putInt("type", age >= 18 ? 0 : 1);
        callBack.onSuccess(result);
    }

    /**
     * Asks the logged-in player for an 11-digit mobile number; the result type is the kind bound
     * without its DEL_X.
     */
    public void bindingLoginType(Activity activity, final Integer bindType, final SdkResultCallBack callBack) {
        Log.i(TAG, "bindingLoginType " + bindType);
        if (userId == null) {
            callBack.onFailture(CODE_FAIL, "未登录");
            return;
        }
        boolean cancelable = bindType != SdkGameParam.BINDING_PHONE_DEL_X
                && bindType != SdkGameParam.BINDING_PHONE_IDCARD_DEL_X;
        ask(activity, "绑定手机", "手机号", cancelable, callBack, new Answer() {
            @Override
            public void onInput(String phone) {
                if (!phone.matches("1\\d{10}")) {
                    callBack.onFailture(CODE_FAIL, "手机号码有误");
                    return;
                }
                phoneBound.add(userId);
                Bundle result = new Bundle();
                result.putInt("type", bindType == SdkGameParam.BINDING_PHONE_IDCARD
                        || bindType == SdkGameParam.BINDING_PHONE_IDCARD_DEL_X
                        ? SdkGameParam.BINDING_PHONE_IDCARD : SdkGameParam.BINDING_PHONE);
                callBack.onSuccess(result);
            }
        });
    }

    public void onBindSdkUserId(Activity activity, String sdkUserId, SdkResultCallBack callBack) {
        Log.i(TAG, "onBindSdkUserId " + sdkUserId);
        if (userId == null || TextUtils.isEmpty(sdkUserId)) {
            callBack.onFailture(CODE_FAIL, "绑定失败");
            return;
        }
        sdkUserBound.add(userId);
        Bundle result = new Bundle();
        result.putString("msg", "绑定成功");
        callBack.onSuccess(result);
    }

    /**
     * Billing is not available here: every order answers unpaid.
     */
    public void gamePay(Activity activity, String itemId, String itemName, double price, String orderNo,
                        String serverId, String serverName, int udid, int ext, SdkResultCallBack callBack) {
        Log.i(TAG, "gamePay " + itemId + " " + itemName + " " + price + " " + orderNo + " " + serverId
                + " " + serverName + " " + udid);
        callBack.onFailture(CODE_FAIL, "未支付");
    }

    public void submitRoleInfo(HashMap<String, String> roleInfo) {
        Log.i(TAG, "submitRoleInfo " + roleInfo);
    }

    public void showExitDialog(final Activity activity, final SdkResultCallBack callBack) {
        Log.i(TAG, "showExitDialog");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("退出游戏")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onSuccess(new Bundle());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callBack.onFailture(CODE_CANCEL, "取消退出");
                            }
                        }).show();
            }
        });
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity);
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private interface Answer {
        void onInput(String text);
    }

    /**
     * A dialog with one text field, shown on the UI thread; cancelling fails with CODE_CANCEL.
     */
    private void ask(final Activity activity, final String title, final String hint, final boolean cancelable,
                     final SdkResultCallBack callBack, final Answer answer) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText input = new EditText(activity);
                input.setHint(hint);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer.onInput(input.getText().toString().trim());
                            }
                        });
                if (cancelable) {
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onFailture(CODE_CANCEL, "取消" + title);
                        }
                    });
                }
                builder.show();
            }
        });
    }
}
