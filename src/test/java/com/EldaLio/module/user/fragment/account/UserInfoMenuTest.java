/*
 * Covers the v2 user info page, opened with showingType 0 after a game SDK login. It copies the
 * uid, binds a phone by SMS code, and then changes the password through that phone, checking the
 * shared UserManager user after each step.
 */
package com.EldaLio.module.user.fragment.account;

import static com.EldaLio.Backend.click;
import static com.EldaLio.Backend.text;
import static com.EldaLio.Backend.type;
import static com.EldaLio.Backend.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.EldaLio.Backend;
import com.EldaLio.user.UserManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoMenuTest {
    /**
     * A number not used by UserCenterTest, so the two classes never bind the same phone.
     */
    private static final String PHONE = "13900000007";

    /** The v2 user info (showingType 0, as the float ball tap and the shake open it): copy the id,
     *  bind a phone, then change the password by that phone. */
    @Test
    public void copyIdBindPhoneThenChangePasswordByPhone() {
        Activity game = Backend.gameSdkLogin("menuplayer", "secret01", null);
        Intent intent = new Intent(game, BaseAccountActivity.class).putExtra("showingType", 0);
        BaseAccountActivity account = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
        Backend.settle();
        // Tapping the account id copies the logged-in user's uid, not the text of a label.
        click(account, "l_user_info_account_id");
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UserManager.getInstance().getUser().getUid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The unbind row stays hidden until a phone is bound.
        assertEquals(View.GONE, view(account, "l_user_info_unbind_phone").getVisibility());

        click(account, "l_user_info_bind_phone");
        type(account, "phoneET", PHONE);
        // This page's code button is verifyTv, while the v1 pages use verifyBtn.
        click(account, "verifyTv");
        type(account, "verifyET", Backend.server().smsCode(PHONE));
        click(account, "bindPhoneBtn");
        // Binding makes the phone number the user's name and reveals the unbind row.
        assertEquals(PHONE, UserManager.getInstance().getUser().getUserName());
        assertEquals(View.VISIBLE, view(account, "l_user_info_unbind_phone").getVisibility());

        click(account, "l_user_info_change_pwd");
        click(account, "l_frg_base_change_pwd_phone");
        // The number bound above is prefilled here.
        assertEquals(PHONE, text(account, "phoneET"));
        click(account, "verifyTv");
        type(account, "verifyET", Backend.server().smsCode(PHONE));
        type(account, "passwordET", "newpass1");
        type(account, "againpasswordET", "newpass1");
        click(account, "changesUserPasswordBtn");
        // The new password is stored on the current user.
        assertEquals("newpass1", UserManager.getInstance().getUser().getPwd());
    }
}
