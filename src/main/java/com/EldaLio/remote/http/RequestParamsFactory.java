/*
 * Builds a HashMap of named request values for each action, such as login, registration, payment,
 * card binding and sharing. Every builder starts from getBaseParams, which adds the app id, game
 * version and agent, and then adds its own keys. Builders that need device identity pass the map
 * through getDeviceParams, which adds identifiers, screen, network and patch fields. Each call
 * returns a new map, but a single DeviceInfo is created lazily and shared by later calls. The maps
 * are raw HashMaps returned as HashMap<String, Object>, so the values mix Strings, Integers and
 * whatever the getters return.
 */
package com.EldaLio.remote.http;

import android.content.Context;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.utils.DeviceInfo;
import com.EldaLio.utils.EmulatorCheckUtil;
import com.EldaLio.utils.SharedPreUtil;

import java.util.HashMap;

public class RequestParamsFactory {

    /**
     * Created on the first getDeviceParams call and reused after that, so all device values come
     * through one instance for the life of the process.
     */
    private static DeviceInfo deviceInfo;

    /**
     * Base keys plus userCode and orderId, five keys in all. getCheckOrder, getSparePayParamsData
     * and getWechatPayParamsData build the same key set.
     */
    public static HashMap<String, Object> getAliPayParamsData(Context context, String userCode, String orderId) {
        HashMap data = getBaseParams();
        data.put("userCode", userCode);
        data.put("orderId", orderId);
        return data;

    }

    /**
     * agent is joined with "" so it is always a String, while gid and gameVer go in as AppConfig
     * holds them. The raw HashMap lets callers put values of any type without casts.
     */
    private static HashMap<String, Object> getBaseParams() {
        HashMap params = new HashMap();
        params.put("gid", AppConfig.appId);
        params.put("gameVer", AppConfig.gameVer);
        params.put("agent", AppConfig.agent + "");
        return params;
    }

    /**
     * No device fields. The password goes into the map exactly as passed.
     */
    public static HashMap<String, Object> getBindAccountParamsData(Context context, String userName, String password, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("userName", userName);
        params.put("password", password);
        return params;
    }

    public static HashMap<String, Object> getBindPhoneParamsData(Context context, String mobile, String code, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("mobile", mobile);
        params.put("code", code);
        return params;
    }

    public static HashMap<String, Object> getCheckOrder(String userCode, String orderId)
    {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        return params;
    }

    public static HashMap<String, Object> getCodeLoginParamsData(Context context, String mobile, String code, String codeType) {
        // A null context is replaced by the application context, because getDeviceParams reads the
        // stored patch versions through it.
        if (null == context) {
            context = LApplication.getAppContext();
        }
        HashMap params = getBaseParams();
        // getDeviceParams adds to the map it receives and returns that same map, so this
        // reassignment keeps the same object.
        params = getDeviceParams(context, params);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("codeType", codeType);
        return params;
    }

    /**
     * Device fields go in with the log. The context is passed on as given, with no null fallback
     * like the one in the login builders.
     */
    public static HashMap<String, Object> getCrashLogParamsData(Context context, String log) {

        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("log", log);
        return params;
    }

    /**
     * Adds device identity to the given map and returns that map. Most values are joined with "",
     * so a null becomes the text "null". imei and imei2 are put as returned and may be null, and
     * type is always "1".
     */
    public static HashMap<String, Object> getDeviceParams(Context context, HashMap<String, Object> params) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("mac", deviceInfo.getMac() + "");
        params.put("serial", deviceInfo.getSerialId() + "");
        params.put("imei", deviceInfo.getImei1());
        params.put("imei2", deviceInfo.getImei2());
        params.put("systemId", deviceInfo.getSystemId() + "");
        params.put("systemInfo", deviceInfo.getSystemInfo() + "");
        params.put("screen", deviceInfo.getScreen() + "");
        params.put("type", "1");
        params.put("net", deviceInfo.getNetWorkType() + "");

