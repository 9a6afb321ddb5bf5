/*
 * Exercises MainActivity's seven buttons and Lgame's static entry points under Robolectric. The
 * backend is started once for the class, and the s602.userName property sets the user name that
 * appears in the login log. start builds the activity and settles it, and loggedIn adds the init
 * and login clicks on top of that. logs collects the ShadowLog messages for one tag, so a test can
 * check what the game side or the channel SDK wrote. Tests observe results through toasts, logs,
 * the roles stored by the backend, listener calls gathered into lists, and the intents that were
 * started.
 */
package com.EldaLio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.EldaLio.Backend;
import com.EldaLio.common.ExitListener;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.Lgame;
import com.EldaLio.utils.PermissionsUtil;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The demo's buttons and Lgame's entry points against the channel SDK stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
        // The test at loginHandsChannelUserToGame expects this name in the login log line.
        System.setProperty("s602.userName", "demo_player");
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        return activity;
    }

    /** Init, then login; the game's login listener has set mUid. */
    private static MainActivity loggedIn() {
        MainActivity activity = start();
        Backend.click(activity, "button1");
        Backend.click(activity, "button3");
        // A non-empty mUid shows that the game's login listener ran and was handed a user.
        assertFalse(activity.mUid.isEmpty());
        return activity;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept; the tag, level and throwable are dropped.
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void startShowsSevenButtonsAndInitToasts() {
        MainActivity activity = start();
        // The labels are listed in the order of button1 to button7, and the loop checks button i+1
        // against labels[i].
        String[] labels = {"初始化", "角色扩展数据", "登录", "下单", "实名状态", "下单(另一商品)", "注销"};
        for (int i = 0; i < labels.length; i++) {
            // The id is looked up by name through resources instead of the generated R class.
            int id = activity.getResources().getIdentifier("button" + (i + 1), "id", activity.getPackageName());
            assertEquals(labels[i], ((android.widget.Button) activity.findViewById(id)).getText().toString());
        }
        Backend.click(activity, "button1");
        assertEquals("初始化成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHandsChannelUserToGame() {
        MainActivity activity = loggedIn();
        // The expected line joins the channel user name with the uid that the game received.
        assertTrue(logs("ll").contains("登录结果demo_player|uid:" + activity.mUid));
    }

    @Test
    public void roleDataReachesServerAndChannel() {
        MainActivity activity = loggedIn();
        Backend.click(activity, "button2");
        // The submit type part is built from the S6SubmitType constant, so the string matches
        // however that constant prints itself.
        assertTrue(logs("SDK602").contains("submitRoleInfo: S6RoleInfo{roleId=123, roleLevel=123, roleName=123, zoneId=123, submitType="
                + com.ma.s602.sdk.common.S6SubmitType.LOGIN_GAME + "}"));
        boolean saved = false;
        // All stored roles are scanned, and "|=" keeps saved true once any role matches both the
        // logged-in user code and role id 123.
        for (JsonObject role : Backend.server().roles()) {
            saved |= role.get("userCode").getAsString().equals(activity.mUid) && role.get("Id").getAsString().equals("123");
        }
        assertTrue(saved);
    }

    @Test
    public void realNameAndPhoneStatusReachGame() {
        MainActivity activity = loggedIn();
        Backend.click(activity, "button5");
        assertTrue(logs("669_").contains("realName: 0"));
        final List<String> said = new ArrayList<>();
        IRealNameCallbackAdapter realName = new IRealNameCallbackAdapter() {
            @Override
            public void realName(String user, int isReal) {
                said.add(user + ":" + isReal);
            }
        };
        // The three calls below each add entries to said in the order they run, which the
        // assertion at the end relies on.
        Lgame.showRealNamePage(activity, "123", realName);
        Lgame.isBindPhone(activity, "123", new IPhoneStateCallback() {
            @Override
            public void hadBindPhone() {
                said.add("bound");
            }

            @Override
            public void isBindPhone(int state, String phone) {
                said.add(state + ":" + phone);
            }
        });
        Lgame.isReal(activity, realName);
        Backend.click(activity, "button3");  // logged in already: the channel logs out, the demo logs in again
        // Both the real-name page and isReal report the user with 0; the phone check reports
        // through hadBindPhone, so isBindPhone adds nothing.
        assertEquals(Arrays.asList(activity.mUid + ":0", "bound", activity.mUid + ":0"), said);
    }

    @Test
    public void logoutTellsGameAndLogsInAgain() {
        MainActivity activity = loggedIn();
        // The count is taken before logout, so the assertion below can require exactly one new
        // login log line.
        int logins = logs("ll").size();
        Backend.click(activity, "button7");
        assertEquals(logins + 1, logs("ll").size());
        // The demo logs in again after logout, so the login state is true once more.
        assertTrue(Lgame.getLoginState());
    }

    /** The exit listener stops the path here, before the process exit that follows it. */
    private static class Exited extends RuntimeException {
    }

    @Test
    public void exitReportsExitToGame() {
        MainActivity activity = start();
        final List<String> said = new ArrayList<>();
        // Exited is thrown out of the listener and caught here, so the path ends before the exit
        // that follows the callback.
        try {
            Lgame.exit(activity, new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    said.add(msg);
                    throw new Exited();
                }

                @Override
                public void fail(String errMesg) {
                    said.add("fail " + errMesg);
                }
            });
        } catch (Exited expected) {
        }
        // The list must hold only "exit", which also shows that fail was never called.
        assertEquals(Arrays.asList("exit"), said);
    }

    @Test
    public void shareDialogToQqReportsShare() {
        MainActivity activity = loggedIn();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under this name makes the package manager report it as installed
        // when the share dialog is built.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        final List<IShareCallback.Type> shared = new ArrayList<>();
        Lgame.share(activity, new IShareCallback() {
            @Override
            public void shared(Type type) {
                shared.add(type);
            }
        });
        // Settling lets the share dialog appear before its button is clicked.
        Backend.settle();
        Backend.click(activity, "id_share_to_qq");
        // The share intent is started for a result, and that result is fed back below through
        // receiveResult.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        assertEquals("快来和我一起玩吧", sent.getStringExtra(Intent.EXTRA_TEXT));
        // An OK result for the share intent must reach the callback as exactly one Type.QQ.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(IShareCallback.Type.QQ), shared);
    }

    @Test
    public void wxPublicAccountShowsCodeImage() {
        MainActivity activity = loggedIn();
        Lgame.wxPublicAccount(activity);
        Backend.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView img = dialog.findViewById(activity.getResources().getIdentifier("id_dialog_public_account_img", "id", activity.getPackageName()));
        // A non-null bitmap shows that the code image was decoded and set on the view.
        assertNotNull(((BitmapDrawable) img.getDrawable()).getBitmap());
    }

    @Test
    public void addQGroupOpensQqWithKey() {
        MainActivity activity = start();
        Lgame.addQGroup(activity, "k123");
        // The key is appended as the k parameter of the inner URL, which is then URL-encoded into
        // the url parameter of the custom-scheme link.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk123",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void agentsAndVersionFromManifestAndSdk() {
        MainActivity activity = start();
        assertEquals("1001", Lgame.getAgent(activity));
        assertEquals("602", Lgame.getFuseAgent(activity));
        // With the "okAgent" name, the two-argument getFuseAgent returns the same value as
        // getAgent and not the fused value.
        assertEquals("1001", Lgame.getFuseAgent(activity, "okAgent"));
        assertEquals("4.0", Lgame.getVersion());
    }

    /** Several permissions are asked one after another, each answer reaching its own code; a storage permission denied for good is reported as denied. */
    @Test
    public void permissionsAskedInTurnAndDenialReported() {
        MainActivity activity = start();
        final List<String> answers = new ArrayList<>();
        PermissionsUtil.requestPermissionAndRejectRemind(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "拒绝权限，您将不能保存注册截图",
                new PermissionsUtil.IOnPermissionCallback() {
                    public void onPermissionGranted() { answers.add("granted storage"); }

                    public void onPermissionDenied() { answers.add("denied storage"); }
                });
        // The storage request's own code is answered with a denial, so it is reported through the
        // storage callback.
        ShadowActivity.PermissionsRequest storage = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // A LinkedHashMap keeps the order of insertion, so code 21 is asked before code 22.
        Map<Integer, String> asked = new LinkedHashMap<>();
        asked.put(21, Manifest.permission.READ_PHONE_STATE);
        asked.put(22, Manifest.permission.CAMERA);
        PermissionsUtil.requestMultiPermission(activity, asked, new PermissionsUtil.IOnMultiPermissionCallback() {
            public void onPermissionGranted(int requestCode) { answers.add("granted " + requestCode); }

            public void onPermissionDenied(int requestCode) { answers.add("denied " + requestCode); }
        });
        // Each pass answers the latest request; after 21 is answered the next request is 22, so 21
        // is granted and 22 is denied.
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        }
        assertEquals("[denied storage, granted 21, denied 22]", answers.toString());
    }

    @Test
    public void lifecycleReachesChannelSdk() {
        // The chain visits each lifecycle step at least once; pause and stop run twice, which
        // contains does not count.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
        List<String> calls = logs("SDK602");
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy"}) {
            // The name of the call is the assertion message, so a failure names the lifecycle step
            // that is missing.
            assertTrue(call, calls.contains(call));
        }
    }
}
