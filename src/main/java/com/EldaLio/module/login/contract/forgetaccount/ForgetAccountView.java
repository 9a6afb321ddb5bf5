/*
 * View that shows either a message or a list of AccountDao, and takes its presenter as a plain
 * Object.
 */
package com.EldaLio.module.login.contract.forgetaccount;

import com.EldaLio.remote.bean.AccountDao;

import java.util.List;

public interface ForgetAccountView {
    void showMessage(String msg);

    void showAccountList(List<AccountDao> list);

    void setPresenter(Object presenter);
}
