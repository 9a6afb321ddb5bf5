/*
 * Drives GameSdk's login flows end to end under Robolectric against the Backend test server. The
 * flows are the first login on LoginActivity; the v2 account, phone and switch pages; auto-login,
 * logout and switching; then tips, toasts, exit, role reports, real name, sharing and refused
 * logins. initGame starts the server and inits the SDK before each test. login() records each
 * LoginListener outcome in logins, and most tests assert the whole list, so the order of entries
 * matters. Pages are driven by resource id names through click and type, and every action is
 * settled before the next step.
 */
package com.EldaLio.sdk2;

import static com.EldaLio.Backend.next;
import static com.EldaLio.Backend.settle;
import static com.EldaLio.Backend.type;
import static com.EldaLio.Backend.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.AutoDialog;
import com.EldaLio.wight.SwitchAccountPopupEditText;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    /**
     * Holds one entry per login outcome, in the order they arrive: the user name on success, or
     * "fail:" plus the message on failure. Logins made by register and by the pages also land
     * here, through a listener passed by login().
     */
    private final List<String> logins = new ArrayList<>();
    /**
     * The host activity, built once per test in initGame; every GameSdk call and page intent
     * starts from it.
     */
    private Activity game;

    @Before
    public void initGame() {
        Backend.start();
        // Both permissions are granted before initWithAppIds, so init runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdk.getInstance().initWithAppIds(game, "YOUR_APP_ID", "YOUR_APP_KEY", new InitListener() {
            public void initSuccess(String msg) {}
            public void fail(String msg) {}
        });
        // Settling here lets init's reply be handled before any test step calls login.
        settle();
    }

    private void login() {
        GameSdk.getInstance().login(game, new LoginListener() {
            // The success message is cast to LoginMessageInfo, and only its user name is kept.
            public void loginSuccess(Object message) { logins.add(((LoginMessageInfo) message).getUserName()); }
            public void fail(String msg) { logins.add("fail:" + msg); }
        });
        settle();
    }

    private void logoutThenLogin() {
        // Message 6 with "logout" logs the user out. Settling before login() lets the next login
        // page see the logged-out state.
        GameSdk.getInstance().sendMessage(6, "logout");
        settle();
        login();
    }

    /** Opens the switch page's drop-down of saved users and returns its list. */
    private static ListView openSwitchRecords(Activity list) {
        click(list, "l_view_switch_drop_down");
        // The drop-down opened by the click is the latest popup window, and its list is found
        // through the popup_recycler id name.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(list.getResources().getIdentifier("popup_recycler", "id", list.getPackageName()));
    }

    private static void click(Object screen, String id) {
        view(screen, id).performClick();
        // Settling after every click lets the request replies, dialogs and page starts that the
        // click caused finish before the caller looks.
        settle();
    }

    private Activity open(Class<? extends Activity> cls, String extra, int value) {
        // Pending started activities are cleared first, so a later check of started activities
        // sees only what happens after this page is built.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setup() takes the page through create, start and resume, and the one int extra chooses
        // which page is shown.
        return Robolectric.buildActivity(cls, new Intent(game, cls).putExtra(extra, value)).setup().get();
    }

    /** Lets the given seconds pass on the main looper's clock (a dialog's countdown), then settles. */
    private static void waitOut(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private void register(String name, String password) {
        Activity page = open(AccountPhoneActivity.class, "showPage", 3);
        // The register form is reached from the account page. Submitting it logs the new account
        // in, which adds its name to logins.
        click(page, "k_frg_login_account_pwd_register");
        type(page, "k_account_register_account_name", name);
        type(page, "k_account_register_psw", password);
        click(page, "k_account_register_now");
    }

    private void phoneCodeLogin(String phone) {
        Activity page = open(AccountPhoneActivity.class, "showPage", 2);
        type(page, "k_frg_phone_login_phone_num", phone);
        click(page, "k_frg_phone_login_fetch_code");
        // The code typed is the one the server sent to that phone, read back from the server's
        // record.
        type(page, "k_frg_login_phone_code_input", Backend.server().smsCode(phone));
        click(page, "k_frg_login_phone_code_login");
    }

    /** First login on the v1 screens of LoginActivity: phone + SMS code, then one-key register; after a logout the switch page offers that user and logs it in. */
    @Test
    public void firstLoginOnLoginActivityReachesGame() {
        login();
        // next() gives the screen that login() started; the phone form is filled and the code
        // fetched before entering the game.
        Activity screen = next();
        type(screen, "l_frg_login_phone_type_phone_num", "13800000001");
        click(screen, "l_frg_login_phone_type_fetch_verify_code");
        type(screen, "l_frg_login_phone_type_verify_code", Backend.server().smsCode("13800000001"));
        click(screen, "l_frg_login_enter_game");
        assertEquals("[13800000001]", logins.toString());

        login();
        screen = next();
        click(screen, "l_frg_login_fast_register");
        // Fast register fills userNameET with a generated name. It is read before the click so the
        // assertions can expect it.
        String name = ((TextView) view(screen, "userNameET")).getText().toString();
        click(screen, "oneKeyLoginBtn");
        assertEquals("[13800000001, " + name + "]", logins.toString());

        // After logout, login opens the switch page preset to the last user, and entering the game
        // logs that user in again.
        logoutThenLogin();
        Activity list = next();
        assertEquals(name, ((SwitchAccountPopupEditText) view(list, "k_frg_login_account_switch_account")).getText());
        click(list, "k_frg_login_account_switch_enter_game");
        assertEquals("[13800000001, " + name + ", " + name + "]", logins.toString());

        logoutThenLogin();  // the phone user logs in again with its saved code
        list = next();
        // The drop-down lists the saved users. A fresh row view is made for each match and
        // clicked, which selects that record.
        ListView records = openSwitchRecords(list);
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            if ("13800000001".equals(((LoginUser) records.getAdapter().getItem(i)).getName())) {
                records.getAdapter().getView(i, null, records).performClick();
            }
        }
        settle();
        click(list, "k_frg_login_account_switch_enter_game");
        assertEquals("[13800000001, " + name + ", " + name + ", 13800000001]", logins.toString());
    }

    /** v2 account page (AccountPhoneActivity 3): register a new account, then log in with it; both reach the game and save the switch user. */
    @Test
    public void v2AccountRegisterThenAccountLogin() {
        login();
        // Registration already logs v2reg001 in, so the account login that follows gives the
        // second entry.
        register("v2reg001", "secret01");
        Activity page = open(AccountPhoneActivity.class, "showPage", 3);
        type(page, "k_frg_login_account_pwd_account_input", "v2reg001");
        type(page, "k_frg_login_account_pwd_password_input", "secret01");
        click(page, "k_frg_login_account_pwd_login");
        assertEquals("[v2reg001, v2reg001]", logins.toString());
        boolean saved = false;
        // The saved switch users must include the name; the |= keeps the flag once any record
        // matches.
        for (LoginUser user : LocalUserStore.loadSwitchUsers()) {
            saved |= "v2reg001".equals(user.getName());
        }
        assertTrue(saved);
    }

    /** v2 phone page (AccountPhoneActivity 2): SMS code login; forget password sets a password; phone + password login. */
    @Test
    public void v2PhoneCodeLoginForgetPasswordPhonePasswordLogin() {
        login();
        phoneCodeLogin("13800000002");
        assertEquals("[13800000002]", logins.toString());

        Activity page = open(AccountPhoneActivity.class, "showPage", 2);
        // From the phone page, the password form is opened, and its forget-password link starts
        // the find page.
        click(page, "k_frg_phone_login_use_pwd");
        click(page, "k_frg_login_phone_pwd_forget_password");
        Activity find = next();
        // In the find page's phone-reset section, the code comes from the server and the new
        // password is typed twice before submitting.
        click(find, "l_frg_find_back_password_layout");
        type(find, "phoneET", "13800000002");
        click(find, "verifyBtn");
        type(find, "verifyET", Backend.server().smsCode("13800000002"));
        type(find, "passwordET", "newpass02");
        type(find, "againPasswordET", "newpass02");
        click(find, "forgetPasswordBtn");
        // The phone-password form of the earlier page is then used with the new password, which
        // gives the second entry.
        type(page, "k_frg_login_phone_pwd_phone_input", "13800000002");
        type(page, "k_frg_login_phone_pwd_password_input", "newpass02");
        click(page, "k_frg_login_phone_pwd_login");
        assertEquals("[13800000002, 13800000002]", logins.toString());
    }

    /** Forget account (BaseAccountActivity 4, as the v2 login pages open it) lists the accounts of this device. */
    @Test
    public void forgetAccountListsDeviceAccounts() {
        login();
        register("v2reg002", "secret02");
        // showingType 4 is the forget-account page, and the layout click opens its account list.
        Activity find = open(BaseAccountActivity.class, "showingType", 4);
        click(find, "l_frg_find_back_account_layout");
        ListView list = (ListView) view(find, "l_frg_forget_account_listView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each list item is an AccountDao. The names are gathered so that a failing assertion
            // prints them all.
            names.add(((AccountDao) list.getAdapter().getItem(i)).getUserName());
        }
        assertTrue(names.toString(), names.contains("v2reg002"));
    }

    /** The next game start after a login: LoginActivity offers the saved user and logs it in by itself. */
    @Test
    public void autoLoginWithSavedUser() {
        login();
        Activity screen = next();
        // The login-type switch shows the account form; entering the game with this name and
        // password gives the first entry.
        click(screen, "l_frg_login_switch_login_type");
        type(screen, "l_frg_login_account_type_account_name", "v2auto01");
        type(screen, "l_frg_login_account_type_psw", "secret03");
        click(screen, "l_frg_login_enter_game");
        // The second login() opens LoginActivity with the saved user. Three seconds on the main
        // looper then let its countdown log in by itself.
        login();
        next();
        waitOut(3);
        assertEquals("[v2auto01, v2auto01]", logins.toString());
    }

    /** The auto-login dialog tells one outcome: no cancel when it closes after its login fired, and one cancel for back. */
    @Test
    public void autoDialogReportsOneOutcome() {
        final List<String> events = new ArrayList<>();
        AutoDialog.AutoDialogListener listener = new AutoDialog.AutoDialogListener() {
            public void onCancel() { events.add("cancel"); }
            public void onLogin() { events.add("login"); }
        };
        // The dialog's countdown fires onLogin after three seconds, so dismissing it afterwards
        // must add no cancel.
        AutoDialog auto = new AutoDialog(game, 0, listener);
        auto.show();
        waitOut(3);
        auto.dismiss();
        settle();
        // A second dialog is closed with back before its countdown, which must add exactly one
        // cancel.
        auto = new AutoDialog(game, 0, listener);
        auto.show();
        auto.onBackPressed();
        settle();
        assertEquals("[login, cancel]", events.toString());
    }

    /** Logout; login then shows the switch list of saved users: a delete closed with back leaves its record, a delete confirmed removes its own; switch to the other, enter the game. */
    @Test
    public void logoutThenSwitchListDeleteAndSwitch() {
        login();
        register("v2swa001", "secret04");
        register("v2swb001", "secret05");
        final List<Object> logouts = new ArrayList<>();
        GameSdk.getInstance().setUserApiListener(new UserApiListenerInfo() {
            public void onLogout(Object message) { logouts.add(message); }
        });
        // The user listener receives "logout" as the logout message.
        GameSdk.getInstance().sendMessage(6, "logout");
        settle();
        assertEquals("[logout]", logouts.toString());

        login();
        Activity list = next();
        assertTrue(list instanceof SwitchAccountActivity);
        // The most recently registered user is preset. In the drop-down it is row 0, and v2swa001
        // is row 1.
        assertEquals("v2swb001", ((SwitchAccountPopupEditText) view(list, "k_frg_login_account_switch_account")).getText());
        ListView records = openSwitchRecords(list);
        int delete = list.getResources().getIdentifier("item_delete", "id", list.getPackageName());
        // Pressing delete on row 1 opens a confirm, and closing that confirm with back must leave
        // the record.
        records.getAdapter().getView(1, null, records).findViewById(delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().onBackPressed();  // v2swa001's confirm is closed with back
        settle();
        records.getAdapter().getView(0, null, records).findViewById(delete).performClick();
        settle();
        // The count is taken before confirming, so the check after it shows that exactly one
        // record was removed.
        int saved = LocalUserStore.loadSwitchUsers().size();
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_ensure");
        assertEquals(saved - 1, LocalUserStore.loadSwitchUsers().size());
        // Row 0 was also the saved current user, so readUser returns null once it is deleted.
        assertNull("the deleted record was the saved user", UserManager.getInstance().readUser());
        // After the deletion, row 0 is v2swa001. Selecting it and entering the game logs it in as
        // the third entry.
        records.getAdapter().getView(0, null, records).performClick();
        settle();
        click(list, "k_frg_login_account_switch_enter_game");
        assertEquals("[v2swa001, v2swb001, v2swa001]", logins.toString());
    }

    /** A login page that a later page was opened over and closed shows its delete confirm again. */
    @Test
    public void accountPageDeleteConfirmAfterALaterPageClosed() {
        // An account saved through SharedPreUtil gives the account page's popup a row to delete.
        SharedPreUtil.saveLoginAccount(game, "v2stk001", "secret06");
        Activity accounts = open(AccountPhoneActivity.class, "showPage", 3);
        // A phone page is opened over the account page, then finished and run through pause, stop
        // and destroy.
        ActivityController<AccountPhoneActivity> phone = Robolectric.buildActivity(AccountPhoneActivity.class,
                new Intent(game, AccountPhoneActivity.class).putExtra("showPage", 2)).setup();
        phone.get().finish();
        phone.pause().stop().destroy();
        ((AccountPopupEditText) view(accounts, "k_frg_login_account_pwd_account_input")).showPopupWindow();
        // The account page's own popup is shown and its first row's delete is pressed. The confirm
        // must then show with that account's name.
        ListView records = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(accounts.getResources().getIdentifier("popup_recycler", "id", accounts.getPackageName()));
        records.getAdapter().getView(0, null, records).findViewById(
                accounts.getResources().getIdentifier("item_delete", "id", accounts.getPackageName())).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("删除账号：v2stk001", Backend.text(ShadowDialog.getLatestDialog(), "l_dialog_tip_message"));
        // Cancel closes the confirm without deleting the account.
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_cancel");
    }

    /** A tip's ensure may open the next tip; slot-2 dialogs closed with back free their slot; the login helper's toasts show again after a cancel. */
    @Test
    public void tipsAndToastsShowAgainAfterTheyClose() {
        // This listener does nothing, for dialogs whose buttons need no effect here.
        final DialogUtil.OnCustomTipListener none = new DialogUtil.OnCustomTipListener() {
            public void ensure() {}
            public void cancel() {}
        };
        // The first tip's ensure opens a second tip from inside its own callback, and the second
        // must be showing with its own text.
        DialogUtil.showTipDialog(game, "first", new DialogUtil.OnTipEnsureListener() {
            public void ensure() {
                DialogUtil.showTipDialog(game, "second", new DialogUtil.OnTipEnsureListener() {
                    public void ensure() {}
                });
            }
        });
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_ensure");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("second", Backend.text(ShadowDialog.getLatestDialog(), "l_dialog_tip_message"));
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_cancel");

        // Both dialogs below are closed with back. Each following dialog showing its own text
        // shows that the slot was freed.
        DialogUtil.showPermissionRequestDialog(game, "third", none, "确定", "取消", true, true);
        ShadowDialog.getLatestDialog().onBackPressed();
        settle();
        DialogUtil.showTipDialog(game, "fourth", true);
        assertEquals("fourth", Backend.text(ShadowDialog.getLatestDialog(), "l_dialog_tip_emulator_message"));
        ShadowDialog.getLatestDialog().onBackPressed();
        settle();
        DialogUtil.showTipDialog(game, "fifth", none, "确定", "取消", true);
        assertEquals("fifth", Backend.text(ShadowDialog.getLatestDialog(), "l_dialog_tip_message"));
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_cancel");

        // Toasts are counted from here. Two welcome shows and two switch-account shows, each
        // second one coming after a cancel, must add four.
        int shown = ShadowToast.shownToastCount();
        ToastUtil toasts = new ToastUtil(game);
        toasts.showWelcomeView("v2stk001 , 欢迎回来 ", 0);
        toasts.cancelWelcomeView();
        toasts.showWelcomeView("v2stk001 , 欢迎回来 ", 0);
        toasts.showSwitchAccountView(2, null);
        toasts.cancelSwitchAccountView();
        toasts.showSwitchAccountView(2, null);
        assertEquals(shown + 4, ShadowToast.shownToastCount());
    }

    /** v2 first page (switch page, other account): the saved user logs in by itself; switching away from that, fast login gives a guest account, which the switch page logs in again after a logout. */
    @Test
    public void v2AutoLoginThenFastLogin() {
        login();
        register("v2fast01", "secret08");
        // On the switch page, the other-account button starts the saved user's auto-login, which
        // fires after three seconds.
        Activity page = open(SwitchAccountActivity.class, "showPage", 1);
        click(page, "k_frg_login_account_switch_login_other_account");
        waitOut(3);
        assertEquals("[v2fast01, v2fast01]", logins.toString());

        page = open(SwitchAccountActivity.class, "showPage", 1);
        // This time only 500 ms pass, so the auto-login dialog is up but its countdown has not
        // fired; its switch button stops it.
        view(page, "k_frg_login_account_switch_login_other_account").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(ShadowDialog.getLatestDialog(), "k_dialog_auto_login_switch_account");
        // Fast game, confirmed in the tip, logs in a guest whose name must start with yk.
        click(page, "k_frg_login_first_fast_game");
        click(ShadowDialog.getLatestDialog(), "l_dialog_tip_ensure");
        assertEquals(3, logins.size());
        assertTrue(logins.toString(), logins.get(2).startsWith("yk"));

        logoutThenLogin();
        // After logout the switch page holds the guest, and entering the game gives the same name
        // again.
        click(next(), "k_frg_login_account_switch_enter_game");
        assertEquals(logins.get(2), logins.get(3));
    }

    /** The service agreement link on the register page opens the protocol page with the agreement URL from init. */
    @Test
    public void protocolPageFromRegisterLink() {
        login();
        Activity page = open(AccountPhoneActivity.class, "showPage", 3);
        click(page, "k_frg_login_account_pwd_register");
        TextView tip = (TextView) view(page, "k_account_register_tip");
        Spanned text = (Spanned) tip.getText();
        // The agreement link is the first ClickableSpan in the tip text, and onClick is called as
        // a tap would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        Activity protocol = next();
        WebView web = (WebView) view(protocol, "k_frg_protocol_web_view");
        // Only the end of the path is checked, so the server host does not matter; the URL doubles
        // as the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/page/agreement"));
    }

    @Test
    public void exitDialogEndsInExitSuccess() {
        final List<String> exits = new ArrayList<>();
        GameSdk.getInstance().showExitDialog(game, new ExitListener() {
            public void ExitSuccess(String msg) { exits.add(msg); }
            public void fail(String msg) { exits.add("fail:" + msg); }
        });
        settle();
        // The exit button must end in ExitSuccess with "exit".
        click(ShadowDialog.getLatestDialog(), "dialog_exit");
        assertEquals("[exit]", exits.toString());
    }

    /** Entering a server reports the role and starts the online report timer. */
    @Test
    public void submitExtraDataReportsRoleAndOnlineTime() {
        login();
        register("v2role01", "secret06");
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id("enterServer");
        info.setUserCode(UserManager.getInstance().getUser().getUid());
        info.setRoleId("r601");
        info.setRoleName("v2hero");
        info.setServerId("s1");
        info.setServerName("一区");
        info.setLevel("1");
        info.setVip("0");
        info.setCurrency("0");
        info.setBalance("0");
        GameSdk.getInstance().submitExtraData(game, info);
        settle();
        // paths holds every path the server received, so both the role report and the online
        // report must be among them.
        List<String> paths = Backend.server().paths();
        assertTrue(paths.contains("/Api/Basic/Role"));
        assertTrue(paths.contains("/Api/Ajax/onlineReport"));
    }

    /** After a phone login: bound phone, real name query (anti-addiction off), and the real-name page for an unverified user. */
    @Test
    public void realNameAndBindPhone() {
        login();
        phoneCodeLogin("13800000003");
        final List<String> answers = new ArrayList<>();
        // isBindPhone is called with an empty second argument, and its answer carries the state
        // and the phone number.
        GameSdk.getInstance().isBindPhone(game, "", new IPhoneStateCallback() {
            public void hadBindPhone() {}
            public void isBindPhone(int state, String phone) { answers.add("bind " + state + " " + phone); }
        });
        IRealNameCallbackAdapter realName = new IRealNameCallbackAdapter() {
            public void realName(String user, int isReal) { answers.add("real " + isReal); }
            public void notRealName(String user) { answers.add("not real"); }
        };
        GameSdk.getInstance().queryRealName(game, realName);
        // Started activities are cleared after queryRealName, so the one found later was started
        // by checkRealName.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        GameSdk.getInstance().checkRealName(game, realName);
        // Both answers arrive after this one settle, in the order the calls were made.
        settle();
        assertEquals("[bind 1 13800000003, real 0]", answers.toString());
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // showingType 9 is the real-name page, opened for the unverified user.
        assertEquals(9, gate.getIntExtra("showingType", 0));
    }

    /** Share: the share dialog from the server's share config, QQ picked, and the result back through onActivityResult. */
    @Test
    public void shareToQq() {
        login();
        register("v2share1", "secret07");
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq makes QQ available as a share target.
        shadowOf(game.getPackageManager()).installPackage(qq);
        final List<IShareCallback.Type> shared = new ArrayList<>();
        GameSdk.getInstance().share(game, new IShareCallback() {
            public void shared(Type type) { shared.add(type); }
        });
        settle();
        click(ShadowDialog.getLatestDialog(), "id_share_to_qq");
        // The share intent is started for a result and is aimed at QQ's package.
        Intent send = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());
        // The result is handed to GameSdk as the activity's return with RESULT_OK. This reports
        // the share to the callback and logs it on the server.
        GameSdk.getInstance().onActivityResult(game, 16, Activity.RESULT_OK, null);
        settle();
        assertEquals("[QQ]", shared.toString());
        assertTrue(Backend.server().paths().contains("/Api/Basic/ShareLog"));
    }

    /** Back on the first login page tells the game the login was cancelled. */
    @Test
    public void backOnLoginActivityReportsCancel() {
        login();
        Activity screen = next();
        // A back key-down on the first login page ends the login with the cancel message.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("[fail:用户取消]", logins.toString());
    }

    /** A wrong password on the v2 account page shows the server's message and reaches no game listener. */
    @Test
    public void v2AccountLoginWithWrongPasswordIsRefused() {
        login();
        register("v2bad001", "secret09");
        Activity page = open(AccountPhoneActivity.class, "showPage", 3);
        type(page, "k_frg_login_account_pwd_account_input", "v2bad001");
        type(page, "k_frg_login_account_pwd_password_input", "wrongpw1");
        click(page, "k_frg_login_account_pwd_login");
        // The server refuses the wrong password and its message is toasted, so logins keeps only
        // the registration's entry.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("[v2bad001]", logins.toString());
    }
}
