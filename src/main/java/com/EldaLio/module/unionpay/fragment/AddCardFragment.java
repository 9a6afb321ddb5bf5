/*
 * Collects a bank card form (card number, holder name, ID number, validity date, phone and card
 * type), rejects it when any field is empty, and hands a UnionCardDao to an AddCardPresenter for
 * submission. The presenter is created in the constructor and registers itself back through
 * setPresenter, so it exists before any view callback runs. The add button triggers submitForm.
 * The presenter then reports through showSuccess, which also pops this fragment off the back
 * stack, or through showError, which only shows a toast. subscribe and unsubscribe follow onResume
 * and onDestroy.
 */
package com.EldaLio.module.unionpay.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.unionpay.contract.addcard.AddCardPresenter;
import com.EldaLio.module.unionpay.contract.addcard.AddCardView;
import com.EldaLio.module.unionpay.presenter.SubmitCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.utils.ResourceUtils;

public class AddCardFragment extends BaseAccountFragment  implements View.OnClickListener , RadioGroup.OnCheckedChangeListener, AddCardView {
    private RadioButton cardTypeButton;
    private EditText bankCardEt;
    private EditText holderNameEt;
    private EditText idCardEt;
    private EditText expiryEt;
    private EditText phoneEt;
    private Button addButton;
    // 保存当前选择的银行卡类型
    private int cardType;
    private RadioGroup cardTypeGroup;
    private AddCardPresenter presenter;
    public AddCardFragment() {
        super();
        // Presenter 在构造时通过 setPresenter 回注自身
        new SubmitCardPresenter(this);
    }
    private void submitForm(){
        // 获取表单中的数据
        String cardNum = bankCardEt.getText().toString().trim();
        String userName = holderNameEt.getText().toString().trim();
        String idCardNum = idCardEt.getText().toString().trim();
        String cardDate = expiryEt.getText().toString().trim();
        String phoneStr =  phoneEt.getText().toString().trim();
        // Values are trimmed first, so whitespace-only input counts as empty; && short-circuits,
        // so checking stops at the first field for which stringIsEmpty returns true and later
        // fields are not tested.
        if (!stringIsEmpty(cardNum,"银行卡不能为空")
                && !stringIsEmpty(userName,"持卡人姓名不能为空")
                && !stringIsEmpty(idCardNum,"身份证不能为空")
                && !stringIsEmpty(cardDate,"有效期不能为空")
                && !stringIsEmpty(phoneStr,"手机号码不能为空")
                ){
            // 构造请求参数
            UnionCardDao cardEntity = new UnionCardDao();
            cardEntity.setCard(cardNum);
            cardEntity.setName(userName);
            cardEntity.setIDCard(idCardNum);
            cardEntity.setExpDate(cardDate);
            cardEntity.setMobile(phoneStr);
            cardEntity.setType(cardType);
            // 提交信息到服务器端
            presenter.submitCard(getActivity(), cardEntity);
        }
    }

    public void attachPresenter(AddCardPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void showSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        //完成添加银行卡,关闭该fragment
        getFragmentManager().popBackStack();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Savings card (cardRB) is type 1, the other option type 2; submitForm copies it into the
        // entity as its type.
        this.cardType = checkedId == cardTypeButton.getId() ? 1 : 2;
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at runtime, so the clicked view is compared against
        // the id looked up for AddBtn rather than a compile-time constant.
        if (v.getId()==ResourceUtils.getResourceId(getActivity(),"AddBtn","id")){
            submitForm();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"l_frg_unioncard","layout"), container, false);

        cardTypeGroup = (RadioGroup) view.findViewById(ResourceUtils.getResourceId(getActivity(),"typeRG","id"));
        cardTypeButton = (RadioButton) view.findViewById(ResourceUtils.getResourceId(getActivity(),"cardRB","id"));
        bankCardEt = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"unioncardET","id"));
        holderNameEt = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"userNameET","id"));
        idCardEt = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"idcardET","id"));
        expiryEt = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"timeET","id"));
        phoneEt = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"phoneET","id"));
        addButton = (Button) view.findViewById(ResourceUtils.getResourceId(getActivity(),"AddBtn","id"));
        addButton.setOnClickListener(this);
        // 为单选按钮组设置监听器
        cardTypeGroup.setOnCheckedChangeListener(this);
        // 设置默认选项
        cardTypeGroup.check(cardTypeButton.getId());
        // The default option (cardRB) is type 1 until the user picks another option.
        cardType = 1;
        ((BaseAccountActivity)getActivity()).setTitleText("验证银行卡信息");
        ((BaseAccountActivity)getActivity()).setBackVisible(true);
        return view;
    }

    @Override
    public void setPresenter(Object presenter) {
        this.attachPresenter((AddCardPresenter) presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's tracked requests so their callbacks are no longer delivered once
        // the fragment is destroyed.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }
}
