/*
 * Base for full-screen fragment-hosting activities. onCreate removes the title bar, sets the
 * layout the subclass names and creates a CompositeSubscription, which onDestroy clears. The
 * helper methods commit transactions that either add fragments to a container, with fixed tags for
 * the login-side and account-side pages, or replace the container's contents; none of them uses
 * the back stack.
 */
package com.EldaLio.module;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.module.damep.fragment.DamePViewFragment;
import com.EldaLio.module.damep.fragment.UnionInfoFragment;
import com.EldaLio.module.login.fragment.LoginViewFragment;
import com.EldaLio.module.login.fragment2.AccountNameFragment;
import com.EldaLio.module.login.fragment2.AccountSwitchFragment;
import com.EldaLio.module.login.fragment2.PhoneLoginFragment;
import com.EldaLio.module.user.fragment.account.FindBackFragment;
import com.EldaLio.module.user.fragment.account.UserInfoFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {

    // 是否允许返回
    private boolean canback = true;

    /**
     * Null until the end of onCreate, so code reached from setContentView or initData cannot use
     * it yet. clear in onDestroy unsubscribes everything held here.
     */
    protected CompositeSubscription mSubscription = null;

    /**
     * Called from onCreate, so a subclass must not depend on fields it sets only after
     * super.onCreate returns.
     */
    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getContentViewId());
        initData();
        mSubscription = new CompositeSubscription();

    }

    private void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        LLog.d("onPause");

        // 当Activity暂停时，可以设置它的入场动画和出场动画
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LLog.d("onSaveInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.clear();
    }

    /**
     * Adds without replacing and without the back stack. Login, union-info and the entry login pages get fixed
     * tags so they can be found later with findFragmentByTag. commit is asynchronous and throws if
     * it runs after the state has been saved.
     */
    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //loginViewgragment
        if (fragment instanceof LoginViewFragment) {
            transaction.add(frameId, fragment, "login");
        } else if (fragment instanceof UnionInfoFragment) {
            transaction.add(frameId, fragment, "unionInfo");
        } else if (fragment instanceof PhoneLoginFragment) {
            transaction.add(frameId, fragment, "kPhoneLogin");
        } else if (fragment instanceof AccountNameFragment) {
            transaction.add(frameId, fragment, "kAccountPwdLogin");
        } else if (fragment instanceof AccountSwitchFragment) {
            transaction.add(frameId, fragment, "loginAccountSwitch");
        } else {
            // Fragments of any other type are added without a tag and can then only be found by
            // container id.
            transaction.add(frameId, fragment);
        }
        transaction.commit();
    }

    /**
     * Account-side version of addFragmentToActivity: it gives the user info, pay view, custom
     * service and find-back pages fixed tags, adds all other fragments untagged and uses no back
     * stack. Like that method, commit is asynchronous and throws after the state has been saved.
     */
    public void addFragmentToAccountActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //user
        if (fragment instanceof UserInfoFragment) {
            transaction.add(frameId, fragment, "userInfo");
        } else if (fragment instanceof DamePViewFragment) {
            transaction.add(frameId, fragment, "payView");
        } else if (fragment instanceof CustomServiceFragment) {
            transaction.add(frameId, fragment, "customService");
        } else if (fragment instanceof FindBackFragment) {
            transaction.add(frameId, fragment, "findBack");
        } else {
            transaction.add(frameId, fragment);
        }
        transaction.commit();
    }

    /**
     * replace removes every fragment currently added to frameId and then adds this one untagged;
     * with no back stack entry, Back cannot bring the removed fragments back.
     */
    public void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }
}
