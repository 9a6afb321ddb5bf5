/*
 * Sends login, registration, order and purchase events to several analytics SDKs, and mirrors each
 * one through a new ReportApi call tagged "jrtt", "gdt", "uc" or "ks". Each register and order
 * branch runs only when its GlobalConfig flag is set. The jrtt, ks and uc purchase methods check
 * no flag and leave that gating to their callers. The class keeps no state: every method builds
 * its JSON payload, calls the SDK, then reports the same event through ReportApi, so a payload
 * that fails to build skips only that one report.
 */
package com.EldaLio.utils;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.common.LApplication;
import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.user.LoginUser;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionHolder {
    /*
     * 本地用户类型判断*/
    public static final String LOGIN_TYPE_PHONE = "phone_login";
    /**
     * Together with LOGIN_TYPE_PHONE above, these are the setLogin values sent by
     * reportLoginStatus and the events passed to GameReportHelper.onEventLogin in
     * reportRegister.
     */
    public static final String LOGIN_TYPE_ACCOUNT = "account_login";
    public static final String LOGIN_TYPE_FAST = "fast_login";

    /**
     * Mirrors a login through ReportApi under "jrtt", passing the numbers 5 and 6 as they stand; a
     * JSONException is swallowed without logging, so the report is skipped.
     */
    private void reportLoginStatus(String loginStatus) {
        try {
            JSONObject data = new JSONObject();
            data.put("setLogin", loginStatus);
            ReportApi reportApi = new ReportApi();
            reportApi.report(LApplication.getAppContext(), data, null, 5, 6, "jrtt");
        } catch (JSONException e) {
        }
    }

    /**
     * Runs only when GlobalConfig.gismEnabled is set and the register type is nonzero. Because
     * registerName starts as "unknown", a type outside 1 to 6, say 9, is still reported as
     * "unknown". The jrtt and gdt branches of reportRegister start from an empty string instead
     * and send nothing for such a type.
     */
    private void reportRegisterEvent(LoginResult loginResult) {
        if (GlobalConfig.gismEnabled) {
            int registerType = loginResult.getRegisterType();
            if (registerType != 0) {
                String registerName = "unknown";
                switch (registerType) {
                    case 1:
                        registerName = "phone_register";
                        break;
                    case 2:
                        registerName = "account_register";
                        break;
                    case 3:
                        registerName = "one_key_register";
                        break;
                    case 4:
                        registerName = "phone_verification_code_register";
                        break;
                    case 5:
                        registerName = "fast_game_register";
                        break;
                    case 6:
                        registerName = "fuse_register";
                        break;
                }
                if (!TextUtils.isEmpty(registerName)) {
                    // The Gism event goes out before the mirror payload is built, so it is sent
                    // even if the ReportApi mirror fails.
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(registerName).build());
                    try {
                        JSONObject data = new JSONObject();
                        data.put("setRegister", registerName);
                        ReportApi reportApi = new ReportApi();
                        reportApi.report(LApplication.getAppContext(), data, null, 3, 7, "uc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Logs PURCHASE with the order value to GDTAction, then mirrors it under "gdt". If the first
     * payload throws, the outer catch skips both the action and the mirror; an inner failure skips
     * only the mirror. The gdtEnabled check is done by reportGdtOrder, not here.
     */
    private void reportGdtPurchase(PayOrder payOrder) {
        try {
            Log.e("检查数据 gdtPayMethod== ", "广点通支付接口调用 === " + payOrder.toString());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", payOrder.getOrderValue());
            GDTAction.logAction("PURCHASE", jsonObject);
            try {
                JSONObject data = new JSONObject();
                data.put("PURCHASE", "PURCHASE");
                data.put("amount", payOrder.getOrderValue());
                ReportApi reportApi = new ReportApi();
                reportApi.report(LApplication.getAppContext(), data, null, 2, 2, "gdt");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With GlobalConfig.gdtEnabled set, an order of type 1 is logged as COMPLETE_ORDER and
     * mirrored, then reported as a purchase; any other type goes straight to reportGdtPurchase.
     * With the flag off, nothing is sent.
     */
    public void reportGdtOrder(PayOrder payOrder) {
        Log.e("检查数据 是否广点通== ", "" + GlobalConfig.gdtEnabled);
        if (GlobalConfig.gdtEnabled) {
            if (payOrder.getOrderType() == 1) {
                Log.e("检查数据 gdtPayMethod== ", "广点通下单接口调用 === " + payOrder.toString());
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("value", payOrder.getOrderValue());
                    GDTAction.logAction("COMPLETE_ORDER", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the value cannot be put into the JSON object, the action is still logged,
                    // just without its value.
                    GDTAction.logAction("COMPLETE_ORDER");
                }
                try {
                    JSONObject data = new JSONObject();
                    data.put("COMPLETE_ORDER", "COMPLETE_ORDER");
                    data.put("amount", payOrder.getOrderValue());
                    ReportApi reportApi = new ReportApi();
                    reportApi.report(LApplication.getAppContext(), data, null, 4, 2, "gdt");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportGdtPurchase(payOrder);
            } else {
                reportGdtPurchase(payOrder);
            }
        }
    }

    /**
     * Reports one finished registration to every enabled channel in a fixed order: uc through
     * reportRegisterEvent, then jrtt, gdt and ks, each behind its own flag. A register type of 0
     * suppresses the register events but not the user id binding or the jrtt login event.
     */
    public void reportRegister(LoginResult loginResult) {
        Log.i("otherChannelReport", "call: ........ ");
        reportRegisterEvent(loginResult);
        int registerType;
        if (GlobalConfig.jrttEnabled) {
            // The user id is bound to AppLog before the register-type check, so it is set even for
            // type 0.
            AppLog.setUserUniqueID(loginResult.getUserId());
            registerType = loginResult.getRegisterType();
            if (registerType != 0) {
                // Types 1 to 6 map to names; any other nonzero type leaves registerName empty, and
                // the emptiness check below skips both the event and its mirror.
                String registerName = "";
                switch (registerType) {
                    case 1:
                        registerName = "phone_register";
                        break;
                    case 2:
                        registerName = "account_register";
                        break;
                    case 3:
                        registerName = "one_key_register";
                        break;
                    case 4:
                        registerName = "phone_verification_code_register";
                        break;
                    case 5:
                        registerName = "fast_game_register";
                        break;
                    case 6:
                        registerName = "fuse_register";
                        break;
                }
                if (!TextUtils.isEmpty(registerName)) {
                    GameReportHelper.onEventRegister(registerName, true);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("setRegister", registerName);
                        ReportApi reportApi = new ReportApi();
                        reportApi.report(LApplication.getAppContext(), data, null, 3, 6, "jrtt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The jrtt branch also reports a login, chosen by the login type of the first saved
            // switch-user entry. A null or empty list, a null first entry or an unlisted type
            // sends no login event. For example, a first entry of type ACCOUNT_PWD sends
            // "account_login" to GameReportHelper and LOGIN_TYPE_ACCOUNT to ReportApi.
            List<LoginUser> loginUserList = LocalUserStore.loadSwitchUsers();
            if (null != loginUserList && loginUserList.size() > 0) {
                LoginUser loginUser = loginUserList.get(0);
                if (null != loginUser) {
                    LoginUser.LoginType loginType = loginUser.getType();

                    switch (loginType) {
                        case PHONE_CODE:
                            GameReportHelper.onEventLogin(LOGIN_TYPE_PHONE, true);
                            DebugLogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  phone_login");

                            reportLoginStatus(LOGIN_TYPE_PHONE);
                            break;
                        case ACCOUNT_PWD:
                            GameReportHelper.onEventLogin(LOGIN_TYPE_ACCOUNT, true);
                            DebugLogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  account_login");

                            reportLoginStatus(LOGIN_TYPE_ACCOUNT);
                            break;
                        case FAST_LOGIN:
                            GameReportHelper.onEventLogin(LOGIN_TYPE_FAST, true);
                            DebugLogUtil.log("今日头条  --> 登录  EventUtils.setLogin  -->  fast_login");
                            reportLoginStatus(LOGIN_TYPE_FAST);
                            break;
                        default:
                            break;
                    }
                }
            }

        }

        if (GlobalConfig.gdtEnabled) {
            registerType = loginResult.getRegisterType();
            // As in the jrtt branch, the GDTAction user id is set before the register-type check.
            GDTAction.setUserUniqueId(loginResult.getUserId());
            if (registerType != 0) {
                String registerName = "";
                switch (registerType) {
                    case 1:
                        registerName = "phone_register";
                        break;
                    case 2:
                        registerName = "account_register";
                        break;
                    case 3:
                        registerName = "one_key_register";
                        break;
                    case 4:
                        registerName = "phone_verification_code_register";
                        break;
                    case 5:
                        registerName = "fast_game_register";
                        break;
                    case 6:
                        registerName = "fuse_register";
                        break;
                }
                if (!TextUtils.isEmpty(registerName)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("REGISTER_METHOD", registerName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // REGISTER is logged even if putting the method failed, in which case its JSON
                    // object is empty.
                    GDTAction.logAction("REGISTER", jsonObject);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("REGISTER", "REGISTER");
                        data.put("registerMethod", registerName);
                        ReportApi reportApi = new ReportApi();
                        reportApi.report(LApplication.getAppContext(), data, null, 3, 2, "gdt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (GlobalConfig.kwaiEnabled) {

            registerType = loginResult.getRegisterType();

            if (registerType != 0) {

                // The ks channel gets no type name: TurboAgent.onRegister takes no argument, and
                // the mirror carries the raw type as a decimal string, so 3 becomes "3".
                TurboAgent.onRegister();
                try {
                    JSONObject data = new JSONObject();
                    data.put("setRegister", registerType + "");
                    ReportApi reportApi = new ReportApi();
                    reportApi.report(LApplication.getAppContext(), data, null, 3, 29, "ks");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends getPurchaseAmount to GameReportHelper, with the other arguments passed as null, 1 and
     * true as given, and mirrors the amount under "jrtt"; no flag is checked, and like the ks and
     * uc reports it sends nothing unless the pay status is "0".
     */
    public void reportJrttPurchase(PayOrder payOrder) {
        Log.i("jrttPay", "jrttPayMethod: " + payOrder.toString());
        if (!"0".equals(payOrder.getPayStatus())) return;
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, payOrder.getPurchaseAmount());
        try {
            JSONObject data = new JSONObject();
            data.put("setPurchase", payOrder.getPurchaseAmount());
            ReportApi reportApi = new ReportApi();
            reportApi.report(LApplication.getAppContext(), data, null, 2, 6, "jrtt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports to TurboAgent and mirrors under "ks" only when the pay status equals "0"; any other
     * status, null included, sends nothing. Every exception is caught, so an SDK failure also
     * skips the mirror.
     */
    public void reportKsPurchase(PayOrder payOrder) {
        try {
            if ("0".equals(payOrder.getPayStatus())) {
                TurboAgent.onPay(payOrder.getPayAmount());
                JSONObject data = new JSONObject();
                data.put("setPurchase", payOrder.getPayAmount());
                ReportApi reportApi = new ReportApi();
                reportApi.report(LApplication.getAppContext(), data, null, 2, 29, "ks");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportUcPurchase(PayOrder payOrder) {
        try {
            // Like the ks report, the Gism pay event and its mirror go only for status "0"; an
            // exception from the channel lookup or the SDK skips both.
            if ("0".equals(payOrder.getPayStatus())) {
                String channel = CommonUtils.getChannelName(LApplication.getAppContext(), "okAgent");
                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(payOrder.getPayPrice())
                        .payChannelName(channel).build());
                JSONObject data = new JSONObject();
                data.put("setPurchase", payOrder.getPayPrice());
                ReportApi reportApi = new ReportApi();
                reportApi.report(LApplication.getAppContext(), data, null, 2, 7, "uc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
