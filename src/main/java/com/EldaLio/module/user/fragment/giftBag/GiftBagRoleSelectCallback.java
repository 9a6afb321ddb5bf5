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
    public void onConfirm(ServerDao paramServerDao) {
        if (paramServerDao != null) {
            String serverId = paramServerDao.getId();
            if (!TextUtils.isEmpty(serverId)) {
                this.fragment.mPresenter.loadRoles(this.fragment.getActivity(), serverId);
            }
        }
    }

    @Override
    public void onConfirm(ServerDao paramServerDao, RoleDao paramRoleDao) {
        if ((paramServerDao != null) && (paramRoleDao != null)) {
            DebugLogUtil.log("区服ID = " + paramServerDao.getId() + "\n" + "角色ID = " + paramRoleDao.getId());
            this.fragment.mSelectedServer = paramServerDao;
            this.fragment.mSelectedRole = paramRoleDao;
            this.fragment.mPresenter.receiveGiftBag(this.fragment
                    .getActivity(), this.fragment.mGiftBagId, paramServerDao.getId(), paramServerDao.getName(), paramRoleDao.getId(), paramRoleDao.getName());
        }
    }

    @Override
    public void onCancel() {}
}
