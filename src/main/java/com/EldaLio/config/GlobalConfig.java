/*
 * Process-wide settings kept as public static fields on top of AppConfig. They are read and
 * assigned directly, with no synchronization, and the defaults here hold until other code changes
 * them. The booleans cover login state, account binding, anti-addiction and real-name rules, the
 * float window and several enable switches. The strings hold user-facing prompt texts and
 * identifiers.
 */
package com.EldaLio.config;

/**
 * 新版SDK参数配置，与AppConfig共用同一份值
 */
public class GlobalConfig extends AppConfig {
    public static boolean isAccountVerified = false;
    public static boolean antiAddiction = false;//是否开启防沉迷
    public static boolean forceRealName = false;//是否强制实名
    public static boolean isLoggedIn = false;
    public static boolean debugEnabled = false;
    public static boolean autoLoginEnabled = false;
    public static boolean pointHidden = false;
    /**
     * floatEnabled and canRegister start true; every other flag starts false.
     */
    public static boolean floatEnabled = true;
    public static boolean gismEnabled = false;
    public static boolean kwaiEnabled = false;
    public static boolean gdtEnabled = false;
    public static boolean jrttEnabled = false;
    public static boolean canRegister = true;
    public static boolean showBindTip = false;
    public static boolean bindTipShown = false;
    public static boolean isGuestAccount = false;
    public static boolean needBindAccount = false;

    public static int pollingInterval = 0;

    public static String forceRealNameTip = "根据国家相关规定，游戏用户需要进行实名认证，请先完成实名认证";
    public static String realNameTip = "根据国家相关规定，建议您进行实名认证";
    public static String registerClosedMessage = "暂未开放注册";
    public static String bindTipMessage = "为了您的账号安全，请绑定手机号";
    public static String fastLoginTip = "快速游戏将为您生成游客账号，建议进入游戏后绑定手机号";
    public static String oaidInitCode = "";
    public static String configFlag = "";
    public static String channelCode = "";
}
