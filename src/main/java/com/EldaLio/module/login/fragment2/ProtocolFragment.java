/*
 * Shows the service agreement or the privacy statement in a WebView inside the account activity.
 * onCreateView inflates the layout, sets up the WebView and hides the activity's back and close
 * controls. onStart picks the page from the "protocol_Type" argument, then sets the title and
 * loads the matching URL from GlobalConfig. Because loading happens in onStart, the page reloads
 * each time the fragment becomes visible again.
 */
package com.EldaLio.module.login.fragment2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.EldaLio.config.GlobalConfig;
import com.EldaLio.module.BaseAccountFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.ResourceUtils;

public class ProtocolFragment extends BaseAccountFragment {
    private View protocolView;
    private WebView webView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        protocolView = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"l_frg_protocol_k","layout"),container,false);
        viewPostHeightToActivity(protocolView);
        webView = (WebView) protocolView.findViewById(ResourceUtils.getIdResId(getActivity(),"k_frg_protocol_web_view"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on so the agreement pages can run scripts.
        webSettings.setJavaScriptEnabled(true);
        // Transparent, so the layout's background shows through behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        ((BaseAccountActivity) getActivity()).setBackVisible(false);
        ((BaseAccountActivity) getActivity()).setCloseVisible(false);
        return protocolView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no arguments nothing is loaded and the title is left as the activity had it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a missing type falls to the else branch
            // and shows the service agreement. Only the value 1 selects the privacy statement.
            int type = bundle.getInt("protocol_Type");
            if (type == 1) {
                ((BaseAccountActivity) getActivity()).setTitleText("隐私声明");
                webView.loadUrl(GlobalConfig.PRIVACY);
            } else {
                ((BaseAccountActivity) getActivity()).setTitleText("服务协议");
                webView.loadUrl(GlobalConfig.AGREEMENT);
            }
        }
    }

}
