/*
 * Hosts the phone or account-name login page chosen by the showPage extra, and decides what the
 * back key does from which tagged fragment is visible. onCreate registers the activity in
 * ActivityStack and in a static field, and onDestroy clears both. Fragments register themselves
 * through setFragment. This lets onKeyDown call popStack on the current fragment when back should
 * step within the flow instead of closing the activity.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.BackListener2;
import com.EldaLio.module.login.fragment2.AccountNameFragment;
import com.EldaLio.module.login.fragment2.PhoneLoginFragment;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.utils.ActivityStack;
import com.EldaLio.utils.ResourceUtils;

public class AccountPhoneActivity extends BaseActivity implements BackListener2 {


    /**
     * Extra keys for the starting intent: SHOW_PAGW holds an int page code, and PASS_TEXT holds a
     * string forwarded to the first fragment.
     */
    public static final  String SHOW_PAGW = "showPage";
    public static final  String PASS_TEXT = "pass_text";

    private BaseAccountFragment backBaseFragment;

    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy, so it is
     * null whenever no instance exists.
     */
    public static Activity mAccountPhoneActivity;
    /**
     * 当前fragment是否显示
     */
    private boolean isFragmentShowing(String fragmentTag) {
        // An empty tag or an absent fragment counts as not showing. A fragment that is added but
        // hidden also returns false through isVisible.
        if (TextUtils.isEmpty(fragmentTag)) {
            return false;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return false;
        }
        return fragment.isVisible();
    }

    /**
     * Tags are checked in a fixed order, and the first visible one decides. kPhonePwdLogin,
     * kAccountRegister and kPhoneCodeLogin give false; kPhoneLogin and kAccountPwdLogin give true;
     * no match gives false. For example, with kPhoneCodeLogin visible the result is false, so back
     * pops that page instead of finishing.
     */
    public boolean getCanGoBack() {
        if (isFragmentShowing("kPhonePwdLogin")) {
            return false;
        } else if (isFragmentShowing("kAccountRegister")) {
            return false;
        }else if (isFragmentShowing("kPhoneCodeLogin")){
            return false;
        }else if (isFragmentShowing("kPhoneLogin")){
            return true;
        }else if (isFragmentShowing("kAccountPwdLogin")){
            return true;
        }
        return false;
    }

    @Override
    public int getContentViewId() {
        return ResourceUtils.resourceId(this, "l_activity_login_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        mAccountPhoneActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing extra defaults to 0. Any value other than 2 or 3 adds no fragment and
            // leaves the content frame empty.
            int showPage = bundle.getInt(SHOW_PAGW, 0);
            String passText =  bundle.getString(PASS_TEXT);
            switch (showPage) {
                //登录页面
                case 2:
                    PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
                    // An arguments bundle is attached only when passText is non-empty. Otherwise
                    // the fragment starts with no arguments at all.
                    if(!TextUtils.isEmpty(passText)){
                        Bundle arguments = new Bundle();
                        arguments.putString(PhoneLoginFragment.MOBILE_NUM_KEY,passText);
                        phoneLoginFragment.setArguments(arguments);
                    }

                    addFragmentToActivity(getFragmentManager(),phoneLoginFragment,
                            ResourceUtils.resourceId(this, "contentFrame",
                                    "id"));
                    break;
                case 3:
                     AccountNameFragment accountPwdLoginFragment = new AccountNameFragment();
                    if(!TextUtils.isEmpty(passText)){
                        Bundle arguments = new Bundle();
                        arguments.putString(AccountNameFragment.KEY_USE_ACCOUNT_NAME,passText);
                        accountPwdLoginFragment.setArguments(arguments);
                    }
                    addFragmentToActivity(getFragmentManager(),accountPwdLoginFragment,
                            ResourceUtils.resourceId(this, "contentFrame",
                                    "id"));
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
      if(mAccountPhoneActivity!=null){
          mAccountPhoneActivity  = null;
      }
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If getCanGoBack allows it, back finishes the activity. Otherwise the registered
            // fragment pops its own stack. If no fragment has registered, the key falls through to
            // the default handling.
            if (getCanGoBack()) {
                finish();
                return true;
            }else {
                if(backBaseFragment!=null){
                    backBaseFragment.popStack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only after creation.
        PointManager.getInstance().refresh();
    }

    @Override
    public void setFragment(BaseAccountFragment backBaseFragment) {
        this.backBaseFragment = backBaseFragment;
    }
}
