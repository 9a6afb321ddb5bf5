/*
 * Shows up to three contact rows (service phone, QQ account and QQ group), each filled from
 * AppConfig in onStart and hidden when its value is empty. A tap on a row opens a confirm dialog,
 * and only its ensure callback launches an intent, built from the number shown in that row's text
 * view. onCreateView must have run first, because onStart and the click callbacks use the views it
 * looks up. Every launch is wrapped so that a missing handler app ends in a toast or a log entry
 * instead of an exception.
 */
package com.EldaLio.module.user.fragment.customService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;

/**
 * 联系我们界面
 */
public class CustomServiceFragment extends BackBaseFragment implements View.OnClickListener {

    /**
     * Clickable row containers; onStart toggles their visibility and onCreateView registers this
     * fragment as their click listener.
     */
    private RelativeLayout mQQLayout, mPhoneLayout, mQQGroupLayout;
    /**
     * Number text views; the dialogs read the value back from these rather than from AppConfig, so
     * the number launched is the one on screen.
     */
    private TextView mQQ, mPhone, mQQGroup;

    @Override
    public void onClick(View view) {
        // Ids are resolved from resource names at runtime rather than R constants, so the branches
        // compare values with if/else instead of a switch.
        int viewId = view.getId();
        if (viewId == MResources.resourceId(getActivity(), "l_frg_custom_service_qq_layout", "id")) {
            DialogUtil.showTipDialog(getActivity(), "联系QQ客服", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    // The raw text goes into the uin parameter unchecked; a row whose value is
                    // empty is hidden in onStart, so it cannot be tapped.
                    String qq = mQQ.getText().toString();
                    try {
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(qqUrl)));
                    } catch (Exception e) {
                        // Reached when no installed app handles the URI (startActivity throws
                        // ActivityNotFoundException) or on any other launch failure.
                        Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                        LLog.e("手机没有安装QQ");
                    }
                }
            });

        } else if (viewId == MResources.resourceId(getActivity(), "l_frg_custom_service_phone_layout", "id")) {
            DialogUtil.showTipDialog(getActivity(), "拨打客服电话", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    String phone = mPhone.getText().toString();
                    try {
                        // ACTION_CALL places the call directly rather than opening the dialer.
                        // Without the call permission the dialer opens with the number; any
                        // other failure is only logged.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    } catch (Exception e) {
                        LLog.e("拨打客服电话失败");
                    }
                }
            });
        } else if (viewId == MResources.resourceId(getActivity(), "l_frg_custom_service_qqGroup_layout", "id")) {
            DialogUtil.showTipDialog(getActivity(), "加入QQ群", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    String group = mQQGroup.getText().toString();
                    try {
                        // The group number is passed as uin with card_type=group, so the QQ app
                        // opens the group card instead of a chat.
                        String groupUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + group + "&card_type=group&source" +
                                "=qrcode";
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(groupUrl)));
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
                        LLog.e("手机没有安装QQ");
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getActivity()).inflate(
                MResources.getLayoutId(getActivity(), "l_frg_custom_service"), container, false);

        // All three rows share this fragment as listener; onClick tells them apart by view id.
        mQQLayout = (RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qq_layout"));
        mQQLayout.setOnClickListener(this);

        mQQGroupLayout = (RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qqGroup_layout"));
        mQQGroupLayout.setOnClickListener(this);

        mPhoneLayout = (RelativeLayout) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_phone_layout"));
        mPhoneLayout.setOnClickListener(this);

        mQQ = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qq"));
        mQQGroup = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qqGroup"));
        mPhone = (TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_phone"));
        ((BaseAccountActivity) getActivity()).setTopTitle("客服");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so a change to AppConfig between visits is picked up.
        // TextUtils.isEmpty treats null like "", so both hide the row.
        if (TextUtils.isEmpty(AppConfig.phone)) {
            mPhoneLayout.setVisibility(View.GONE);
        } else {
            mPhoneLayout.setVisibility(View.VISIBLE);
            mPhone.setText(AppConfig.phone);
        }

        if (TextUtils.isEmpty(AppConfig.qq)) {
            mQQLayout.setVisibility(View.GONE);
        } else {
            mQQLayout.setVisibility(View.VISIBLE);
            mQQ.setText(AppConfig.qq);
        }

        if (TextUtils.isEmpty(AppConfig.qq_group)) {
            mQQGroupLayout.setVisibility(View.GONE);
        } else {
            mQQGroupLayout.setVisibility(View.VISIBLE);
            mQQGroup.setText(AppConfig.qq_group);
        }
    }
}
