package com.EldaLio.module.login.fragment2;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.AgreementTextHelper;

/**
 * Opens ProtocolFragment (showingType 5) with protocol_Type 0.
 */
class ServiceProtocolListener implements AgreementTextHelper.Callback {
    final Fragment fragment;

    ServiceProtocolListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), BaseAccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 5);
        intent.putExtra("protocol_Type", 0);
        fragment.getActivity().startActivity(intent);
    }
}
