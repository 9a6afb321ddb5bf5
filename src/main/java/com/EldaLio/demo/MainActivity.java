/*
 * Sets up a screen of seven buttons that share one click listener, which works out which button
 * was tapped and calls the matching Lgame operation: init, login, role data upload, two payment
 * orders, real-name status query or logout. A successful login stores the returned uid in mUid,
 * which the role data and payment calls send as the user code, so login should come before them;
 * until then they send an empty string. Every lifecycle callback, plus activity results,
 * permission results, new intents, focus changes and back presses, is passed on to the Lgame
 * method of the same name after the super call. onCreate also registers a user listener that
 * starts a new login when the logout reason is "logout".
 */
package com.EldaLio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IRealNameCallbackAdapter;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;

public class MainActivity extends Activity {

    /**
     * Read only by the init branch, which passes both values unchanged to Lgame.init.
     */
    private String appid = "YOUR_APP_ID";
    private String appkey = "YOUR_APP_KEY";

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;

    /**
     * Empty until a login callback writes the user code; both login paths write it and both
     * payment branches and the role data branch read it.
     */
    String mUid = "";

    private void initView() {

        // Ids are looked up by resource name through MResources, so every name must exist in the
        // layout set in onCreate; findViewById returns null for a missing id, and the
        // setOnClickListener calls below would then throw.
        button1 = findViewById(MResources.getId(this, "button1"));
        button2 = findViewById(MResources.getId(this, "button2"));
        button3 = findViewById(MResources.getId(this, "button3"));
        button4 = findViewById(MResources.getId(this, "button4"));
        button5 = findViewById(MResources.getId(this, "button5"));
        button6 = findViewById(MResources.getId(this, "button6"));
        button7 = findViewById(MResources.getId(this, "button7"));

        // All seven buttons share one listener, so what a tap does is decided by the branch order
        // in onClick, not by the order of registration here.
        button1.setOnClickListener(clickListener);
        button4.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);
        button3.setOnClickListener(clickListener);
        button5.setOnClickListener(clickListener);
        button6.setOnClickListener(clickListener);
        button7.setOnClickListener(clickListener);

    }

    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each branch compares the tapped view with one button field; a view that matches none
            // of them does nothing.
            if (view.equals(button1)) { //初始化接口
                // Both outcomes are shown as a short toast; on failure the toast shows the message
                // passed to fail as it is.
                Lgame.init(MainActivity.this, appid, appkey, new InitListener() {
                    @Override
                    public void initSuccess(String msg) {
                        Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void fail(String errMesg) {
                        Toast.makeText(MainActivity.this, errMesg, Toast.LENGTH_SHORT).show();

                    }
                });
            } else if (view.equals(button3)) { //登录接口
                Lgame.login(MainActivity.this, new LoginListener() {
                    @Override
                    public void loginSuccess(Object message) {
                        // A null message is ignored without any toast. A non-null message is cast
                        // to LoginMessageInfo, so a value of any other type would throw
                        // ClassCastException.
                        if (message != null) {
                            LoginMessageInfo info = (LoginMessageInfo) message;
                            String username = info.getUserName();
                            String uid = info.getUserCode();
                            Log.i("ll", "登录结果" + username + "|uid:" + uid);
                            // Kept for the later role data and payment calls, which send it as the
                            // user code.
                            mUid = uid;
                            Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void fail(String errMesg) {
                        Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        LLog.e("登录失败！！");

                    }
                });

            } else if (view.equals(button2)) { //角色扩展数据上传接口

                // Every field except the user code is a fixed value, and the scene id is
                // "enterServer" on every tap.
                ExtraDataInfo extraDataInfo = new ExtraDataInfo();

                extraDataInfo.setScene_Id("enterServer");
                extraDataInfo.setProcessId("123");
                extraDataInfo.setRoleId("123");
                extraDataInfo.setRoleTime("123");
                extraDataInfo.setRoleName("123");
                extraDataInfo.setLevel("123");
                extraDataInfo.setServerId("123");
                extraDataInfo.setServerName("123");
                extraDataInfo.setBalance("12");
                extraDataInfo.setVip("123");
                extraDataInfo.setCurrency("123");
                extraDataInfo.setPower("123");
                // Sends an empty string if no login has succeeded yet in this activity instance.
                extraDataInfo.setUserCode(mUid);
                Lgame.setExtraData(MainActivity.this, extraDataInfo);

            } else if (view.equals(button4)) { //下单接口
                // The bill number is the current clock time in milliseconds written as a decimal
                // string; a reading of 1234567 ms gives "1234567". Two taps within the same
                // millisecond therefore give the same bill number.
                String billNo = String.valueOf(System.currentTimeMillis());
                PaymentInfo paymentinfo = new PaymentInfo();
                paymentinfo.setBillNo(billNo);
                paymentinfo.setProductId("com.cssgzg.gc102");
                paymentinfo.setExtraInfo("111");
                paymentinfo.setServerName("111");
                paymentinfo.setServerId("111");
                paymentinfo.setRoleName("haha");
                paymentinfo.setRoleId("123");
                paymentinfo.setLevel("1");
                paymentinfo.setBalance("1");
                paymentinfo.setCurrency("11");
                paymentinfo.setVip("1");
                paymentinfo.setPartyName("hh");
                paymentinfo.setUserCode(mUid);
                Lgame.payment(MainActivity.this, paymentinfo);
            } else if (view.equals(button6)) { //下单接口（另一商品）
                // Builds the same order as the button4 branch, field for field, except for the
                // product id.
                String billNo = String.valueOf(System.currentTimeMillis());
                PaymentInfo paymentinfo = new PaymentInfo();
                paymentinfo.setBillNo(billNo);
                paymentinfo.setProductId("com.ceshi.1");
                paymentinfo.setExtraInfo("111");
                paymentinfo.setServerName("111");
                paymentinfo.setServerId("111");
                paymentinfo.setRoleName("haha");
                paymentinfo.setRoleId("123");
                paymentinfo.setLevel("1");
                paymentinfo.setBalance("1");
                paymentinfo.setCurrency("11");
                paymentinfo.setVip("1");
                paymentinfo.setPartyName("hh");
                paymentinfo.setUserCode(mUid);
                Lgame.payment(MainActivity.this, paymentinfo);
            } else if (view.equals(button5)) { //实名状态查询
                // Each override calls the adapter's own method first and then logs the result
                // under the tag "669_"; realName logs only isReal and not userName.
                Lgame.fetchRealNameStatus(MainActivity.this, new IRealNameCallbackAdapter() {
                    @Override
                    public void notRealName(String msg) {
                        super.notRealName(msg);
                        Log.i("669_", "notRealName: " + msg);
                    }

                    @Override
                    public void fetchRealNameStatusError(String errorMsg) {
                        super.fetchRealNameStatusError(errorMsg);
                        Log.i("669_", "fetchRealNameStatusError: " + errorMsg);
                    }

                    @Override
                    public void realName(String userName, int isReal) {
                        super.realName(userName, isReal);
                        Log.i("669_", "realName: " + isReal);
                    }
                });
            } else if (view.equals(button7)) { //注销（logout）
                Lgame.logout(MainActivity.this);

            }
        }

    };

    /**
     * This override and each lifecycle override below call super first and then pass the same
     * arguments to the Lgame method of the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lgame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Lgame.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView or Android throws, so the window
        // changes above have to stay ahead of this line.
        setContentView(MResources.getLayoutId(this, "activity_main"));
        // Must run after setContentView, because initView looks its buttons up in this layout.
        initView();
        // setWelcome is called before Lgame.onCreate, and the user listener is registered after
        // it.
        Lgame.setWelcome(false);
        Lgame.onCreate(this);
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object message) {
                super.onLogout(message);
                // The message is cast to String, so any other type throws ClassCastException. A
                // null reason does not reach the equals test as a problem, because
                // "logout".equals(null) is simply false; such a reason and any other value only
                // reach super.
                String reason = (String) message;
                if ("logout".equals(reason)) {
                    // Unlike the button3 login, a success here updates mUid without a toast, and a
                    // failure shows a toast but writes no LLog entry.
                    Lgame.login(MainActivity.this, new LoginListener() {
                        @Override
                        public void loginSuccess(Object message) {
                            if (message != null) {
                                LoginMessageInfo info = (LoginMessageInfo) message;
                                String username = info.getUserName();
                                String uid = info.getUserCode();
                                Log.i("ll", "登录结果" + username + "|uid:" + uid);
                                mUid = uid;
                            }
                        }

                        @Override
                        public void fail(String errMesg) {
                            Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lgame.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key goes to Lgame.exit and is always reported as handled, so super.onKeyDown
        // never sees it; all other keys go to super, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Lgame.exit(MainActivity.this, new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    // Only the message "exit" ends the app: it finishes the activity, kills its
                    // own process and calls System.exit, in that order. Any other message, and any
                    // call to fail, leaves the activity running.
                    if ("exit".equals(msg)) {
                        MainActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }

                @Override
                public void fail(String errMesg) {

                }
            });
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lgame.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lgame.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lgame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lgame.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lgame.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }
}
