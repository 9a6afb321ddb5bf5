/*
 * fillVerifyCode is an empty default, so subclasses must override it.
 */
package com.EldaLio.module;

/**
 * 可自动填写短信验证码的界面
 */
public abstract class BaseModuleFragment extends BaseAccountFragment {
    public void fillVerifyCode(String code) {
    }
}
