/*
 * Collects a real name and an ID number for identity verification, and shows an already verified
 * record instead when AppConfig.isIDCard is set. In that case onCreateView asks the presenter for
 * the stored record, and loadUserRealSuccess then locks both fields and hides the confirm button.
 * Submitting sends the trimmed name and number to the presenter, and IDCardSuccess tells GameSdk
 * with the value 0 before calling popStack.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.IDCardContract;
import com.EldaLio.module.user.presenter.IDCardPresenter;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.MResources;

public class RealNameValidateFragment extends BackBaseFragment implements View.OnClickListener, IDCardContract.View {

    private Button IDCardBtn; // 确认
    private EditText userNameET; // 姓名
    private EditText IDCardET;   // 身份证号码
    private TextView tvTip;   // 提示

    private IDCardContract.Presenter presenter;

    public RealNameValidateFragment() {
        // Only setPresenter assigns presenter, so onCreateView, onResume and onDestroy depend on
        // it having been called before them.
        new IDCardPresenter(this);
    }

    @Override
    public void IDCardSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        GameSdk.getInstance().onRealNameSuccess(0);
        popStack();
    }

    @Override
    public void IDCardFail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadUserRealSuccess(String userName, String IDCard) {
        // Turning off focus and setting TYPE_NULL keeps the keyboard from editing the fields, so
        // the shown record cannot be changed and sent again. Hiding the button removes the submit
        // path.
        userNameET.setFocusable(false);
        IDCardET.setFocusable(false);
        userNameET.setInputType(InputType.TYPE_NULL);
        IDCardET.setInputType(InputType.TYPE_NULL);
        IDCardBtn.setVisibility(View.GONE);
        tvTip.setText("您已实名认证成功");
        userNameET.setText(userName);
        IDCardET.setText(IDCard);
    }

    @Override
    public void loadUserRealFail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_real_name_validate", "layout"), container, false);
        userNameET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "l_real_name_input_name", "id"));
        IDCardET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "l_real_name_input_id", "id"));
        IDCardBtn = (Button) view.findViewById(MResources.resourceId(getActivity(), "l_real_name_ensure", "id"));
        tvTip = (TextView) view.findViewById(MResources.resourceId(getActivity(), "l_real_name_tip", "id"));

        IDCardBtn.setOnClickListener(this);

        // The stored record is requested here, during view creation, which comes before the
        // subscribe call in onResume.
        if (AppConfig.isIDCard) {
            presenter.userReal(getActivity());
        }

        ((BaseAccountActivity) getActivity()).setTopTitle("实名制认证");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    private void IDCard() {
        String realName = userNameET.getText().toString().trim();
        String idNumber = IDCardET.getText().toString().trim();
        // Either empty field stops the request; the ID number gets no format check here.
        if (!stringIsEmpty(realName, "身份证姓名不能为空")) {
            if (!stringIsEmpty(idNumber, "身份证号码不能为空")) {
                presenter.IDCard(getActivity(), realName, idNumber);
            }
        }
    }

    @Override
    public void setPresenter(IDCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button is wired to this listener, so other ids fall through.
        if (id == MResources.resourceId(getActivity(), "l_real_name_ensure", "id")) {
            IDCard();
        }
    }
}
