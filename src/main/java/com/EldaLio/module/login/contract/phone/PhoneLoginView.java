/*
 * View told through showCodeLogin, with a message; its presenter is passed as an Object.
 */
package com.EldaLio.module.login.contract.phone;

public interface PhoneLoginView {
    void showCodeLogin(String msg);

    void setPresenter(Object presenter);
}
