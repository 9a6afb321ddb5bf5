/*
 * Gift-bag detail contract. The presenter loads a detail by id, the server list and a server's
 * roles, and receives a bag for a chosen server and role. Each request has a success and a fail
 * callback on the view. GiftBagDetailPresenter implements the presenter side.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.data.model.GiftBagDetailDao;
import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;

import java.util.List;

public interface GiftBagDetailContract {
    interface GiftBagDetailContractView {
        void getGiftBagFail(String message);

        /**
         * GiftBagDetailPresenter fills these from the Status, Code and Msg fields of the receive
         * response, using 0 and empty strings for absent fields.
         */
        void getGiftBagSuccess(int status, String giftBagCode, String message);

        void getServerListFail(String message);

        void getServerListSuccess(List<ServerDao> list);

        void getServerRoleListFail(String message);

        void getServerRoleListSuccess(List<RoleDao> list);

        void loadGiftBagDetailByIdFail(String message);

        void loadGiftBagDetailByIdSuccess(GiftBagDetailDao result);

        void setPresenter(GiftBagDetailContractPresenter presenter);
    }

    interface GiftBagDetailContractPresenter {
        void loadGiftBagDetailById(Context context, String giftBagId);

        void loadServerList(Context context);

        void loadRoles(Context context, String serverId);

        /**
         * Both id and name are passed for the server and for the role, and all of them are sent in
         * the request.
         */
        void receiveGiftBag(Context context, String giftBagId, String serverId, String serverName, String roleId, String roleName);
    }
}
