package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.user.LoginUser;

/**
 * The switch user of this screen, then AccountLoginCallback's hand-off to GameSdk.
 */
class AccountSwitchLoginCallback extends AccountLoginCallback {
    AccountSwitchLoginCallback(AccountSwitchFragment fragment, LoginResult result) {
        super(fragment, new LoginUser(fragment.userName, fragment.password, fragment.loginType), result);
    }
}
