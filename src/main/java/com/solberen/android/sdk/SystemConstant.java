package com.solberen.android.sdk;

/**
 * Numeric codes shared with Unity. Values such as CMD_AD travel there as plain numbers, so
 * renumbering one breaks the matching Unity check.
 */
public interface SystemConstant {

    int SDK_TYPE_DEFAULT = 0;               //默认什么都不做
    int SDK_TYPE_BENJIE = 1000;                 //渠道标识
    int SDK_TYPE_R2GAME = 101;
    int SDK_TYPE_FACEBOOK = 102;                 //返回facebook
    int SDK_TYPE_QUICKGAME = 105;
    int SDK_TYPE_GAME_CENTER = 106;
    int SDK_TYPE_WEIXIN = 108;          //微信
    int SDK_TYPE_PC = 9;




    //通过序号返回到u3d
    int CMD_CONFIRM_EXIT = 10001;           //退出
    int CMD_SHARE_SUCCESS = 10002;
    int CMD_SHARE_FAIL = 10003;
    int CMD_NAME_VERIFY = 10004;            //实名注册
    int CMD_BIND_PHONE = 10005;            //绑定手机
    /**
     * Sent as cmd with state 0 when a reward is granted and state 1 when playback fails.
     */
    int CMD_AD = 10006;            //广告


    //sdk调用存在错误
    int SDK_INVOKE_LOGIN_FAIL = 9999;               //SDK调用 登陆失败,表示有SDK支持登陆，但是登陆失败了


    //sdk 3类管理器 业务处理类型
    int SET_USER_ID = 30002;                       // 设置账号
    int SDK_RESTART_GAME = 30001;               // 通知重启游戏


    //facebook
    int FACEBOOK_SHARE = 240001;              //facebook 分享
    int FACEBOOK_GET_FRIENDS = 240002;              //facebook 获取好友
    int FACEBOOK_INVITE_FRIENDS = 240003;              //facebook 邀请好友
    int WX_SHARE = 45001;               //微信分享

    //GAME_CENTER
    int GAME_CENTER_ACHIEVEMENT_UNLOCK = 22001;       // 成就解锁
    int GAME_CENTER_LEADERBOARD_SUBMIT_SCORE = 22002;  // 游戏最高分提交
    int GAME_CENTER_ACHIEVEMENTS = 23001;              // 显示成就
    int GAME_CENTER_LEADERBOARDS = 23002;              // 显示排行榜


    //魔方通用
    int SDK_TYPE_MOFANG_SHARE = 10201;       // 魔方通用分享

    //自定统计
    int SDK_TYPE_BENZEVENT_CUSTOM = 40000;            //自定义事件
    int SDK_TYPE_BENZEVENT_ONREWARD = 40001;            //角色奖励
    int SDK_TYPE_BENZEVENT_ONPURCHASE = 40002;             //角色充值
    int SDK_TYPE_BENZEVENT_ONUSE = 40003;              //角色消费
    int SDK_TYPE_BENZEVENT_ONBEGIN = 40004;            //角色关卡开始
    int SDK_TYPE_BENZEVENT_ONCOMPLETED = 40005;             //角色关卡完成
    int SDK_TYPE_BENZEVENT_ONFAILED = 40006;              //角色关卡失败

    int SDK_TYPE_BENZEVENT_CUSTOM_2 = 40007;            //自定义事件2参数
    /**
     * This is the only type that BenjieQuick.U3dInvokeSDKMethod matches.
     */
    int SDK_TYPE_BENZEVENT_CUSTOM_PARAM = 40008;            //自定义事件带参数
    int SDK_TYPE_BENZEVENT_CUSTOM_3 = 40009;            //自定义事件 3参数

    //海外统计
    int SDK_TYPE_STAT_LOGIN_SERVER = 20001;            //登陆游戏
    int SDK_TYPE_STAT_CREATE_ROLE = 20002;             //角色创建
    int SDK_TYPE_STAT_ROLE_LEVELUP = 20003;             //角色升级
    int SDK_TYPE_STAT_EXIT_GAME = 20007;                 //退出游戏
    int StatPayConfirmGame = 20020;                 //支付确认

    /**
     * This is only a prefix: append a package name to build the market search URI.
     */
    String MARKET_URI = "market://search?q=pname:";


    /**
     * Update modes: 0 for manual and 1 for forced.
     */
    int VERSION_UPDATE_MANUAL = 0;              //手动更新
    int VERSION_UPDATE_FORCE = 1;              //强制更新

}
