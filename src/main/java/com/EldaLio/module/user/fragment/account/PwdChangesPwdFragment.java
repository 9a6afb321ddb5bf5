/*
 * Lets a user change the password by giving the old one and the new one twice. onCreateView wires
 * the single button and makes the phone and QQ numbers in the tip text clickable. A click runs the
 * validation chain and, if it passes, hands the old and new password to the presenter. The
 * presenter reports back through fail, which shows a toast, or through pwdChangesPwdSuccess, which
 * shows a toast and calls popStack.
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

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.PwdChangesPwdContract;
import com.EldaLio.module.user.presenter.PwdChangesPwdPresenter;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.TextViewUtil;

public class PwdChangesPwdFragment extends BackBaseFragment implements PwdChangesPwdContract.View, View.OnClickListener {


    private EditText oldPasswordET;
    private EditText newPasswordET;
    private EditText againPasswordET;
    private Button pwdchangesPwdBtn;
    private PwdChangesPwdContract.Presenter presenter;

    public PwdChangesPwdFragment() {
        // The new presenter is not stored here. The presenter field is set only in setPresenter,
        // which onDestroy and the submit path depend on.
        new PwdChangesPwdPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }


    @Override
    public void fail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private TextView tipTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_pwd_changes_pwd", "layout"), container, false);
        oldPasswordET = (EditText) view.findViewById(MResources.getId(getActivity(), "oldPasswordET"));
        newPasswordET = (EditText) view.findViewById(MResources.getId(getActivity(), "newPasswordET"));
        againPasswordET = (EditText) view.findViewById(MResources.getId(getActivity(), "againPasswordET"));
        pwdchangesPwdBtn = (Button) view.findViewById(MResources.getId(getActivity(), "pwdchangesPwdBtn"));
        tipTV = (TextView) view.findViewById(MResources.resourceId(getActivity(), "tipTV", "id"));
        pwdchangesPwdBtn.setOnClickListener(this);
        tipTV.setText("提示，可以联系客服电话" + AppConfig.phone + "或联系QQ客服" + AppConfig.qq + "找回密码");
        // The phone part dials the service number and falls back to the dialer; the QQ part opens
        // a chat with the QQ number.
        TextViewUtil.getInstance().setPartOnClickListener(tipTV, AppConfig.phone, new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View v) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                // without it the dialer opens with the number.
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
                    LLog.i("手机没有安装QQ");
                }
            }
        });
        ((BaseAccountActivity) getActivity()).setTopTitle("密码改密");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void pwdChangesPwdSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        popStack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(getActivity(), "pwdchangesPwdBtn", "id")) {
            pwdChangesPwd();
        }
    }


    private void pwdChangesPwd() {
        String oldPassword = oldPasswordET.getText().toString().trim(); //原密码
        String newPassword = newPasswordET.getText().toString().trim();  // 新密码
        String againPassword = againPasswordET.getText().toString().trim(); // 再次输入新密码
        // Each check stops the chain on failure: old password empty, new empty, repeat empty, then
        // length, then mismatch. All values are trimmed, so a field of spaces counts as empty.
        if (!stringIsEmpty(oldPassword, "原密码不能为空")) {
            if (!stringIsEmpty(newPassword, "新密码不能为空")) {
                if (!stringIsEmpty(againPassword, "再次输入密码不能为空")) {
                    // Both the old and the new password must have at least 6 characters. For
                    // example, old "abc123" with new "abc12" fails here because the new one has
                    // length 5.
                    if (oldPassword.length() < 6 || newPassword.length() < 6) {
                        Toast.makeText(getActivity(), "密码需6~20位长度", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the new password is compared with the repeat. The old one may equal
                        // the new one and is still sent.
                        if (!newPassword.equals(againPassword)) {
                            Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_LONG).show();
                        } else {
                            presenter.pwdChangesPwd(getActivity(), oldPassword, newPassword);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(PwdChangesPwdContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
