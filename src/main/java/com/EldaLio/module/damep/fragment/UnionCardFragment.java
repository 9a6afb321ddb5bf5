/*
 * Form for adding a bank card: card number, holder name, ID number, expiry, phone, and a card type
 * picked with a radio group. On the add button, each trimmed field is checked in order and the
 * method stops at the first empty one. Otherwise it builds a UnionCardDao and passes it to
 * presenter.addUnionCard. On success the page shows the message and pops itself off the back
 * stack, and on failure it only shows the message. The presenter comes from setPresenter and is
 * subscribed on resume and unsubscribed on destroy.
 */
package com.EldaLio.module.damep.fragment;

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

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.damep.contract.UnionCardContract;
import com.EldaLio.module.damep.presenter.UnionCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.utils.MResources;

/**
 * @Description: (添加银联卡页面)
 */
public class UnionCardFragment extends BackBaseFragment implements UnionCardContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup typeRG;
    private RadioButton cardRB;
    private EditText unioncardET;
    private EditText userNameET;
    private EditText idcardET;
    private EditText timeET;
    private EditText phoneET;
    private Button addBtn;
    /**
     * Card type sent with the request, either 1 or 2. onCheckedChanged keeps it in step with the
     * radio group.
     */
    private int cardType;
    private UnionCardContract.Presenter presenter;

    public UnionCardFragment() {
        new UnionCardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_unioncard", "layout"), container, false);
        typeRG = (RadioGroup) view.findViewById(MResources.resourceId(getActivity(), "typeRG", "id"));
        cardRB = (RadioButton) view.findViewById(MResources.resourceId(getActivity(), "cardRB", "id"));
        unioncardET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "unioncardET", "id"));
        userNameET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "userNameET", "id"));
        idcardET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "idcardET", "id"));
        timeET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "timeET", "id"));
        phoneET = (EditText) view.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));
        addBtn = (Button) view.findViewById(MResources.resourceId(getActivity(), "AddBtn", "id"));

        addBtn.setOnClickListener(this);
        // The listener is attached before check() so the default selection also goes through
        // onCheckedChanged.
        typeRG.setOnCheckedChangeListener(this);
        // The default option (cardRB) is type 1 until the user changes the choice.
        typeRG.check(cardRB.getId());
        // check() does not fire the listener if cardRB is already checked. Setting 1 here makes
        // the default hold either way.
        cardType = 1;

        ((BaseAccountActivity) getActivity()).setTopTitle("验证银行卡信息");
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


    @Override
    public void setPresenter(UnionCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fail(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addUnionCardSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // The page removes itself from the back stack once the card is added.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Savings card (cardRB) is type 1, the other option type 2. addUnionCard sends this value
        // as the card type.
        cardType = checkedId == cardRB.getId() ? 1 : 2;
    }

    @Override
    public void onClick(View v) {
        // Only addBtn registers this listener, and the id is checked against the one resolved by
        // the name "AddBtn".
        if (v.getId() == MResources.resourceId(getActivity(), "AddBtn", "id")) {
            addUnionCard();
        }
    }

    private void addUnionCard() {
        // Each field is trimmed, so input of only spaces becomes the empty string before the
        // checks below.
        String card = unioncardET.getText().toString().trim();
        String name = userNameET.getText().toString().trim();
        String idcard = idcardET.getText().toString().trim();
        String time = timeET.getText().toString().trim();
        String phone = phoneET.getText().toString().trim();

        // The checks run card, name, ID, expiry, phone, and return at the first hit. For example,
        // with card and name filled and ID blank, the method stops at the ID check and sends
        // nothing.
        if (stringIsEmpty(card, "银行卡不能为空")) {
            return;
        }

        if (stringIsEmpty(name, "持卡人姓名不能为空")) {
            return;
        }

        if (stringIsEmpty(idcard, "身份证不能为空")) {
            return;
        }

        if (stringIsEmpty(time, "有效期不能为空")) {
            return;
        }

        if (stringIsEmpty(phone, "手机号码不能为空")) {
            return;
        }

        // The values are sent exactly as trimmed. The expiry and phone are not format-checked
        // here.
        UnionCardDao unionCardDao = new UnionCardDao();
        unionCardDao.setCard(card);
        unionCardDao.setName(name);
        unionCardDao.setIDCard(idcard);
        unionCardDao.setExpDate(time);
        unionCardDao.setMobile(phone);
        unionCardDao.setType(cardType);

        // The activity is passed along with the card. The result comes back through
        // addUnionCardSuccess or fail.
        presenter.addUnionCard(getActivity(), unionCardDao);
    }
}
