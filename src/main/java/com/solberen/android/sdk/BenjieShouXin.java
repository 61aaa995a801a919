/*
 * Connects a Unity game's platform layer to SdkHandler for account, real-name, phone-binding,
 * payment and role reporting, and to ZenneToSdk for banner, interstitial and rewarded-video ads,
 * while sending progress and business events to BenzEvent. onCreate must run first: it starts
 * gameInit and registers the back-to-login and switch-account listeners that later SDK actions
 * report through. Each Unity request is turned into one SdkHandler or ZenneToSdk call, and the
 * result comes back through a callback that either calls a dedicated U3d* method or sends
 * U3dSendResultCallback a map keyed by "cmd" (10004, 10005, 10006). State is shared through the
 * inherited sdkType, bindPhone, bindSdkUserid and isLogined fields and the local roleid, which
 * stat sets and payConfirm reads.
 */
package com.solberen.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.library.api.ZenneToSdk;
import com.zenneto.mutisdk.plugins.InitActivity;
import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手心Java层处理逻辑
 */

public class BenjieShouXin extends UnityPlatformSDK {

    /**
     * Fully qualified class name, used as the tag for every Log call in this class.
     */
    private static final String TAG = BenjieShouXin.class.getName();
    /**
     * APP_ID and APP_KEY are read only by the SdkHandler.gameInit call in onCreate.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";


    String user ;
    /**
     * Only set by stat for report type 20001 and read by payConfirm; it is null until such a
     * report arrives, so a payment logged earlier carries a null role id.
     */
    String roleid ;
    private boolean sdkInit = false;
    
    private String[] permissions =  new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        // Everything after the super call uses the inherited contextActivity rather than the
        // activity argument, so the base class must have set it by this point.
        super.onCreate(activity, savedInstanceState);
        Log.e(TAG, "  onCreate 初始化  ");
        BenzEvent.logEvent(contextActivity, "initSDK");
        // The return value is discarded, so this call only runs the publish-channel lookup and its
        // log line.
        getThirdChannel();
        // The init outcome reaches Unity only through U3dSDKInitFinishCallback, and no other
        // method in this class waits for it.
        SdkHandler.getInstance().gameInit(contextActivity, APP_ID, APP_KEY, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                Map<String, Object> sdkObjectMap = new HashMap<>();
                // Success is signalled with 0 and failure with -1, so Unity must test for 0 and
                // not treat any non-zero value as success.
                sdkObjectMap.put("initSuccess", 0);
                U3dSDKInitFinishCallback(sdkObjectMap);
                BenzEvent.logEvent(contextActivity, "initSDKSuccess");
            }

