/*
 * A fragment whose host activity implements BackListener hands itself to that activity through
 * setFragment on every start, so the host always holds the most recently started fragment. The
 * reference is dropped on destroy, and popStack pops the fragment manager's back stack.
 */
package com.EldaLio.module;

import android.os.Bundle;

/**
 * 返回事件等自定义事件不能成功变化的监听
 * 统一回调给需要处理相关操作的FRAGMENT
 *
 */
public abstract class BackBaseFragment extends BaseFragment {
    private BackListener backListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化一次性变量
        if (getActivity() instanceof BackListener)
            backListener = (BackListener) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backListener != null)
            backListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (backListener != null)
            backListener.setFragment(this);
    }

    public void popStack() {
        // 弹出栈顶
        getFragmentManager().popBackStack();
    }

}
