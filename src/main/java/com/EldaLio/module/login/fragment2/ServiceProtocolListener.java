/*
 * Handles clicks on agreement links. Each click builds a fresh intent from the fragment's current
 * activity and sets the page key and protocol type as extras. The type is fixed at construction,
 * so one class can serve several links; PrivacyStatementListener is this class with another type.
 */
package com.EldaLio.module.login.fragment2;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.AgreementTextHelper;

/**
 * Opens ProtocolFragment (showingType 5) with protocol_Type 0, or the given type.
 */
class ServiceProtocolListener implements AgreementTextHelper.Callback {
    final Fragment fragment;
    private final int protocolType;

    ServiceProtocolListener(Fragment fragment) {
        this(fragment, 0);
    }

    ServiceProtocolListener(Fragment fragment, int protocolType) {
        this.fragment = fragment;
        this.protocolType = protocolType;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to build or start the intent from, so the click is
        // ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), BaseAccountActivity.class);
        // The new-task flag matches the other pages this package opens from the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showingType", 5);
        intent.putExtra("protocol_Type", protocolType);
        fragment.getActivity().startActivity(intent);
    }
}
