/*
 * Hosts the account-switch page when showPage is 1, and registers itself in ActivityStack and a
 * static field until onDestroy. Back handling depends on which tagged fragment is visible.
 * Fragments register through setFragment so that onKeyDown can ask the current one to pop its
 * stack.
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
import com.EldaLio.module.login.fragment2.AccountSwitchFragment;
import com.EldaLio.module.point.PointManager;
import com.EldaLio.utils.ActivityStack;
import com.EldaLio.utils.ResourceUtils;

public class SwitchAccountActivity extends BaseActivity   implements BackListener2 {
    public static final  String SHOW_PAGW = "showPage";

    private BaseAccountFragment backBaseFragment;

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity mSwitchActivity;

    /**
     * 当前fragment是否显示
     */
    private boolean isFragmentShowing(String fragmentTag) {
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
     * Gives true only while "loginAccountSwitch" is visible and "kLoginFirst" is not. kLoginFirst
     * is checked first, so it wins if both report visible.
     */
    public boolean canGoBack() {
        if (isFragmentShowing("kLoginFirst")) {
            return false;
        } else if (isFragmentShowing("loginAccountSwitch")) {
            return    true;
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
        mSwitchActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing extra defaults to 0, and only 1 adds a fragment. Any other value leaves
            // the content frame empty.
            int showPage = bundle.getInt(SHOW_PAGW, 0);
            switch (showPage) {
                //切换账号页面
                case 1:
                    AccountSwitchFragment accountSwitchFragment = new AccountSwitchFragment();
                    addFragmentToActivity(getFragmentManager(),accountSwitchFragment,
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
        if(mSwitchActivity!=null){
            mSwitchActivity  = null;
        }
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When canGoBack is true, the key is consumed and nothing else happens, so back is
            // ignored on the switch page. On other pages the registered fragment pops instead. If
            // none has registered, the default handling runs.
            if (canGoBack()) {
                return true;
            } else {
                if (backBaseFragment != null) {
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
        // Only the most recently registered fragment is kept, and that is the one onKeyDown pops.
        this.backBaseFragment = backBaseFragment;
    }

}
