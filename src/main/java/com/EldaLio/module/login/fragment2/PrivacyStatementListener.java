/*
 * Privacy-statement link handler; it works exactly like the base listener except for its protocol
 * type.
 */
package com.EldaLio.module.login.fragment2;

import android.app.Fragment;

/**
 * Opens ProtocolFragment (showingType 5) with protocol_Type 1.
 */
class PrivacyStatementListener extends ServiceProtocolListener {

    PrivacyStatementListener(Fragment fragment) {
        super(fragment, 1);
    }
}
