/*
 * Lets a user set a new password by proving control of a phone number with an SMS code. A click on
 * the verify button checks the number format and asks the presenter to send a code; on success a
 * 60-second countdown starts on that button. An observer on the SMS content provider is registered
 * in onCreate and removed in onDestroy, and received text reaches the code field through
 * setAutoFillMessage. The change button checks all four fields in a fixed order before the
 * presenter submits password, phone and code, and success calls popStack.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.downtimer.LCountDownTimer;
import com.EldaLio.module.user.contract.PhoneChangesPwdContract;
import com.EldaLio.module.user.presenter.PhoneChangesPwdPresenter;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.TextViewUtil;

public class PhoneChangesPwdFragment extends BaseAutoFillMessageFragment implements PhoneChangesPwdContract.View, View.OnClickListener {


    private EditText phoneET;
    private EditText verifyET;
    private EditText passwordET;
    private EditText againpasswordET;
    private Button verifyBtn;
    private Button changesUserPasswordBtn;
    private PhoneChangesPwdContract.Presenter presenter;

    public PhoneChangesPwdFragment() {
        // The new presenter is not kept here. The field is filled only by setPresenter, and
        // onClick and onDestroy call it, so they rely on setPresenter having run first.
        new PhoneChangesPwdPresenter(this);
    }

    private BaseMessageContentObserver messageContentObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, messageContentObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown that was built on verifyBtn before the fragment goes
        // away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (messageContentObserver != null) {
            // This pairs with the registration in onCreate, so no SMS changes reach this fragment
            // after it is destroyed.
            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
            messageContentObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void fail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private TextView tipTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_phone_changes_pwd", "layout"), container, false);
        phoneET = (EditText) view.findViewById(MResources.getId(getActivity(), "phoneET"));
        verifyET = (EditText) view.findViewById(MResources.getId(getActivity(), "verifyET"));
        passwordET = (EditText) view.findViewById(MResources.getId(getActivity(), "passwordET"));
        againpasswordET = (EditText) view.findViewById(MResources.getId(getActivity(), "againpasswordET"));
        verifyBtn = (Button) view.findViewById(MResources.getId(getActivity(), "verifyBtn"));
        changesUserPasswordBtn = (Button) view.findViewById(MResources.getId(getActivity(), "changesUserPasswordBtn"));
        tipTV = (TextView) view.findViewById(MResources.resourceId(getActivity(), "tipTV", "id"));
        verifyBtn.setOnClickListener(this);
        changesUserPasswordBtn.setOnClickListener(this);
        // The phone field starts with the stored user phone, so a code can be requested for it
        // without typing it.
        phoneET.setText(AppConfig.userPhone);
        tipTV.setText("提示，可以联系客服电话" + AppConfig.phone + "或联系QQ客服" + AppConfig.qq + "找回密码");
        // Two parts of the tip text become clickable: the service phone number dials it and the QQ
        // number opens a chat.
        TextViewUtil.getInstance().setPartOnClickListener(tipTV, AppConfig.phone, new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View v) {
                // ACTION_CALL dials immediately rather than opening the dialer, and it needs the
                // CALL_PHONE permission; without it the dialer opens with the number.
                Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConfig.phone));
                try {
                    startActivity(intentCall);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, intentCall.getData()));
                }
            }
        }, AppConfig.qq, new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View v) {
                try {
                    String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.qq;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT);
                    toast.show();
                    LLog.i("手机没有装QQ");
                }
            }
        });
        ((BaseAccountActivity) getActivity()).setTopTitle("手机改密");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void phoneChangesPwdSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        popStack();
    }

    @Override
    public void verifySuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // A fresh timer is built on each success with 60000 ms in total and 1000 ms steps;
        // onDestroy cancels whichever timer is current.
        timer = new LCountDownTimer(verifyBtn, 60 * 1000, 1000);
        timer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(getActivity(), "verifyBtn", "id")) {
            verify();
        } else if (id == MResources.resourceId(getActivity(), "changesUserPasswordBtn", "id")) {
            pwdChangesPwd();
        }
    }

    private LCountDownTimer timer;

    private void verify() {
        String phone = phoneET.getText().toString().trim();
        // An invalid number only shows a toast. No request is sent and the code field is left as
        // it is.
        if (!LUtils.isMobileNO(phone)) {
            Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
        } else {
            // Clearing the old code first keeps a stale code from being submitted with the new
            // request, and it leaves the field empty for autofill.
            verifyET.setText("");
            presenter.verify(getActivity(), phone);
        }
    }

    private void pwdChangesPwd() {
        String phone = phoneET.getText().toString().trim(); // 手机号
        String verify = verifyET.getText().toString().trim();  // 验证码
        String password = passwordET.getText().toString().trim();  // 新密码
        String againPassword = againpasswordET.getText().toString().trim(); // 再次输入新密码
        // The checks run in a fixed order and the first failure stops the chain: empty code, empty
        // password, empty repeat, phone format, length, then mismatch. Fields are trimmed first,
        // so input of only spaces counts as empty.
        if (!stringIsEmpty(verify, "验证码不能为空")) {
            if (!stringIsEmpty(password, "密码不能为空")) {
                if (!stringIsEmpty(againPassword, "再次输入密码不能为空")) {
                    if (!LUtils.isMobileNO(phone)) {
                        Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                    } else {
                        // Length is measured after trimming, so " 12345 " has length 5 and is
                        // rejected here.
                        if (password.length() < 6) {
                            Toast.makeText(getActivity(), "密码需6~20位长度", Toast.LENGTH_LONG).show();
                        } else {
                            if (!password.equals(againPassword)) {
                                Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_LONG).show();
                            } else {
                                presenter.phoneChangesPwd(getActivity(), password, phone, verify);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(PhoneChangesPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAutoFillMessage(String content) {
        // Called with text from the SMS observer path; it overwrites whatever the user typed in
        // the code field.
        verifyET.setText(content);
    }
}
