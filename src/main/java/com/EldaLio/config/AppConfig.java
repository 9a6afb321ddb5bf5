/*
 * Holds the SDK's process-wide settings as mutable static fields: app credentials and tokens,
 * init, login and logout flags, login options, share type codes, support contacts, agreement and
 * privacy text, and the current account. Any class can read or overwrite them directly, without
 * synchronization. cachingInitData copies the server's init reply from an InitDao into the
 * contact, agreement, privacy and online-time fields.
 */
package com.EldaLio.config;

import com.EldaLio.remote.bean.InitDao;

/**
 * 参数配置类，初始化参数
 */
public class AppConfig {
    public static final String DE_ANDROID = "1";
    public static String SECRETTOKEN = "";
    public static String EncryptToken = "";
    public static String appId = "";
    public static String appKey = "";
    public static String Fusion = "184";
    public static final String LSDK_VER = "4.0";

    public static String agent = "";
    public static String gameVer = "";

    public static boolean isFusion = false;

    public static boolean isInit = false;//sdk是否初始化成功
    public static boolean isLogin = false;//是否登录成功

    public static String simulatorMsg = "本游戏禁止在模拟器上注册并登录";

    public static boolean isLogout = false;//是否注销

    public static boolean isIDCard = true;//是否需要身份证认证

    public static boolean isOneKey = true;//是否可以一键登录

    public static boolean isBindPhone = true;//是否需要绑定手机号

    public static final int SHARE_TYPE_QQ = 16;
    public static final int SHARE_TYPE_QQZONE = 17;
    public static final int SHARE_TYPE_WXFRIEND = 18;
    public static final int SHARE_TYPE_WXMOMENTS = 19;
    public static final int SHARE_TYPE_WEIBO = 20;

    public static String phone = "";
    public static String qq = "";
    public static String qq_group = "";
    public static String AGREEMENT = "";
    public static String PRIVACY = "";

    public static String account = "";
    public static String userCode = "";
    public static String password = "";
    public static String userPhone = "";

    public static boolean isPhoneLoginType = false;

    /**
     * Stays -1 until cachingInitData stores the value from the init data.
     */
    public static int onLineTime = -1;

    /**
     * Overwrites six fields in place, so a later call replaces earlier values, including with
     * whatever nulls the InitDao returns.
     */
    public static void cachingInitData(InitDao initData){
        phone = initData.getPhone();
        qq = initData.getQQ();
        qq_group = initData.getQqGroup();
        AGREEMENT = initData.getAgreement();
        PRIVACY = initData.getPrivacy();
        onLineTime = initData.getOnLineTime();
    }
}
