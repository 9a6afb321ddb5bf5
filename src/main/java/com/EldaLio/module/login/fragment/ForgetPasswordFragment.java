/*
 * Resets a password from a phone number, an SMS verification code and a new password typed twice,
 * checking all inputs locally before handing them to the presenter. The verify button asks the
 * presenter to send a code, and verifySuccess starts a 60-second LCountDownTimer on that button. A
 * content observer registered in onCreate watches the SMS provider with a MessageHandler bound to
 * this fragment, and setAutoFillMessage writes a given code into the code field. A successful
 * reset pops this fragment off the back stack; onDestroy cancels the timer, unregisters the
 * observer and unsubscribes the presenter.
 */
package com.EldaLio.module.login.fragment;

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
import com.EldaLio.module.login.contract.ForgetPasswordContract;
import com.EldaLio.module.login.downtimer.LCountDownTimer;
import com.EldaLio.module.login.presenter.ForgetPasswordPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

/**
 * 忘记密码
 */
public class ForgetPasswordFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, ForgetPasswordContract.View {

    private Button forgetPasswordBtn, verifyBtn;

    private EditText passwordET, verifyET, againPasswordET, phoneET;

    /**
     * Holds only the most recent countdown, the one onDestroy cancels.
     */
    private LCountDownTimer timer;


    private BaseMessageContentObserver messageContentObserver;

    private ForgetPasswordContract.Presenter presenter;

    public ForgetPasswordFragment() {

        // The created presenter is not kept here; the presenter field is assigned only in
        // setPresenter.
        new ForgetPasswordPresenter(this);

    }

    /**
     * Every field is trimmed first, so surrounding spaces neither count toward the password length
     * nor break the match check. Checks run in a fixed order and stop at the first failure with
     * its own toast: the four emptiness checks, then phone format, then length, then match.
     */
    private void forgetPassword() {

        //忘记密码
        String phoneNum = phoneET.getText().toString().trim();

        String verify = verifyET.getText().toString().trim();

        String psw = passwordET.getText().toString().trim();

        String againPassword = againPasswordET.getText().toString().trim();

        // stringIsEmpty from the base class receives the message to show; a true result ends the
        // method.
        if (stringIsEmpty(phoneNum, "手机号码不能为空")) {

            return;
        }
        if (stringIsEmpty(verify, "验证码不能为空")) {

            return;
        }
        if (stringIsEmpty(psw, "密码不能为空")) {

            return;
        }
        if (stringIsEmpty(againPassword, "再次输入密码不能为空")) {

            return;
        }

        if (!LUtils.isMobileNO(phoneNum)) {

            Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();

            return;

        }
        // Length is measured after trimming and must lie in 6..20 inclusive: 5 characters fail, 6
        // and 20 pass, 21 fail.
        if (psw.length() < 6 || psw.length() > 20) {
            Toast.makeText(getActivity(), "密码需6~20位长度", Toast.LENGTH_LONG).show();

            return;

        }

        // Exact, case-sensitive comparison: "abc123" against "ABC123" is rejected.
        if (!psw.equals(againPassword)) {
            Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_LONG).show();

            return;

        }

        // Only the first password goes to the presenter; the repeat serves just the local match
        // check.
        presenter.forgetPassword(getActivity(), phoneNum, verify, psw);

    }

    private void verify() {

        String phoneNumber = phoneET.getText().toString().trim();

        if (!LUtils.isMobileNO(phoneNumber)) {

            Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();

            return;
        }

        // Clearing the code field before requesting a new code keeps a code from an earlier
        // request out of the field.
        verifyET.setText("");

        presenter.verify(getActivity(), phoneNumber);
    }

    @Override
    public void fail(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void forgetPasswordSuccess(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        // The toast is shown through the activity, so it stays visible after this fragment leaves
        // the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Ids are looked up by name at runtime through MResources, so each branch compares against
        // whatever id the resources hold under that name.
        if (id == MResources.resourceId(getActivity(), "goBackImgBtn", "id")) {

            getFragmentManager().popBackStack();

        } else if (id == MResources.resourceId(getActivity(), "forgetPasswordBtn", "id")) {

            forgetPassword();

        } else if (id == MResources.resourceId(getActivity(), "verifyBtn", "id")) {

            verify();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //监听短信，自动填写验证码
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));

        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_forgetpassword", "layout"), container, false);

        forgetPasswordBtn = (Button) view.findViewById(MResources.resourceId(getActivity(), "forgetPasswordBtn", "id"));

        verifyBtn = (Button) view.findViewById(MResources.resourceId(getActivity(), "verifyBtn", "id"));

        phoneET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));

        verifyET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "verifyET", "id"));

        passwordET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "passwordET", "id"));

        againPasswordET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "againPasswordET", "id"));

        forgetPasswordBtn.setOnClickListener(this);

        verifyBtn.setOnClickListener(this);

        return view;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops the countdown so its ticks no longer write to verifyBtn once the fragment is gone.
        if (timer != null) {

            timer.cancel();

            timer = null;
        }

        // Unregisters the observer added in onCreate and drops it, so a repeated pass skips this
        // step.
        if (messageContentObserver != null) {

            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);

            messageContentObserver = null;

        }

        presenter.unsubscribe();
    }

    @Override
    public void onResume() {

        super.onResume();

        ((BaseAccountActivity) getActivity()).setTopTitle("找回密码");

        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);

        presenter.subscribe();

    }

    @Override
    public void setAutoFillMessage(String message) {

        verifyET.setText(message);

    }


    @Override
    public void setPresenter(ForgetPasswordContract.Presenter presenter) {

        this.presenter = presenter;

    }

    @Override
    public void verifySuccess(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        // 60 * 1000 ms with a 1000 ms interval gives a one-second tick for one minute on the
        // verify button; each success replaces the field with a new timer.
        timer = new LCountDownTimer(verifyBtn, 60 * 1000, 1000);

        timer.start();
    }

}