        // If the stored PATCH_SDK_VERSION (default "0") differs from AppConfig.LSDK_VER, patch is
        // the String "1". If they match, patch is the stored PATCH_DEX_VERSION as an Integer,
        // default 1. For example, a matching version with a stored dex version of 3 sends 3.
        if (!AppConfig.LSDK_VER.equals(SharedPreUtil.getString(context, "PATCH_SDK_VERSION", "0"))) {
            params.put("patch", "1");
        } else {
            int version = SharedPreUtil.getInt(context, "PATCH_DEX_VERSION", 1);
            params.put("patch", version);
        }
        return params;
    }

    public static HashMap<String, Object> getDownLoadUrl(Context context, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        return params;
    }

    /**
     * extraDataInfo must be non-null, since its getters are called directly, and the value types
     * follow those getters. userCode + "" turns a null user code into "null".
     */
    public static HashMap<String, Object> getExtraParamsData(Context context, ExtraDataInfo extraDataInfo, String userCode) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("userCode", userCode + "");
        params.put("sceneId", extraDataInfo.getScene_Id());
        params.put("processId", extraDataInfo.getProcessId());
        params.put("roleId", extraDataInfo.getRoleId());
        params.put("roleTime", extraDataInfo.getRoleTime());
        params.put("roleName", extraDataInfo.getRoleName());
        params.put("serverId", extraDataInfo.getServerId());
        params.put("serverName", extraDataInfo.getServerName());
        params.put("level", extraDataInfo.getLevel());
        params.put("vip", extraDataInfo.getVip());
        params.put("balance", extraDataInfo.getBalance());
        params.put("currency", extraDataInfo.getCurrency());
        params.put("power", extraDataInfo.getPower());
        return params;
    }

    /**
     * Only base and device fields, so the device identity is the whole payload.
     */
    public static HashMap<String, Object> getFindAccountParamsData(Context context) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        return params;
    }

    /**
     * There is no userCode key; mobile is the only key in the map tied to the account.
     */
    public static HashMap<String, Object> getForgetPwdParamsData(Context context, String mobile, String code, String psd) {
        HashMap params = getBaseParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", psd);
        return params;
    }

    public static HashMap<String, Object> getFuseLoginParamsData(Context context, String uid, String token, String userName, String extra) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("uid", uid);
        params.put("token", token);
        params.put("userName", userName);
        params.put("extra", extra);
        return params;
    }

    /**
     * Only the three base keys; getGetShare builds an identical map.
     */
    public static HashMap<String, Object>  getGetPublicAccountCode()
    {
        HashMap params = getBaseParams();
        return params;
    }

    public static HashMap<String, Object> getGetShare()
    {
        HashMap params = getBaseParams();
        return params;
    }

    public static HashMap<String, Object> getIDCardParamsData(Context context, String realName, String IDCard, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("realName", realName);
        params.put("IDCard", IDCard);
        return params;
    }

    /**
     * The device map plus three emulator-check results, each stored as the value its
     * EmulatorCheckUtil call returns.
     */
    public static HashMap<String, Object> getInitParamsData(Context context) {
        HashMap baseParams = getBaseParams();
        HashMap params = getDeviceParams(context, baseParams);
        params.put("bluetoothNotEnable", EmulatorCheckUtil.notHasBlueTooth());
        // This check always uses the application context; the context argument only feeds
        // getDeviceParams.
        params.put("lightSensorNotEnable", EmulatorCheckUtil.notHasLightSensorManager(LApplication.getAppContext()));
        params.put("isComputerCPU", EmulatorCheckUtil.checkIsNotRealPhone());
        return params;
    }

    public static HashMap<String, Object> getLoginParamsData(Context context, String userName, String password) {
        HashMap params = getBaseParams();
        // As in getCodeLoginParamsData, the null fallback runs before getDeviceParams.
        // getBaseParams runs first because it needs no context.
        if (null == context) {
            context = LApplication.getAppContext();
        }
        params = getDeviceParams(context, params);
        params.put("userName", userName);
        params.put("password", password);
        return params;
    }

    /**
     * paymentInfo must be non-null, since every getter is read. productId is sent under the key
     * "goodsCode", and userCode + "" turns null into "null".
     */
    public static HashMap<String, Object> getPamentParamsData(Context context, PaymentInfo paymentInfo, String userCode) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("userCode", userCode + "");
        params.put("billNo", paymentInfo.getBillNo());
        params.put("goodsCode", paymentInfo.getProductId());
        params.put("extraInfo", paymentInfo.getExtraInfo());
        params.put("serverId", paymentInfo.getServerId());
        params.put("serverName", paymentInfo.getServerName());
        params.put("roleName", paymentInfo.getRoleName());
        params.put("roleId", paymentInfo.getRoleId());
        params.put("level", paymentInfo.getLevel());
        params.put("balance", paymentInfo.getBalance());
        params.put("currency", paymentInfo.getCurrency());
        params.put("vip", paymentInfo.getVip());
        params.put("partyName", paymentInfo.getPartyName());
        return params;
    }

    public static HashMap<String, Object> getPayRecordParamsData(Context context, String userCode, int length) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        // length becomes a String, so 20 becomes "20". By contrast, getRegisterParamsData puts
        // oneKey in as an Integer.
        params.put("length", length + "");
        return params;
    }

    public static HashMap<String, Object> getPhoneRegisterParamsData(Context context, String mobile, String password, String code) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        return params;
    }

    public static HashMap<String, Object> getPwdChangesPwdParamsData(Context context, String passwordOld, String passWordNew, String userCode) {
        HashMap params = getBaseParams();
        params.put("passwordOld", passwordOld);
        params.put("passwordNew", passWordNew);
        params.put("userCode", userCode);
        return params;
    }

    public static HashMap<String, Object> getRegisterParamsData(Context context, String userName, String password, int oneKey) {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("userName", userName);
        params.put("password", password);
        params.put("oneKey", oneKey);
        return params;

    }

    public static HashMap<String, Object> getRoleOnLineParamsData(OnLineUser onLineUser, String userCode) {
        HashMap params = getBaseParams();
        // There is no context parameter, so device fields use the application context. onLineUser
        // must be non-null, since its getters are called directly.
        params = getDeviceParams(LApplication.getAppContext(), params);
        params.put("userCode", userCode + "");
        params.put("roleId", onLineUser.getRoleId());
        params.put("roleName", onLineUser.getRoleName());
        params.put("serverId", onLineUser.getServerId());
        params.put("serverName", onLineUser.getServerName());
        params.put("userName", onLineUser.getUserName());
        return params;
    }

    public static HashMap<String, Object> getShareLog(Context context, String style, String ShareId, String userCode)
    {
        HashMap params = getBaseParams();
        params = getDeviceParams(context, params);
        params.put("userCode", userCode);
        params.put("shareId",ShareId);
        params.put("style",style);
        // ver sends AppConfig.LSDK_VER, the same value getDeviceParams compares with the stored
        // patch SDK version.
        params.put("ver",AppConfig.LSDK_VER);
        return params;
    }

    public static HashMap<String, Object> getSparePayParamsData(Context context, String userCode, String orderId) {
        HashMap data = getBaseParams();
        data.put("userCode", userCode);
        data.put("orderId", orderId);
        return data;
    }

    /**
     * Same keys as getBindPhoneParamsData.
     */
    public static HashMap<String, Object> getUnBundlingPhoneParamsData(Context context, String mobile, String code, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("mobile", mobile);
        params.put("code", code);
        return params;
    }

    public static HashMap<String, Object> getUnionCardParamsData(Context context, String userCode, UnionCardDao mUnionCardDao)
    {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("card",mUnionCardDao.getCard());
        // type goes in as an Integer, so a card whose type was never set sends 0.
        params.put("type",mUnionCardDao.getType());
        params.put("mobile",mUnionCardDao.getMobile());
        params.put("name",mUnionCardDao.getName());
        params.put("IDCard",mUnionCardDao.getIDCard());
        params.put("expDate",mUnionCardDao.getExpDate());
        return params;

    }

    public static HashMap<String, Object> getUnionDeleteParamsData(Context context, String userCode, String mCard)
    {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("card", mCard);
        return params;
    }

    public static HashMap<String, Object> getUnionInfoParamsData(Context context, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        return params;
    }

    public static HashMap<String, Object> getUnionPayParamsData(Context context, String userCode, String mCard, String orderId) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        params.put("orderId", orderId);
        params.put("card", mCard);
        return params;
    }

    public static HashMap<String, Object> getUserRealParamsData(Context context, String userCode) {
        HashMap params = getBaseParams();
        params.put("userCode", userCode);
        return params;
    }

    public static HashMap<String, Object> getVerifyParamsData(Context context, String mobile, String type) {
        HashMap params = getBaseParams();
        params.put("mobile", mobile);
        // This "type" is the caller's string. getDeviceParams also writes "type" as "1", but this
        // map never passes through it, so the two do not clash.
        params.put("type", type);
        return params;
    }

    public static HashMap<String, Object> getWechatPayParamsData(Context context, String userCode, String orderId) {
        HashMap data = getBaseParams();
        data.put("userCode", userCode);
        data.put("orderId", orderId);
        return data;
    }

}
