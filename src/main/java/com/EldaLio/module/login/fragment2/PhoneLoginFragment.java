/*
 * First phone-login screen: the user types a number or picks a saved one from the
 * PhonePopupEditText popup, then taps fetch code. The presenter's fetchCode leads back into
 * showCodeLogin, which opens PhoneCodeLoginFragment with the number captured at that tap under
 * "KPhoneNum". A separate link pushes PhonePwdLoginFragment, whose back and use-code buttons pop
 * back here. Arguments may prefill the number under MOBILE_NUM_KEY on each start, and resume
 * refreshes the saved records.
 */
package com.EldaLio.module.login.fragment2;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.login.contract.phone.PhoneLoginPresenter;
import com.EldaLio.module.login.contract.phone.PhoneLoginView;
import com.EldaLio.module.login.presenter.PhoneLoginPresenterImpl;
import com.EldaLio.utils.AgreementTextHelper;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.PhonePopupEditText;

public class PhoneLoginFragment extends BaseAccountFragment implements View.OnClickListener, PhoneLoginView, PhonePopupEditText.PhoneRecordCallback {

    private View rootView;
    private PhonePopupEditText phoneInput;
    private TextView fetchCodeButton;
    private FrameLayout backLayout;
    private View userImgView;
    private TextView agreementText;
    private LinearLayout usePwdLayout;
    private PhoneLoginPresenter presenter;

    public void attachPresenter(PhoneLoginPresenter phoneLoginPresenter) {
        // The only place the presenter field is set; setPresenter forwards here after its cast.
        presenter = phoneLoginPresenter;
    }


    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PhoneLoginPresenter) presenter);
    }

    @Override
    public void showCodeLogin(String msg) {
        ToastUtils.showToast(getActivity(), msg);
        PhoneCodeLoginFragment phoneCodeFragment = new PhoneCodeLoginFragment();
        Bundle bundle = new Bundle();
        // Uses phone as captured at the last fetch-code tap, so the next screen shows the number
        // the code was requested for, not the current input text.
        bundle.putString("KPhoneNum", phone);
        phoneCodeFragment.setArguments(bundle);
        replaceFragmentToActivity(phoneCodeFragment, true);
    }

    /**
     * Argument key read in onStart to prefill the number.
     */
    public static final String MOBILE_NUM_KEY = "use_mobile_num";

    private String phone;

    @Override
    public void onRecordSelected(String phone, String password) {
        // The record's password is ignored on this code-based screen.
        phoneInput.setText(phone);
    }

    /**
     * Initialised while the fragment is constructed with this fragment as its view; the reference
     * is kept only so onDestroy can drop it.
     */
    private PhoneLoginPresenterImpl presenterImpl = new PhoneLoginPresenterImpl(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtils.getResourceId(getActivity(), "k_phone_login_back", "id")) {
            if (getActivity() != null) {
                // Back finishes the whole activity instead of popping a fragment.
                getActivity().finish();
            }
        } else if (viewId == ResourceUtils.getResourceId(getActivity(), "k_frg_phone_login_fetch_code", "id")) {
            phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(getActivity(), "请输入手机号");
            } else {
                // Only emptiness is checked; a successful send comes back through showCodeLogin.
                presenter.fetchCode(getActivity(), phone);
            }
        } else if (viewId == ResourceUtils.getId(getActivity(), "k_frg_phone_login_use_pwd")) {
            // Pushed onto the back stack, so that screen's back and use-code buttons return here.
            replaceFragmentToActivity(new PhonePwdLoginFragment(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_login_phone_k", "layout"), container, false);
        backLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_phone_login_back"));
        userImgView = rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_phone_login_type_userImg"));
        fetchCodeButton = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_phone_login_fetch_code"));
        usePwdLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_phone_login_use_pwd"));
        phoneInput = (PhonePopupEditText) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_phone_login_phone_num"));
        phoneInput.setHint("请输入手机号");
        phoneInput.setAnchorView(userImgView);
        // Number-only input, with the saved-records popup anchored to the user image view.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setOnPhoneRecordClickListener(this);
        backLayout.setOnClickListener(this);
        fetchCodeButton.setOnClickListener(this);
        usePwdLayout.setOnClickListener(this);
        agreementText = (TextView) rootView.findViewById(ResourceUtils.getId(getActivity(), "k_frg_phone_login_tip"));
        // Both link callbacks have empty bodies, so a tap on either link runs no code in this
        // fragment.
        AgreementTextHelper.getInstance().bindAgreementLinks(agreementText, "服务协议", new AgreementTextHelper.Callback() {
            @Override
            public void onClick(View view) {

            }
        }, "隐私声明", new AgreementTextHelper.Callback() {
            @Override
            public void onClick(View view) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed once and then nulled, so a repeat destroy skips it.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }

        if (rootView != null) {
            rootView = null;
        }

        if (presenterImpl != null) {
            presenterImpl = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records are reloaded on each resume, so numbers saved by the other login screens show in
        // the popup.
        presenter.start();
        phoneInput.refreshRecords();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so when this fragment returns from the back stack, a number in the
        // arguments overwrites whatever had been typed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String phoneNum = bundle.getString(MOBILE_NUM_KEY);
            if (!TextUtils.isEmpty(phoneNum)) {
                phoneInput.setText(phoneNum);
            }
        }
    }
}
