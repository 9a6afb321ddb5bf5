package com.EldaLio.module.login.fragment2;

import com.EldaLio.net.bean.LoginResult;
import com.EldaLio.user.LoginUser;

/**
 * The switch user of this screen, then AccountLoginCallback's hand-off to GameSdk.
 */
class AccountRegisterCallback extends AccountLoginCallback {
    AccountRegisterCallback(AccountRegisterFragment fragment, LoginResult result) {
        super(fragment, new LoginUser(fragment.accountName, fragment.password, LoginUser.LoginType.ACCOUNT_PWD), result);
    }
}
