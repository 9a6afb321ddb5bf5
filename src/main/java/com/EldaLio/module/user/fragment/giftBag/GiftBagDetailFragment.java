/*
 * Shows one gift bag by the id passed in the arguments, lets the user claim it and shows the
 * resulting code. The constructor hands this view to a new presenter and keeps no reference;
 * mPresenter is assigned only through setPresenter. onCreateView starts two requests, the detail
 * and the server list, whose results come back through the contract callbacks: detail success
 * fills the header and turns the summary string into list rows, and a claim result is handled per
 * status code. Server and role lists are cached in fields so the role select dialog, built in
 * showSelectDialog, opens with the current lists and selections.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagDetailDao;
import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.data.model.GiftBagDetailItemDao;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.module.user.adapter.GiftBagDetailAdapter;
import com.EldaLio.module.user.presenter.GiftBagDetailPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 礼包详情
 */
public class GiftBagDetailFragment extends BaseAccountFragment implements GiftBagDetailContract.GiftBagDetailContractView {
    /**
     * Bundle key for the gift bag id, read in onCreateView with "" as default.
     */
    public static String GIFT_BAG_ID = "giftBagId";

    private TextView mTvName, mTvLeaveCount, mTvLeaveTime, mTvOperate, mTvCode, mTvCopy;
    private ListView mLvShowDetail;
    private LinearLayout mLlShowCode;
    private List<GiftBagDetailItemDao> mGiftBagShowDetailDaoList;
    private GiftBagDetailAdapter mGiftBagShowDetailAdapter;
    GiftBagDetailContract.GiftBagDetailContractPresenter mPresenter;
    String mGiftBagId;
    private GiftBagRoleSelectDialog mGiftBagRoleSelectDialog;
    private List<RoleDao> mRoleDaoList;
    List<ServerDao> mGameServerList;
    RoleDao mSelectedRole;
    ServerDao mSelectedServer;
    /**
     * When set, the next server list result opens the select dialog (success) or shows a toast
     * (failure), and the flag is cleared.
     */
    boolean toGetServerList;

    /**
     * mPresenter stays null until the presenter calls setPresenter with itself.
     */
    public GiftBagDetailFragment() {
        new GiftBagDetailPresenter(this);
    }

