/*
 * Runs the four gift-bag network calls for the detail screen. Each method builds base parameters
 * for the current uid, adds its own fields, signs them with EncryptToken plus appKey, and sends
 * the call through ApiClient inside a RequestTask. Each callback parses the JSON and reports to
 * the view's matching success or fail method.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.data.model.GiftBagDetailDao;
import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.net.callback.HttpUtil;
import com.EldaLio.net.rx.subscriber.RequestCallback;
import com.EldaLio.net.rx.subscriber.RequestTask;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 礼包详情: the detail (Gift/ShowGift), receiving (Gift/GetGift), the server list
 * (Gift/GetServerList) and a server's roles (Gift/GetServerRole).
 */
public class GiftBagDetailPresenter implements GiftBagDetailContract.GiftBagDetailContractPresenter {
    /**
     * Set once in the constructor. Every callback below reports to it when its response arrives.
     */
    private GiftBagDetailContract.GiftBagDetailContractView view;

    public GiftBagDetailPresenter(GiftBagDetailContract.GiftBagDetailContractView view) {
        this.view = view;
        // Registers with the view during construction, so the view can use the presenter as soon
        // as it is created.
        view.setPresenter(this);
    }

    /**
     * The key is GlobalConfig.EncryptToken followed by appKey. Each request signs its parameter
     * map only after all its own fields are added, so those fields are covered.
     */
    private String sign(HashMap<String, Object> params) {
        return HttpUtil.signParams(params, GlobalConfig.EncryptToken + GlobalConfig.appKey);
    }

    /**
     * Gson's parseString throws on malformed text, and getAsJsonObject throws when the root is not
     * an object. The receive, server-list and role callbacks rely on this helper.
     */
    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    public void loadGiftBagDetailById(Context context, String giftBagId) {
        // getUser must return a user here. The same uid goes into the parameters and into the API
        // call.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getUserRealParamsData(context, uid);
        // Added after the base parameters, so sign covers giftId too.
        params.put("giftId", giftBagId);
        ApiClient.getInstance().callApiCode31(sign(params), uid, new RequestTask<>(true, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // The whole body maps onto GiftBagDetailDao, whereas the server and role calls
                // read only the Data field.
                view.loadGiftBagDetailByIdSuccess(new Gson().fromJson(json, GiftBagDetailDao.class));
            }

            @Override
            public void onFailure(String msg) {
                view.loadGiftBagDetailByIdFail(msg);
            }
        }));
    }

    @Override
    public void receiveGiftBag(Context context, String giftBagId, String serverId, String serverName, String roleId, String roleName) {
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getUserRealParamsData(context, uid);
        params.put("giftId", giftBagId);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        params.put("roleId", roleId);
        // All five fields, the gift plus the chosen server and role as both id and name, join the
        // map before signing.
        params.put("roleName", roleName);
        ApiClient.getInstance().callApiCode32(sign(params), uid, new RequestTask<>(true, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                JsonObject object = parse(json);
                // Each field falls back when absent: Status to 0, Code and Msg to empty strings.
                // For example, a body holding only Status 1 reports (1, "", "").
                int status = object.has("Status") ? object.get("Status").getAsInt() : 0;
                String code = object.has("Code") ? object.get("Code").getAsString() : "";
                String msg = object.has("Msg") ? object.get("Msg").getAsString() : "";
                // Any parsed Status, including 0, arrives through this success path. The view
                // interprets it.
                view.getGiftBagSuccess(status, code, msg);
            }

            @Override
            public void onFailure(String msg) {
                view.getGiftBagFail(msg);
            }
        }));
    }

    @Override
    public void loadServerList(Context context) {
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getUserRealParamsData(context, uid);
        // The only call here that passes false as RequestTask's first argument; the detail,
        // receive and role calls pass true.
        ApiClient.getInstance().callApiCode33(sign(params), uid, new RequestTask<>(false, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // Only the Data array is mapped. When Data is absent, get returns null, Gson's
                // fromJson returns null for a null element, and the view receives a null list.
                List<ServerDao> list = new Gson().fromJson(parse(json).get("Data"), new TypeToken<List<ServerDao>>() {
                }.getType());
                view.getServerListSuccess(list);
            }

            @Override
            public void onFailure(String msg) {
                view.getServerListFail(msg);
            }
        }));
    }

    @Override
    public void loadRoles(Context context, String serverId) {
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getUserRealParamsData(context, uid);
        // serverId is the only extra field, so roles are fetched one server at a time.
        params.put("serverId", serverId);
        ApiClient.getInstance().callApiCode34(sign(params), uid, new RequestTask<>(true, context, new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // Same mapping as the server list: Data becomes a List of RoleDao, and a missing
                // Data gives null.
                List<RoleDao> list = new Gson().fromJson(parse(json).get("Data"), new TypeToken<List<RoleDao>>() {
                }.getType());
                view.getServerRoleListSuccess(list);
            }

            @Override
            public void onFailure(String msg) {
                view.getServerRoleListFail(msg);
            }
        }));
    }
}
