/*
 * Shows the user's bank cards for an order and leads from a chosen card either to a delete request
 * or to a payment page. onCreateView builds the list, adapter and add-card row, then loadCards
 * reads orderId from the arguments and asks CardListPresenter for the list, which showCards copies
 * into the cards list. Deleting an item records selectedIndex and requests that card's deletion.
 * Results arrive through the CardListView callbacks (onDeleteSuccess, onDeleteError,
 * onError), and selectedIndex tells onDeleteSuccess which row to drop. The add-card row swaps in
 * AddCardFragment.
 */
package com.EldaLio.module.unionpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.damep.adapter.UnionInfoAdapter;
import com.EldaLio.module.damep.adapter.UnionInfoAdapter.OnUnionInfoDeleteListener;
import com.EldaLio.module.damep.fragment.DamePWebFragment;
import com.EldaLio.module.unionpay.contract.cardlist.CardListPresenter;
import com.EldaLio.module.unionpay.contract.cardlist.CardListView;
import com.EldaLio.module.unionpay.presenter.CardListPresenterImpl;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ResourceUtils;

import java.util.ArrayList;

public class CardListFragment extends BaseAccountFragment implements View.OnClickListener,OnUnionInfoDeleteListener, CardListView {

    private CardListPresenter presenter;
    private ListView cardListView;
    private RelativeLayout addCardLayout;
    private UnionInfoAdapter adapter;
    // 银行卡列表数据
    private ArrayList<UnionCardDao> cards;
    /**
     * 选中操作的position
     */
    private int selectedIndex = -1;
    /**
     * Read from the arguments in loadCards and appended to the pay page address in openPayPage;
     * null until loadCards runs.
     */
    private String orderId;
    public CardListFragment() {
        super();
        // Presenter 在构造时通过 setPresenter 回注自身
        new CardListPresenterImpl(this);
    }

    /**
     * 加载银行卡列表
     */
    private void loadCards(){
        // 获取订单ID
        this.orderId = getArguments().getString("orderId");


        // Requires the fragment to have been given an arguments Bundle; the user id for the
        // request is read inside the presenter.
        presenter.loadCards(getActivity());
    }
    /**
     * Records position so a later onDeleteSuccess knows which row to remove; it must be a valid index into
     * cards.
     */
    @Override
    public void onUnionInfoDelete( int position) {
        // 设置选中的位置
        this.selectedIndex = position;
        // 获取卡ID
        String cardId = cards.get(position).getCard();
        presenter.deleteCard(getActivity(), cardId);
    }

    @Override
    public void showCards(UnionInfoDao cardsEntity) {
        // A null or empty list leaves the current rows and the list's visibility untouched, so an
        // empty result does not clear cards already shown.
        if (cardsEntity.getCard() != null
                && cardsEntity.getCard().size() > 0) {
            cardListView.setVisibility(View.VISIBLE);
            // Refilled in place, keeping the same list instance that was handed to the adapter in
            // onCreateView.
            cards.clear();
            cards.addAll(cardsEntity.getCard());
            adapter.notifyDataSetChanged();
        }
    }

    public void attachPresenter(CardListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Acts only when a row is selected: after clicking row 2, row 2 is removed, the adapter
     * refreshed and the index reset to -1; with -1 nothing happens, not even the toast.
     */
    @Override
    public void onDeleteSuccess(String message) {

        // 删除对应的数据
        if (selectedIndex != -1){
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            cards.remove(selectedIndex);
            adapter.notifyDataSetChanged();
            selectedIndex = -1;
        }
    }

    /**
     * Builds the pay address from the current user's uid, the card id at position and orderId,
     * passes it as the url argument, and calls popStack() before DamePWebFragment replaces this
     * fragment.
     */
    @Override
    public void onUnionInfoClick(int position) {
        String userCode = UserManager.getInstance().getUser().getUid();
        String cardId = cards.get(position).getCard();
        // 将URL封装为bundle传给fragment处理
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiManager.BASE_HOST + "Api/Pay/UnionPayNative/userCode/"+userCode +"/card/"+cardId+"/orderId/"+orderId);
        popStack();
        // 替换fragment
        DamePWebFragment webPayFragment = new DamePWebFragment();
        webPayFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(webPayFragment, true);
    }

    /**
     * Unlike onError, a delete failure closes the whole host activity after the toast.
     */
    @Override
    public void onDeleteError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }


    /**
     * Clears the pending selection so a later onDeleteSuccess cannot remove a row for this failed
     * request.
     */
    @Override
    public void onError(String message) {
        // 取消选中
        if (this.selectedIndex != -1){
            this.selectedIndex = -1;
        }

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by resource name, so the click is matched against the id looked up
        // for addCardRlLayout.
        if (v.getId() == ResourceUtils.getResourceId(getActivity(),"addCardRlLayout","id")) {
            AddCardFragment addCardFragment = new AddCardFragment();
            replaceFragmentToAccountActivity(addCardFragment,true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"l_frg_unioninfo","layout"), container, false);

        cardListView = (ListView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"unionInfoLV","id"));
        addCardLayout = (RelativeLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(),"addCardRlLayout","id"));
        addCardLayout.setOnClickListener(this);
        // Must exist before the adapter is created and before loadCards, since showCards fills
        // this list.
        cards = new ArrayList<>();
        // 设置列表适配器
        adapter = new UnionInfoAdapter(cards);
        cardListView.setAdapter(adapter);
        // 添加列表监听器
        adapter.setOnUnionInfoDeleteListener(this);
        // 加载银行卡数据
        loadCards();
        ((BaseAccountActivity)getActivity()).setTitleText("银行卡");
        ((BaseAccountActivity)getActivity()).setBackVisible(false);
        return view;
    }

    @Override
    public void setPresenter(Object presenter) {
        this.attachPresenter((CardListPresenter) presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's tracked list and delete requests.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }
}
