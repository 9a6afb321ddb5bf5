/*
 * Binds a phone number to the account in two steps: request an SMS code for a valid number, then
 * send the number and code to bind. The constructor builds a BindPhonePresenter with this view,
 * and presenter is set only through setPresenter. An SMS content observer registered in onCreate
 * can fill the code field through setAutoFillMessage. onDestroy unregisters it, cancels the resend
 * countdown and unsubscribes the presenter that onResume subscribed. The presenter answers through
 * verifySuccess, BindPhoneSuccess and fail.
 */
package com.EldaLio.module.user.fragment.account;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.downtimer.LCountDownTimer;
import com.EldaLio.module.user.contract.BindPhoneContract;
import com.EldaLio.module.user.presenter.BindPhonePresenter;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

public class BindPhoneFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, BindPhoneContract.View {
    private BindPhoneContract.Presenter presenter;
    private Button verifyBtn;
    private Button bindPhoneBtn;
    private EditText phoneET;
    private EditText verifyET;

    private LCountDownTimer timer;
    private BaseMessageContentObserver messageContentObserver;

    public BindPhoneFragment(){
        super();
        new BindPhonePresenter(this);
    }

    /**
     * Checks run in order: empty phone, empty code, then phone format. The first failure stops the
     * method, so only a non-empty, well-formed number with a non-empty code reaches the presenter.
     */
    private void bindPhone() {
        String phone = phoneET.getText().toString().trim();
        String verify = verifyET.getText().toString().trim();

        if (stringIsEmpty(phone, "手机号码不能为空")) {
            return;
        }
        if (stringIsEmpty(verify, "验证码不能为空")) {
            return;
        }
        if (!LUtils.isMobileNO(phone)) {
            Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
        } else {
            presenter.BindPhone(getActivity(), phone, verify);
        }
    }

    @Override
    public void BindPhoneSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // After a successful bind, the screen pops back to the previous one.
        popStack();
    }

    @Override
    public void fail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResources.resourceId(getActivity(), "verifyBtn", "id")) {
            verify();
        } else if (v.getId() == MResources.resourceId(getActivity(), "bindPhoneBtn", "id")) {
            bindPhone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_bindphone", "layout"), container, false);
        verifyBtn = (Button) view.findViewById(MResources.resourceId(
                getActivity(), "verifyBtn", "id"));
        bindPhoneBtn = (Button) view.findViewById(MResources.resourceId(
                getActivity(), "bindPhoneBtn", "id"));
        phoneET = (EditText) view.findViewById(MResources.resourceId(
                getActivity(), "phoneET", "id"));
        verifyET = (EditText) view.findViewById(MResources.resourceId(
                getActivity(), "verifyET", "id"));
        verifyBtn.setOnClickListener(this);
        bindPhoneBtn.setOnClickListener(this);
        ((BaseAccountActivity) getActivity()).setTopTitle("绑定手机");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown, which was given verifyBtn, stops it running on after the
        // fragment is gone.
        if (this.timer != null) {
            timer.cancel();
            this.timer = null;
        }
        if (messageContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver
                    (messageContentObserver);
            messageContentObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();


    }

    @Override
    public void setAutoFillMessage(String smsContent) {
        verifyET.setText(smsContent);
    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void verifySuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // Given verifyBtn, a 60 * 1000 = 60000 ms span and a 1000 ms interval, it runs for one
        // minute in one-second ticks. It starts only after the code request succeeds.
        this.timer = new LCountDownTimer(verifyBtn, 60 * 1000L, 1000L);
        this.timer.start();

    }

    private void verify() {
        String phone = phoneET.getText().toString().trim();

        // Only the format is checked here; a failing number shows a toast and no request is sent.
        if (!LUtils.isMobileNO(phone)) {
            Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
        } else {
            // 清空当前验证码输入框内容
            verifyET.setText("");
            presenter.verify(getActivity(), phone);
        }
    }
}
