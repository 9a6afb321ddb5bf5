/*
 * Exercises the v1 account screens (showingType 1 for the user center, 3 for customer service and
 * 4 for finding a password back), each built from the demo activity after its init and login
 * buttons. The phone tests a1 to a4 share one number: a1 binds it, a2 and a3 rely on that binding,
 * and a4 removes it. The c tests place orders by clicking the demo's buttons, then check how the
 * record list orders, pages and refreshes them. Helpers feed a text message into the SMS inbox,
 * launch a screen by its showingType and resolve view ids by name.
 */
package com.EldaLio.module.user.fragment.account;

import static com.EldaLio.Backend.click;
import static com.EldaLio.Backend.text;
import static com.EldaLio.Backend.type;
import static com.EldaLio.Backend.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import java.util.Arrays;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The v1 user center rows after the demo's init and login, against the stand-in. The phone tests
 * run in name order: each starts from the account state the previous one left on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserCenterTest {
    /**
     * a1 binds this number. a2, a3 and a4 expect it to be bound already and type its issued code,
     * so they fail if a1 has not run first.
     */
    private static final String PHONE = "13900000005";
    /**
     * A fresh demo activity for each test; every screen is launched from it, and its buttons place
     * the orders the c tests count.
     */
    private Activity main;

    @Before
    public void initAndLogin() {
        // Called before the demo activity is built, so the init and login clicks below reach a
        // started backend.
        Backend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "button1");
        click(main, "button3");
    }

    @Test
    public void a1_bindPhoneTakesTheCodeFromTheIncomingSms() {
        // Granted only in this test: Robolectric builds a new application for each test, so the
        // grant does not carry into a2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        BaseAccountActivity account = screen(1);
        // The expected account name is the s602.userName property, or "s602player" when that
        // property is unset.
        assertEquals(System.getProperty("s602.userName", "s602player"), text(account, "l_account_base_account"));
        click(account, "l_account_base_user_id_copy");
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the displayed user id on the clipboard.
        assertEquals(text(account, "l_account_base_user_id"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("绑定手机", text(account, "l_account_base_bind_phone_tip"));
        click(account, "l_account_base_bind_phone_layout");
        type(account, "phoneET", PHONE);
        click(account, "verifyBtn");
        // The bind screen reads the arriving message and fills the code field itself, so nothing
        // is typed here.
        smsArrives(account);
        assertEquals(Backend.server().smsCode(PHONE), text(account, "verifyET"));
        click(account, "bindPhoneBtn");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the row's tip switches from bind to unbind, and the bound number is
        // shown.
        assertEquals("解绑手机", text(account, "l_account_base_bind_phone_tip"));
        assertEquals(PHONE, text(account, "l_account_base_bind_phone"));
    }

    @Test
    public void a2_changePasswordByPhoneCodeThenByOldPassword() {
        BaseAccountActivity account = screen(1);
        click(account, "l_account_base_change_password_layout");
        click(account, "l_frg_base_change_pwd_phone");
        // The phone field is prefilled with the number bound in a1.
        assertEquals(PHONE, text(account, "phoneET"));
        click(account, "verifyBtn");
        smsArrives(account);
        // Without READ_SMS in this test the message is not read, so the field stays empty and the
        // code is typed by hand.
        assertEquals("", text(account, "verifyET"));
        type(account, "verifyET", Backend.server().smsCode(PHONE));
        type(account, "passwordET", "abc123");
        type(account, "againpasswordET", "abc123");
        click(account, "changesUserPasswordBtn");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        click(account, "l_frg_base_change_pwd_password");
        // "abc999" differs from "abc123" set just above, so the first try must be refused; the
        // second, with the right old password, passes.
        type(account, "oldPasswordET", "abc999");
        type(account, "newPasswordET", "abc456");
        type(account, "againPasswordET", "abc456");
        click(account, "pwdchangesPwdBtn");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(account, "oldPasswordET", "abc123");
        click(account, "pwdchangesPwdBtn");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a3_findBackPasswordByPhoneAndAccountsOfThisDevice() {
        // The find-back screen resets the password by the bound phone, then lists the accounts
        // known on this device.
        BaseAccountActivity findBack = screen(4);
        click(findBack, "l_frg_find_back_password_layout");
        type(findBack, "phoneET", PHONE);
        click(findBack, "verifyBtn");
        type(findBack, "verifyET", Backend.server().smsCode(PHONE));
        type(findBack, "passwordET", "abc789");
        type(findBack, "againPasswordET", "abc789");
        click(findBack, "forgetPasswordBtn");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        click(findBack, "l_frg_find_back_account_layout");
        ListView accounts = (ListView) view(findBack, "l_frg_forget_account_listView");
        // Exactly one account is known on this device: the one logged in by the demo.
        assertEquals(1, accounts.getAdapter().getCount());
        assertEquals(System.getProperty("s602.userName", "s602player"),
                ((TextView) accounts.getAdapter().getView(0, null, accounts).findViewById(id(findBack, "l_item_forget_account_name"))).getText().toString());
    }

    @Test
    public void a4_unbindPhone() {
        BaseAccountActivity account = screen(1);
        click(account, "l_account_base_bind_phone_layout");
        // The number is still bound from a1, so it is prefilled here as well.
        assertEquals(PHONE, text(account, "phoneET"));
        click(account, "verifyBtn");
        type(account, "verifyET", Backend.server().smsCode(PHONE));
        click(account, "unbindingPhoneBtn");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定手机", text(account, "l_account_base_bind_phone_tip"));
    }

    @Test
    public void b_realNameIsSubmittedThenShown() {
        BaseAccountActivity account = screen(1);
        // No real name has been submitted yet for this account, so the row starts as unverified.
        assertEquals("未认证", text(account, "l_account_base_real_name_validate"));
        click(account, "l_account_base_real_name_validate_layout");
        type(account, "l_real_name_input_name", "张三");
        type(account, "l_real_name_input_id", "110101199001011234");
        click(account, "l_real_name_ensure");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已认证", text(account, "l_account_base_real_name_validate"));
        click(account, "l_account_base_real_name_validate_layout");
        assertEquals("您已实名认证成功", text(account, "l_real_name_tip"));
        // The stored name comes back masked, with only its first character kept.
        assertEquals("张**", text(account, "l_real_name_input_name"));
    }

    @Test
    public void c_rechargeRecordsListEveryOrderNewestFirstAndCopyTheOrderId() {
        BaseAccountActivity account = screen(1);
        click(account, "l_account_base_recharge_recorded_layout");
        // No orders have been placed yet, so the empty-list view is shown.
        assertTrue(view(account, "payRecord_noRecord").isShown());
        // Two orders from button4 and one from button6 make three records. Newest first, the
        // button6 order (amount "1") comes first and the two button4 orders ("102") follow.
        click(main, "button4");
        click(main, "button4");
        click(main, "button6");
        // Reopened so that the list loads again with the three new orders.
        account = screen(1);
        click(account, "l_account_base_recharge_recorded_layout");
        assertFalse(view(account, "payRecord_noRecord").isShown());
        ListView records = (ListView) view(account, "payRecordListView");
        // The list wraps its adapter in a HeaderViewListAdapter; counting through the wrapped
        // adapter leaves out header and footer views.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) records.getAdapter();
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 0 ? "1" : "102", ((TextView) adapter.getWrappedAdapter().getView(i, null, records).findViewById(id(account, "amount"))).getText().toString());
        }
        adapter.getWrappedAdapter().getView(0, null, records).findViewById(id(account, "copyOrderId")).performClick();
        ClipboardManager clipboard = (ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE);
        String orderId = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied order id starts with "P".
        assertTrue(orderId, orderId.startsWith("P"));
        ((android.widget.AbsListView.OnScrollListener) records).onScrollStateChanged(records, 0);
        Backend.settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c_rechargeRecordsRefreshedShowANewOrderOnAFullPage() {
        // Ten orders of "102" fill the first page, so the newest row before the refresh is one of
        // them.
        for (int i = 0; i < 10; i++) {
            click(main, "button4");
        }
        BaseAccountActivity account = screen(1);
        click(account, "l_account_base_recharge_recorded_layout");
        ListView records = (ListView) view(account, "payRecordListView");
        assertEquals("102", amount(account, records));
        // One more order, of amount "1", placed after the list has loaded; only a refresh brings
        // it to the top.
        click(main, "button6");
        // the list's pull-down (its hidden header is not on screen on this host)
        ((OnRefreshListener) account.getFragmentManager().findFragmentById(id(account, "l_account_base_fragment_host"))).onDownPullRefresh();
        Backend.settle();
        assertEquals("1", amount(account, records));
    }

    /** The amount of the newest record listed. */
    private static String amount(Activity account, ListView records) {
        // Position 0 of the wrapped adapter is the newest record, since the list is ordered newest
        // first.
        ListAdapter adapter = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
        return ((TextView) adapter.getView(0, null, records).findViewById(id(account, "amount"))).getText().toString();
    }

    @Test
    public void d_customServiceCallsTheNumberFromInit() {
        // Screen 3 shows the service phone and QQ number that init delivered.
        BaseAccountActivity service = screen(3);
        String phone = text(service, "l_frg_custom_service_phone");
        assertTrue(phone, phone.startsWith("400-"));
        click(service, "l_frg_custom_service_phone_layout");
        // The call is only started once the tip dialog is confirmed; its intent carries tel: plus
        // the shown number.
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_ensure");
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
        click(service, "l_frg_custom_service_qq_layout");
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_ensure");
        // The QQ row opens an mqqwpa chat link whose uin is the QQ number shown on the screen.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + text(service, "l_frg_custom_service_qq"),
                shadowOf(service).getNextStartedActivity().getDataString());
    }

    @Test
    public void e_oneKeyAccountBindsItsOwnNameAndPasswordOnceConfirmed() {
        // A one-key registration creates a fresh account, and the user center opened next belongs
        // to it.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "l_frg_login_fast_register");
        click(login, "oneKeyLoginBtn");
        BaseAccountActivity account = screen(1);
        click(account, "l_account_base_account_layout");
        type(account, "l_frg_change_account_input", "mine2024");
        type(account, "l_frg_change_account_pwd_once_input", "abc123");
        type(account, "l_frg_change_account_pwd_twice_input", "abc123");
        click(account, "l_real_name_ensure");
        // Submitting the name and password does not apply the change; it first asks for
        // confirmation, so the screen stays open.
        assertFalse(account.isFinishing());
        // Only after the tip is confirmed does the user name change to the new one and the screen
        // finish.
        click(account, "l_dialog_tip_ensure");
        assertEquals("mine2024", UserManager.getInstance().getUser().getUserName());
        assertTrue(account.isFinishing());
    }

    /** A text message with the code the stand-in issued lands in the inbox. */
    private static void smsArrives(Activity activity) {
        // A one-row cursor with a body column; the body carries the code issued for PHONE.
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("body"));
        inbox.setResults(new Object[][] {{"您的验证码是" + Backend.server().smsCode(PHONE) + "，5分钟内有效"}});
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
        // The cursor is registered for the inbox URI first, then observers of that URI are
        // notified so the screen queries it; settle lets that read finish.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Backend.settle();
    }

    private BaseAccountActivity screen(int showingType) {
        // Every screen comes from one activity class, and the showingType extra picks which page
        // it shows.
        Intent intent = new Intent(main, BaseAccountActivity.class).putExtra("showingType", showingType);
        BaseAccountActivity screen = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
        Backend.settle();
        return screen;
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has this name, and findViewById(0) then finds no
        // view.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
