/*
 * Connects the role-selection dialog to GiftBagDetailFragment. Choosing a server asks the
 * fragment's presenter to load that server's roles. Choosing a server and a role records both on
 * the fragment and asks the presenter to claim the fragment's gift bag for them. The callback
 * reads and writes the fragment's package-visible fields directly.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.text.TextUtils;

import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

class GiftBagRoleSelectCallback implements GiftBagRoleSelectDialog.SelectListener {
        final GiftBagDetailFragment fragment;

    GiftBagRoleSelectCallback(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(ServerDao server) {
        // A null server, or a server whose id is null or empty, is ignored, so no role request is
        // sent.
        if (server != null) {
            String serverId = server.getId();
            if (!TextUtils.isEmpty(serverId)) {
                this.fragment.mPresenter.loadRoles(this.fragment.getActivity(), serverId);
            }
        }
    }

    @Override
    public void onConfirm(ServerDao server, RoleDao role) {
        // If either argument is null, nothing is stored or sent. The selection is saved on the
        // fragment before the claim request goes out.
        if ((server != null) && (role != null)) {
            DebugLogUtil.log("区服ID = " + server.getId() + "\n" + "角色ID = " + role.getId());
            this.fragment.mSelectedServer = server;
            this.fragment.mSelectedRole = role;
            this.fragment.mPresenter.receiveGiftBag(this.fragment
                    .getActivity(), this.fragment.mGiftBagId, server.getId(), server.getName(), role.getId(), role.getName());
        }
    }

    @Override
    public void onCancel() {}
}