    /**
     * 将礼包描述的字符串转换为 List
     */
    private void parseGiftBagSummary(String giftBagSummaryStr) {
        // An empty or null string changes nothing: the old rows and the adapter are kept.
        if (!TextUtils.isEmpty(giftBagSummaryStr)) {
            String removeLefPersonthesisStr = giftBagSummaryStr.replace("{", "");
            String removeRightPersonthesisStr = removeLefPersonthesisStr.replace("}", "");
            // Example: "{a=1, b=2}" loses its braces to "a=1, b=2" and splits into "a=1" and "
            // b=2", giving rows (a, 1) and (b, 2) after trimming.
            String[] stringList = removeRightPersonthesisStr.split(",");

            // The adapter holds this same list instance, so it is cleared and refilled rather than
            // replaced.
            if (mGiftBagShowDetailDaoList == null) {
                mGiftBagShowDetailDaoList = new ArrayList<>();
            }
            // A reload after a claim replaces the rows instead of adding them again.
            mGiftBagShowDetailDaoList.clear();

            for (int i = 0; i < stringList.length; i++) {
                String stringItem = stringList[i];
                // Parts without "=" are dropped; for "a=b=c" only key "a" and value "b" are kept.
                if (stringItem.contains("=")) {
                    String[] itemArray = stringItem.split("=");
                    String key = itemArray.length > 0 ? itemArray[0].trim() : "";
                    // "key=" splits into a single element
                    String value = itemArray.length > 1 ? itemArray[1].trim() : "";
                    // A row is added only when both key and value are non-empty after trimming.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mGiftBagShowDetailDaoList.add(new GiftBagDetailItemDao(key, value));
                    }
                }
            }

            // The adapter and ListView binding are created on the first successful parse; later
            // calls only notify the change.
            if (mGiftBagShowDetailAdapter == null) {
                mGiftBagShowDetailAdapter = new GiftBagDetailAdapter(mGiftBagShowDetailDaoList);
                mLvShowDetail.setAdapter(mGiftBagShowDetailAdapter);
            } else {
                mGiftBagShowDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showEnsureDialog(String msg) {
        // Empty or null messages show no dialog.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showMessageDialog(getActivity(), msg, null, "确定");
        }
    }

    /**
     * 有礼包码时显示礼包码, 否则弹出提示信息
     */
    private void showGiftBagCodeLayout(String giftBagCode, String message) {
        // With a code, the code panel is shown, the copy button copies that code, and the claim
        // button is greyed, relabelled and made unclickable; without a code, only the message is
        // shown.
        if (!TextUtils.isEmpty(giftBagCode)) {
            mLlShowCode.setVisibility(View.VISIBLE);
            mTvCode.setText(giftBagCode);
            mTvCopy.setOnClickListener(new GiftBagCopyListener(this, giftBagCode));
            mTvOperate.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "l_grey_bg"));
            mTvOperate.setText("已领取");
            mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(message);
        }
    }

    /**
     * 显示区服角色选择弹窗
     */
    final void showSelectDialog() {
        // A new dialog is built on each call from the cached server and role lists and selections,
        // and kept in the field so role results can update it; it is shown only while the activity
        // is alive.
        mGiftBagRoleSelectDialog = new GiftBagRoleSelectDialog(getActivity(), new GiftBagRoleSelectCallback(this), mGameServerList, mRoleDaoList,
                mSelectedServer, mSelectedRole);
        if (getActivity() != null && !getActivity().isFinishing()) {
            mGiftBagRoleSelectDialog.show();
        }

    }

    @Override
    public void getGiftBagFail(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void getGiftBagSuccess(int status, String giftBagCode, String message) {
        // Status 0 shows the code and reloads the detail so the remaining percent refreshes; 1
        // shows the message, then the code panel; 2 and unknown codes show the message; 3 greys
        // and disables the claim button but keeps its text.
        if (status == 0) {
            showGiftBagCodeLayout(giftBagCode, message);
            mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);
        } else if (status == 1) {
            showEnsureDialog(message);
            // With an empty code this goes to showEnsureDialog again, so the message is requested
            // a second time.
            showGiftBagCodeLayout(giftBagCode, message);
        } else if (status == 2) {
            showEnsureDialog(message);
        } else if (status == 3) {
            mTvOperate.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "l_grey_bg"));
            mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(message);
        }
    }

    @Override
    public void getServerListFail(String message) {
        if (toGetServerList) {
            toGetServerList = false;
            ToastUtils.showToast(getActivity(), "无法获取区服列表");
        }
    }

    @Override
    public void getServerListSuccess(List<ServerDao> list) {
        // The list is stored even when no dialog is pending, so a later showSelectDialog uses it.
        mGameServerList = list;
        if (toGetServerList) {
            toGetServerList = false;
            showSelectDialog();
        }
    }

    @Override
    public void getServerRoleListFail(String message) {
        if (mGiftBagRoleSelectDialog != null) {
            // Clears the roles in an open dialog; the cached mRoleDaoList keeps its previous
            // value.
            mGiftBagRoleSelectDialog.setRoles(null);
        }
    }

    @Override
    public void getServerRoleListSuccess(List<RoleDao> list) {
        // Cached so a dialog built later starts with these roles.
        mRoleDaoList = list;
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.setRoles(list);
        }
    }

    @Override
    public void loadGiftBagDetailByIdFail(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void loadGiftBagDetailByIdSuccess(GiftBagDetailDao result) {
        // A null result leaves the screen as it was.
        if (result != null) {
            mTvName.setText(result.getName());

            // At 0 percent left the claim button is greyed, relabelled and disabled; a value of 35
            // is shown as "35%".
            if (result.getLeavePercent() == 0) {
                mTvOperate.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(), "l_grey_bg"));
                mTvOperate.setText("已领取完");
                mTvOperate.setClickable(false);
            }
            mTvLeaveCount.setText(result.getLeavePercent() + "%");
            mTvLeaveTime.setText(result.getLeaveTime());
            Object giftBagDetailObj = result.getSummary();
            DebugLogUtil.debug("礼包详情数据  -------> " + giftBagDetailObj);
            // The summary is an Object, and its toString form is what the brace and comma parsing
            // expects.
            parseGiftBagSummary(giftBagDetailObj.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "l_frg_gift_bag_detail_k", "layout"), container, false);
        mTvName = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_name", "id"));
        mTvLeaveCount = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveCount", "id"));
        mTvLeaveTime = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveTime", "id"));
        mTvOperate = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_operate", "id"));
        mTvCode = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_code", "id"));
        mTvCopy = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_copy", "id"));
        mLlShowCode = (LinearLayout) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_showCode_ll", "id"));
        mLvShowDetail = (ListView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "k_item_gift_bag_detail_listView", "id"));

        ((BaseAccountActivity) getActivity()).setTitleText("礼包详情");
        ((BaseAccountActivity) getActivity()).showCloseButton(true);
        ((BaseAccountActivity) getActivity()).showReturnButton(true);
        // With no id in the arguments the default "" skips both requests below, leaving the screen
        // empty.
        mGiftBagId = getArguments().getString(GIFT_BAG_ID, "");
        mTvOperate.setOnClickListener(new GiftBagOperateListener(this));
        if (!TextUtils.isEmpty(mGiftBagId) && getActivity() != null) {
            mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);
            mPresenter.loadServerList(getActivity());
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogUtil.debug("礼包详情   ： onDestroy");
        // Dismissed so the dialog window does not outlive this fragment, and the reference is
        // dropped.
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.dismiss();
            mGiftBagRoleSelectDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(GiftBagDetailContract.GiftBagDetailContractPresenter presenter) {
        mPresenter = presenter;
    }
}