            @Override
            public void onFailture(int code, String msg) {
                Map<String, Object> sdkObjectMap = new HashMap<>();
                sdkObjectMap.put("initSuccess", -1);
                U3dSDKInitFinishCallback(sdkObjectMap);
                BenzEvent.logEvent(contextActivity, "initSDKFail");
            }
        });
        // When SdkHandler returns the player to its login screen, Unity is told the user logged
        // out.
        SdkHandler.getInstance().setBackToGameLoginListener(contextActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                U3dLoginOutCallback();
            }
            @Override
            public void onFailture(int code, String msg) {

            }
        });
        // After an account switch Unity is sent a login failure so that it shows its login screen
        // again.
        SdkHandler.getInstance().setSwitchAccountListener(contextActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                Log.i(TAG, "setSwitchAccountListener 账号切换成功 userid:"+result.getString("userid")
                        + " ,userName: " + result.getString("userName"));
                U3dLoginFailCallback(); //切换账号都先跳登录界面
                // Resetting sdkType to 0 means the next login() matches no branch and passes
                // selectType 0; bindSdkUserid is marked bound at the same time.
                sdkType = 0;
                bindSdkUserid = 1;
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.i(TAG, "setSwitchAccountListener 账号切换失败 userid:");
            }
        });
        // Both back-to-login registrations in this method call U3dLoginOutCallback on success, so
        // Unity gets the same logout signal whichever registration SdkHandler keeps.
        SdkHandler.getInstance().setBackToGameLoginListener(contextActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                Log.i(TAG, "注销成功，回到登录页面  ");
                U3dLoginOutCallback();
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.i(TAG, "注销失败  ");

            }
        });
        // Permission prompting is handed to InitActivity from the ZenneToSdk package and uses
        // contextActivity.
        InitActivity.getInstance().checkAndRequestPermissions(contextActivity);
    }

    /**
     * 监控事件处理
     */
    @Override
    public void invokeSDKMethod(int sdkType, String content) {
        // The sdkType parameter hides the inherited field, so the comparisons below use the
        // argument and not the login selector that login() reads.
        super.invokeSDKMethod(sdkType, content);
        Log.e(TAG, sdkType + "----------content----:" + content);
        // Each code from 40001 to 40055 (40010 has no branch) maps to one fixed BenzEvent name;
        // any other code only reaches the super call and the log line.
        if (40001 == sdkType) {
            BenzEvent.logEvent(contextActivity, "unityStartUp");
        } else if (40002 == sdkType) {
            BenzEvent.logEvent(contextActivity, "beforeLogin");
        } else if (40003 == sdkType) {
            BenzEvent.logEvent(contextActivity, "afterLogin");
        } else if (40004 == sdkType) {
            BenzEvent.logEvent(contextActivity, "loginArea");
        } else if (40005 == sdkType) {
            BenzEvent.logEvent(contextActivity, "hotfixBefore");
        } else if (40006 == sdkType) {
            BenzEvent.logEvent(contextActivity, "hotfixSuccess");
        } else if (40007 == sdkType) {
            BenzEvent.logEvent(contextActivity, "decompressionBegin");
        } else if (40008 == sdkType) {
            BenzEvent.logEvent(contextActivity, "initLua");
        } else if (40009 == sdkType) {
            BenzEvent.logEvent(contextActivity, "mainScene");
        } else if (40011 == sdkType) {
            BenzEvent.logEvent(contextActivity, "downHotJsonBef");
        } else if (40012 == sdkType) {
            BenzEvent.logEvent(contextActivity, "downHotJsonSuc");
        } else if (40013 == sdkType) {
            BenzEvent.logEvent(contextActivity, "downHotJsonFal");
        } else if (40014 == sdkType) {
            BenzEvent.logEvent(contextActivity, "hotfixFail");
        } else if (40015 == sdkType) {
            BenzEvent.logEvent(contextActivity, "decompressionFail");
        } else if (40016 == sdkType) {
            BenzEvent.logEvent(contextActivity, "decompressionSuc");
        } else if (40017 == sdkType) {
            BenzEvent.logEvent(contextActivity, "initLanguage");
        } else if (40018 == sdkType) {
            BenzEvent.logEvent(contextActivity, "response299");
        } else if (40019 == sdkType) {
            BenzEvent.logEvent(contextActivity, "initConfig");
        } else if (40020 == sdkType) {
            BenzEvent.logEvent(contextActivity, "preload");
        } else if (40021 == sdkType) {
            BenzEvent.logEvent(contextActivity, "virtualData");
        } else if (40022 == sdkType) {
            BenzEvent.logEvent(contextActivity, "openVideo");
        } else if (40023 == sdkType) {
            BenzEvent.logEvent(contextActivity, "closeVideo");
        } else if (40024 == sdkType) {
            BenzEvent.logEvent(contextActivity, "firstGuide");
        } else if (40025 == sdkType) {
            BenzEvent.logEvent(contextActivity, "initSdkCallback");
        } else if (40026 == sdkType) {
            BenzEvent.logEvent(contextActivity, "clickLogin");
        } else if (40027 == sdkType) {
            // Code 40027 uses content itself as the event name, so a call with content "shopOpen"
            // logs an event named "shopOpen".
            BenzEvent.logEvent(contextActivity, content);
        } else if (40028 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishPlatform");
        } else if (40029 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishOpenHotFix");
        } else if (40030 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishLanguage");
        } else if (40031 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishSceneCache");
        } else if (40032 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishVersionUrl");
        } else if (40033 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishDownVer");
        } else if (40034 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishForce");
        } else if (40035 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishVerifyVersion");
        } else if (40036 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishDownAsset");
        } else if (40037 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishDecmperss");
        } else if (40038 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishConfig");
        } else if (40039 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishCopyLua");
        } else if (40040 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishLua");
        } else if (40041 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishPreLoad");
        } else if (40042 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishVirtual");
        } else if (40043 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishSdkLogin");
        } else if (40044 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishGameLogin");
        } else if (40045 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishSceneGame");
        } else if (40046 == sdkType) {
            BenzEvent.logEvent(contextActivity, "finishCloseHotfix");
        }  else if (40047 == sdkType) {
            BenzEvent.logEvent(contextActivity, "initLanFail");
        }  else if (40048 == sdkType) {
            BenzEvent.logEvent(contextActivity, "fail299");
        }  else if (40049 == sdkType) {
            BenzEvent.logEvent(contextActivity, "failConnect");
        }   else if (40050 == sdkType) {
            BenzEvent.logEvent(contextActivity, "sucConnect");
        }  else if (40051 == sdkType) {
            BenzEvent.logEvent(contextActivity, "sucVerify");
        } else if (40052 == sdkType) {
            BenzEvent.logEvent(contextActivity, "failVerify");
        }  else if (40053 == sdkType) {
            BenzEvent.logEvent(contextActivity, "failConfig");
        }  else if (40054 == sdkType) {
            BenzEvent.logEvent(contextActivity, "failLua");
        }  else if (40055 == sdkType) {
            // Codes without a branch end here with no analytics event.
            BenzEvent.logEvent(contextActivity, "failVirtual");
        }

    }

    /**
     *
     * 登陆
     */
   @Override
    public void login() {
       Log.e(TAG,"login----------");

       // selectType starts at 0 and is chosen from the inherited sdkType: 2001 gives 13, 2002
       // gives 15, 2003 gives 12 and 2004 gives 11. For example, sdkType 2002 sends 15 to
       // gameLogin, while 0, which logout and account switch both set, sends 0.
       int selectType = 0;
       if (sdkType == 2001){
           selectType = 13;
       }else if (sdkType == 2002){
           selectType = 15;
       }else if (sdkType == 2003){
           selectType = 12;
       }else if (sdkType == 2004){
           selectType = 11;
       }


        // Logged before gameLogin is called, so the event counts every attempt, whatever its
        // outcome.
        BenzEvent.logEvent(contextActivity, "login"); //用户进入游戏
        Log.i(TAG, "登录前   this.sdkType   " + sdkType + "  selectType   " + selectType);
        SdkHandler.getInstance().gameLogin(contextActivity, selectType, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                //登陆成功调用事件
                Map<String, Object> sdkObjectMap = new HashMap<>();
                // getThirdChannel is called again for each result, which repeats the
                // publish-channel lookup and its log line.
                sdkObjectMap.put("channel", getThirdChannel());
                sdkObjectMap.put("result", "true");
                BenzEvent.logEvent(contextActivity, "loginSuccess",sdkObjectMap);
                Log.i(TAG, "登录成功 userid:"+result.getString("userid")
                        + " ,userName: " + result.getString("userName")
                        + ", hasBindMobile : " + result.getString("hasBindMobile"));
                // The flag arrives as a string; Integer.valueOf throws NumberFormatException on
                // non-numeric text, and that exception leaves onSuccess before
                // U3dLoginSuccessCallback runs.
                if(result.containsKey("hasBindMobile")) {
                    bindPhone = Integer.valueOf(result.getString("hasBindMobile"));
                }
                // When either key is missing, bindPhone or bindSdkUserid keeps the value it
                // already had.
                if(result.containsKey("isBindSdkUserId")) {
                    bindSdkUserid = Integer.valueOf(result.getString("isBindSdkUserId"));
                }
                // The SDK user id is passed as both of the first two arguments and the third is an
                // empty string.
                U3dLoginSuccessCallback(result.getString("userid"),result.getString("userid"),"");
            }

            @Override
            public void onFailture(int code, final String msg) {
                Log.i(TAG, "登录失败 code:"+code+ " ,msg: "+msg);

                //登陆失败调用事件
                Map<String, Object> sdkObjectMap = new HashMap<>();
                sdkObjectMap.put("channel", getThirdChannel());
                sdkObjectMap.put("result", "false");
                // Failure code 1001 skips the loginFail analytics event, but the toast and
                // U3dLoginFailCallback below still run for it.
                if (code != 1001) {
                    BenzEvent.logEvent(contextActivity, "loginFail",sdkObjectMap);
                }

                // msg is declared final so the Runnable can capture it; the toast is posted
                // through UnityPlatformDelegate.runInMainThread rather than created directly in
                // the callback.
                UnityPlatformDelegate.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contextActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });

                U3dLoginFailCallback();
            }
        });
    }



    /**
     *
     * 进行实名认证
     * @param name    姓名
     * @param idCard  身份证号
     */
    @Override
    public void nameVerify(String name ,String idCard) {
        // The keys idName and idCard are the field names that goToUserIdCardInputDialog receives.
        HashMap<String,String> idCardMap = new HashMap<>();
        idCardMap.put("idName",name);
        idCardMap.put("idCard",idCard);
        Log.i(TAG, "实名认证  name:"+name + "card   "+idCard);



        SdkHandler.getInstance().goToUserIdCardInputDialog(contextActivity, idCardMap, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {

                Log.i(TAG, "实名认证成功  status:"+result.getInt("status")+ " age: "+result.getInt("age"));
                Log.i(TAG, "实名认证成功  status:"+result);

                // Unity gets a cmd 10004 map. age is -1 when the bundle has no age key. type uses
                // Bundle.getInt, which returns 0 when the key is absent.
                Map<String, Object> sdkObjectMap = new HashMap<>();
                sdkObjectMap.put("cmd",SystemConstant.CMD_NAME_VERIFY);
                if(result.containsKey("age")) {
                    sdkObjectMap.put("age",result.getInt("age"));  //int //年龄
                }else{
                    sdkObjectMap.put("age",-1);  //int //年龄
                }
                sdkObjectMap.put("type",result.getInt("type"));   //int //等级
                U3dSendResultCallback(sdkObjectMap);
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.i(TAG, "实名认证失败 age:"+msg);
                Map<String, Object> sdkObjectMap = new HashMap<>();
                // Only failure code 1002 answers Unity, with age -1 and type 1; any other failure
                // code only logs, so Unity receives no 10004 reply for it.
                if(code == 1002){
                    sdkObjectMap.put("cmd", SystemConstant.CMD_NAME_VERIFY);
                    sdkObjectMap.put("age", -1);   //int //年龄
                    sdkObjectMap.put("type", 1);   //int //等级
                    U3dSendResultCallback(sdkObjectMap);
                }
            }
        });
    }


    @Override
    public void bindPhone(int type, boolean isCancelBindButton) {

        // Type 1 picks BINDING_PHONE, or BINDING_PHONE_DEL_X when isCancelBindButton is true. Type
        // 2 picks BINDING_PHONE_IDCARD or BINDING_PHONE_IDCARD_DEL_X. Any other type keeps
        // BINDING_PHONE whatever the flag, so type 2 with true gives BINDING_PHONE_IDCARD_DEL_X
        // and type 5 with true gives BINDING_PHONE.
        Integer bindType = SdkGameParam.BINDING_PHONE;
        if (type == 1){
            if(isCancelBindButton){
                bindType = SdkGameParam.BINDING_PHONE_DEL_X;
            }else{
                bindType = SdkGameParam.BINDING_PHONE;
            }
        }else if (type == 2){
            if(isCancelBindButton){
                bindType = SdkGameParam.BINDING_PHONE_IDCARD_DEL_X;
            }else{
                bindType = SdkGameParam.BINDING_PHONE_IDCARD;
            }
        }




        Log.e(TAG,"bindPhone---------- type   "+type + "   bindType  " + bindType);
        SdkHandler.getInstance().bindingLoginType(contextActivity, bindType, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                Log.i(TAG, "绑定手机成功   bundle "+ result);
                // The inherited bindPhone flag is set to 1 for every successful binding, whichever
                // type came back.
                bindPhone = 1;
                int bindTypeRet = 0;
                // A returned type of 16 is reported to Unity as 2 and any other value as 1; a
                // bundle with no type key reads as 0 and so also reports 1.
                if (result.getInt("type") == 16) {
                    bindTypeRet = 2;
                }else{
                    bindTypeRet = 1;
                }
                Map<String, Object> sdkObject = new HashMap<>();
                sdkObject.put("cmd", SystemConstant.CMD_BIND_PHONE);
                sdkObject.put("type", bindTypeRet);   //int //返回类型 1为手机，2为手机和身份证
                sdkObject.put("status", 1);   //int //绑定手机的状态 1为绑定，0为未绑定
                U3dSendResultCallback(sdkObject);
            }

            @Override
            public void onFailture(int code, String msg) {
                // A failed binding is only logged, and Unity receives no cmd 10005 message.
                Log.i(TAG, "绑定手机失败 age:"+msg);
            }
        });
    }

    /**
     *
     * 登出
     */
   @Override
    public void logout() {
       Log.e(TAG,"logout----------");
        // isLogined is cleared before changeAcount is called, so isLogined() returns false even if
        // the SDK later reports failure.
        isLogined = false;
        BenzEvent.logEvent(contextActivity, "logout");
       SdkHandler.getInstance().changeAcount(contextActivity, new SdkResultCallBack() {
           @Override
           public void onSuccess(Bundle result) {
               Log.i(TAG, "注销成功，回到登录页面  ");
               U3dLoginOutCallback();
               BenzEvent.logEvent(contextActivity, "logoutSuccess");
               // sdkType goes back to 0 only on success, which makes the next login() send
               // selectType 0.
               sdkType = 0;
           }

           @Override
           public void onFailture(int code, String msg) {
               Log.i(TAG, "注销失败  ");
           }
       });
   }

    @Override
    public boolean isLogined() {
        // This class only ever sets the flag to false; any true value must come from the base
        // class.
        Log.e(TAG,"isLogined----------"+isLogined);
        return isLogined;
    }
    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook runs the base class first and then forwards to SdkHandler; ZenneToSdk
        // receives only pause, resume and destroy.
        super.onStart(activity);
        SdkHandler.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SdkHandler.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SdkHandler.getInstance().onPause(activity);
        ZenneToSdk.getInstance().onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SdkHandler.getInstance().onResume(activity);
        ZenneToSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SdkHandler.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        SdkHandler.getInstance().onDestroy(activity);
        ZenneToSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is forwarded with contextActivity, because this hook has no activity
        // argument.
        SdkHandler.getInstance().onNewIntent(contextActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkHandler.getInstance().onActivityResult(contextActivity, requestCode, resultCode, data);

    }

    /**
    *
    * @param orderNo 订单号
    * @param money 金额
    */
    @Override
    public void payConfirm(String orderNo, String chargeid , double money, String money1) {
        // The purchase is recorded with quantity 1 and currency CNY, using the roleid captured by
        // the last stat call of type 20001; money1 goes only to the base class.
        super.payConfirm(orderNo, chargeid,money,money1);
        //调用支付成功事件
        BenzEvent.logPaySuccess(chargeid, chargeid, 1, money, "CNY", orderNo,roleid);
    }

    @Override
    public void confirmExit(int exitType) {
        BenzEvent.logEvent(contextActivity, "exit");
        // DialogExit(1) runs only when the exit dialog reports success; a failure callback does
        // nothing, so the game keeps running.
        SdkHandler.getInstance().showExitDialog(contextActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                DialogExit(1);
            }

            @Override
            public void onFailture(int code, String msg) {

            }
        });
    }

    @Override
    public void uniPay(String content) {
        Log.i(TAG,"uniPay content: "+content);
        try {
            // A missing key or a value of the wrong type throws JSONException; the catch at the
            // end logs it and skips both gamePay and logPlaceOrder.
            JSONObject json = parseJson(content);
            // The cast drops the fraction toward zero, so a price of 6.9 becomes 6 and reaches
            // gamePay and logPlaceOrder as 6.0.
            int price = (int) json.getDouble("price"); // 商品价格
            String itemid = json.getString("itemId"); //商品ID
            String itemName = json.getString("itemName"); //商品名称
            String orderNo = json.getString("orderNo"); //订单编号
            String roleId = json.getString("roleId"); //角色ID
            String serverId = json.getString("serverId"); //服务器id
            String serverName = json.getString("serverName"); //服务器name
            String orderItem = json.getString("orderItem"); //订单描述
            String orderSign = json.getString("orderSign"); //订单签名
            // payType 1 becomes udid 22, payType 2 becomes 21, and any other value sends 0.
            int payType = json.getInt("payType"); //支付方式
            int udid = 0;

            if(payType ==1){
                udid = 22 ;
            }else if(payType ==2){
                udid = 21;
            }

            // URLEncoder turns spaces into '+' and non-ASCII characters into UTF-8 %XX escapes, so
            // "a b" becomes "a+b".
            orderItem = URLEncoder.encode(orderItem,"utf-8");
            Log.i(TAG,"orderItem:" + orderItem);
            // The success callback only logs that the charge request started, and failures are
            // silent; nothing here reports the payment result to Unity.
            SdkHandler.getInstance().gamePay(contextActivity, itemid, itemName, price, orderNo, serverId, serverName, udid, 0, new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle result) {
                    Log.e(TAG, "成功发起充值请求");
                }

                @Override
                public void onFailture(int code, String msg) {
                }
            });
            // This runs as soon as gamePay returns, not from its callback, so an order is logged
            // even when the SDK later fails it.
            BenzEvent.logPlaceOrder(itemName, itemid, 1, price, "CNY", orderNo, roleId);
        } catch (Exception e) {

            Log.e(TAG,e.toString());
        }
    }

    @Override
    public void stat(int sdkType, String content) {
        Log.e(TAG,"sdkType---:"+sdkType+"---content---:"+content);
        try {
            // All ten keys, including the order fields, must be present even for role events; one
            // missing key makes the catch below drop the whole report.
            JSONObject json = parseJson(content);
            int serverId = json.getInt("serverId"); //服务器id
            String serverName = json.getString("serverName"); //服务器name
            String roleId = json.getString("roleId"); //角色ID
            String loginId = json.getString("loginId"); //登录ID
            String roleName= json.getString("roleName"); //角色名称
            int roleLevel = json.getInt("roleLevel"); //角色等级
            String itemName = json.getString("orderItem"); //订单描述
            String orderNo = json.getString("orderNo"); //订单号
            double money = json.getDouble("price"); //价格
            String roleCTime = json.getString("roleCTime"); //创建角色时间

            HashMap<String,String> roleInfoMap = new HashMap<>();
            roleInfoMap.put("roleid",roleId);  //角色Id
            roleInfoMap.put("rolename",roleName);//角色名称
            // Numeric values are turned into strings with ""+, so serverId 12 is submitted as
            // "12".
            roleInfoMap.put("rolelevel",""+roleLevel);  //角色等级
            roleInfoMap.put("rolectime",roleCTime); //创建角色时间
            roleInfoMap.put("zoneid",""+serverId);  //服务器id
            roleInfoMap.put("zonename",serverName);//服务器名称
            // The sdkType parameter hides the inherited field. 20001 submits enterServer, 20003
            // levelUp, 20002 createRole and 20007 exitServer; any other type builds the map but
            // submits nothing.
            if(SystemConstant.SDK_TYPE_STAT_LOGIN_SERVER == sdkType){
                Log.e(TAG,"onEnterGame");
                roleInfoMap.put("type","enterServer");
                SdkHandler.getInstance().submitRoleInfo(roleInfoMap);
                // Kept for payConfirm, which attaches this role id to later purchase events.
                roleid = "" + roleId;
            }else if(SystemConstant.SDK_TYPE_STAT_ROLE_LEVELUP == sdkType){
                Log.e(TAG,"onLevelUp");
                roleInfoMap.put("type","levelUp");
                SdkHandler.getInstance().submitRoleInfo(roleInfoMap);
                HashMap<String,Object> roleMap = new HashMap<>();//用户数据
                // The analytics event carries the level as an int, while SdkHandler receives it as
                // a string.
                roleMap.put("level",roleLevel);//角色等级
                BenzEvent.logEvent(contextActivity, "levelUp", roleMap);
            }else if(SystemConstant.SDK_TYPE_STAT_CREATE_ROLE == sdkType){
                roleInfoMap.put("type","createRole");
                SdkHandler.getInstance().submitRoleInfo(roleInfoMap);
            }else if(SystemConstant.SDK_TYPE_STAT_EXIT_GAME == sdkType){

                roleInfoMap.put("type","exitServer");
                SdkHandler.getInstance().submitRoleInfo(roleInfoMap);
            }
        } catch (Exception e) {

            Log.e(TAG,e.toString());
        }
    }

    /**
     * 返回渠道号
     * @return
     */
    @Override
    public String getThirdChannel() {
        // The prefix is always present: if the lookup throws, the result is just "shouxin_", and a
        // null channel becomes "shouxin_null" through string concatenation.
        String channel = "shouxin_";

            try {
                String pubChannel = SdkHandler.getInstance().getGamePublishChannel(contextActivity);
                channel = "shouxin_" + pubChannel;
            } catch (Exception e) {
                Log.e(TAG,"getThirdChannel fail",e);
            }
        Log.e(TAG,"channel ----:"+channel);
        return channel;
    }

    @Override
    public int getCameraPermission() {
        //检查存储写入权限
        return ContextCompat.checkSelfPermission(contextActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void setCameraPermission( ) {
            // Only storage-write is requested, with request code 101; the answer comes back
            // through the activity's permission-result callback under that code.
            showDialogTipUserRequestPermission(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    private void showDialogTipUserRequestPermission(String[] per,int requestCode) {

        // Goes straight to the system permission request, and nothing is shown to the user before
        // it.
        ActivityCompat.requestPermissions(contextActivity, per, requestCode);
    }

    @Override
    public void onBindSdkUserId(String sdkUserId) {
        Log.i(TAG, "绑定渠道账户 userid:"+sdkUserId);
        // Success sets the inherited bindSdkUserid to 1 and failure sets it to 0; both outcomes
        // show the SDK's message in a toast.
        SdkHandler.getInstance().onBindSdkUserId(contextActivity, sdkUserId, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle result) {
                Log.i(TAG, " 绑定成功:"+result);
                bindSdkUserid = 1;
                final String msg = result.getString("msg");
                UnityPlatformDelegate.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contextActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailture(int code, final String msg) {
                Log.i(TAG, " 绑定失败:"+msg);
                bindSdkUserid = 0;
                UnityPlatformDelegate.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contextActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }


    @Override
    public void onHandLoadRewardedAd(String clickSource) {
        Log.i(TAG, "视频预加载:"+clickSource);
        // Preloads a rewarded ad under clickSource so that a later onPlayAd with type 3 can show
        // it.
        ZenneToSdk.getInstance().onHandLoadRewardedAd(contextActivity,clickSource);
    }

    @Override
    public void onPlayAd(int type,String clickSource) {
        Log.i(TAG, "播放视频:   type "+type + "   clickSource "+clickSource);
        // Type 1 shows a banner, 2 an interstitial and 3 a rewarded video; any other type is
        // silently ignored, and only the rewarded video reports back to Unity.
        if(type == 1){
            onHandBanner();
        }else if(type == 2){
            onHandInterstitial();
        }else if(type == 3){
            onHandRewardVideo(clickSource);
        }
    }

    public void onHandBanner() {
        // Banner callbacks only log, so Unity gets no signal for show, click, failure or close.
        ZenneToSdk.getInstance().onHandBanner(contextActivity, new BannerCallback() {
            @Override
            public void onBannerShowSucceed() {
                Log.e(TAG,"Banner显示成功");
            }

            @Override
            public void onBannerClick() {
                Log.e(TAG,"Banner被点击");
            }

            @Override
            public void onBannerFailed(String error) {
                Log.e(TAG,"Banner加载失败");
            }
            @Override
            public void onBannerCloseSucceed() {
                Log.e(TAG,"Banner关闭成功，发放奖励");
            }
        });
    }

    public void onHandInterstitial() {
        // Interstitial callbacks only log, so no reward or result reaches Unity from here.
        ZenneToSdk.getInstance().onHandInterstitial(contextActivity, new InterstitialCallback() {
            @Override
            public void onInterstitialShow() {
                Log.e(TAG,"插屏广告显示成功");
            }

            @Override
            public void onInterstitialClick() {
                Log.e(TAG,"插屏广告被点击");
            }
            @Override
            public void onInterstitialFailed(String error) {
                Log.e(TAG,"插屏广告加载失败");
            }
            @Override
            public void onInterstitialSucceedClose() {
                Log.e(TAG,"插屏广告关闭成功，发放奖励");
            }

            @Override
            public void onInterstitialLoad() {
                Log.e(TAG,"广告加载完");
            }
        });
    }

    public void onHandRewardVideo(String clickSource) {
        // Unity gets cmd 10006 with state 0 only from onVideoComplete; errors and unfinished views
        // both send state 1, while show and click only log.
        ZenneToSdk.getInstance().onHandRewardVideo(contextActivity, clickSource, new VideoCallback() {
    @Override
    public void onVideoSucceedShow() {
        Log.e(TAG,"视频广告显示成功");
    }
    @Override
    public void onVideoClick() {
        Log.e(TAG,"激励视频广告被点击");
    }
    @Override
    public void onVideoError(final String error) {
        // error is final so the toast Runnable can capture it; only this failure path also shows a
        // toast.
        Log.e(TAG,"激励视频广告错误信息"+error);
        Map<String,Object> sdkObject = new HashMap<>();
        sdkObject.put("cmd", SystemConstant.CMD_AD);
        sdkObject.put("state",1);   //int //0视频播放成功,1视频播放失败
        U3dSendResultCallback(sdkObject);
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(contextActivity, error, Toast.LENGTH_LONG).show();
            }
        });


    }
    @Override
    public void onVideoUnfinished() {
        Log.e(TAG,"激励视频广告未看完");
        Map<String,Object> sdkObject = new HashMap<>();
        sdkObject.put("cmd", SystemConstant.CMD_AD);
        sdkObject.put("state",1);   //int //0视频播放成功,1视频播放失败
        U3dSendResultCallback(sdkObject);
    }

    @Override
    public void onVideoComplete() {
        Log.e(TAG,"激励视频广告关闭成功，发放奖励");
        Map<String,Object> sdkObject = new HashMap<>();
        sdkObject.put("cmd", SystemConstant.CMD_AD);
        sdkObject.put("state",0);   //int //0视频播放成功,1视频播放失败
        U3dSendResultCallback(sdkObject);
    }
        });
    }
}
