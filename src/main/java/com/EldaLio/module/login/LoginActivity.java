/*
 * Hosts LoginViewFragment, exposes the live instance through a static field, and hides the
 * floating view each time it resumes. Other fragments register through setFragment so that back
 * can pop them, while back on the login page itself reports cancellation.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.fragment.LoginViewFragment;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.MResources;

/**
 * Shows LoginViewFragment. Back on that page tells both SDK cores the login was cancelled.
 */
public class LoginActivity extends BaseActivity implements BackListener{
    private BackBaseFragment backBaseFragment;

    public static Activity mLoginActivity;
    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "l_activity_login_base","layout");
    }

    /**
     * 获取当前activity中显示的fragment
     */
    public Fragment getVisibleFragment() {
        // Only a visible fragment tagged "login" is returned. Anything else, including a hidden
        // one, gives null, and onKeyDown then treats the page as an inner one.
        Fragment fragment = getFragmentManager().findFragmentByTag("login");
        if (fragment != null && fragment.isVisible()) {
            return fragment;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginActivity = this;
// 加载LoginViewFragment:
        if(savedInstanceState == null) {
            LoginViewFragment fragment = new LoginViewFragment();
            addFragmentToActivity(getFragmentManager(), fragment, MResources.resourceId(this, "contentFrame",
                    "id"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginActivity = null;
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getVisibleFragment();
            // After cancellation is reported the method does not return, so super.onKeyDown still
            // runs the default back handling.
            if (fragment instanceof LoginViewFragment) {
                //发送登陆取消给sdk
                LSDK.getInstance().send(LSDK.LOGINFAIL, "用户取消");
                GameSdk.getInstance().sendMessage(LSDK.LOGINFAIL, "用户取消");
            } else {
                // On any other page, a registered fragment pops its stack and the key is consumed.
                // Without a registered fragment, the default handling runs.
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
        // Runs on each resume, so the floating view stays hidden while this activity is in front.
        FloatManger.getInstance().hideFloatingView();
    }

    @Override
    public void setFragment(BackBaseFragment backBaseFragment) {
        this.backBaseFragment = backBaseFragment;
    }
}
