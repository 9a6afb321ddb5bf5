/*
 * Builds a compound account field: a LinearLayout that inflates an EditText plus a drop-down
 * ImageView and pops up a list of the login records stored under KEY_USERS through SharedPreUtil.
 * Clicking the image toggles the popup through onClick, and showPopupWindow re-reads and reverses
 * the stored list each time, wiring row clicks and deletes. Picking a row closes the popup and
 * hands the name and password to the OnRecordClickListener. Deleting asks for confirmation,
 * rewrites storage and then reshows or closes the popup. getText, setText, setHint and
 * setInputType pass straight through to the inner EditText.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.module.login.adapter.RecordListAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;

import java.util.Collections;
import java.util.List;

public class AccountPopupEditText2 extends LinearLayout implements View.OnClickListener {
    private Context context;

    /**
     * The drop-down trigger; its clicks land in this class's onClick.
     */
    private ImageView dropDown;
    private EditText accountEditText;

    /**
     * Tracks whether the popup is up; both closePopupWindow and the dismiss listener reset it.
     */
    private boolean popupShowing = false;

    private ListView listView;
    private PopupWindow popupWindow;
    private View mAnchorView;

    private RecordListAdapter adapter;
    private OnRecordClickListener onRecordClickListener;

    private final String KEY_USERS = "key_saveUsers";
    private List<LoginUser> users;
    /**
     * Reversed copy of the stored records as last shown; row positions from the adapter index into
     * it.
     */
    private List<LoginUser> keyUsers;

    public AccountPopupEditText2(Context context) {
        this(context, null);
    }

    public AccountPopupEditText2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountPopupEditText2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        // initPopupWindow assigns listView and the popup, which showPopupWindow uses without null
        // checks, so both must exist before the first click.
        initPopupWindow(context);
    }

    /**
     * 关闭PopupWindow
     */
    private void closePopupWindow() {
        // Acts only when the popup is showing; the dismiss listener does the same flag and
        // keyboard work for other dismissals.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideSoftInout();
        }
    }

    /**
     * 删除一条用户记录,并刷新列表
     * @param name
     */
    private void deleteRecordFromCache(String name, String password) {
        // The name decides which record goes; the password is only checked for being non-empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            return;
        }
        users = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        boolean isDelete = false;
        if (users != null && users.size() > 0) {
            // Breaking right after remove keeps the for-each from stepping over a changed list;
            // only the first matching name is dropped.
            for (LoginUser loginUser : users) {
                if (loginUser.getName().equals(name)) {
                    users.remove(loginUser);
                    isDelete = true;
                    break;
                }
            }
        }

        if (isDelete) {
            //保存数据，刷新数据
            SharedPreUtil.saveObject(context, KEY_USERS, users);
            // Remaining records are reloaded and shown again; with none left, the popup is closed.
            if (users != null && users.size() > 0) {
                showPopupWindow();
            } else {
                //关闭弹窗
                closePopupWindow();
            }

        }
    }

    private int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 17dp at density 2.0 gives 34 + 0.5 = 34.5, cast to 34.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取PopupWindow布局
     * @param context
     * @return
     */
    private View getPopupRootView(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_popup_window_view"), null, false);
        listView = (ListView) rootView.findViewById(MResources.getId(context, "popup_recycler"));
        rootView.findViewById(MResources.getId(context, "popup_clear_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing works only after the popup has loaded a non-empty list. It then deletes
                // the whole stored entry, empties the in-memory list and closes the popup.
                if (keyUsers != null && keyUsers.size() > 0) {
                    SharedPreUtil.deleteObject(context, KEY_USERS);
                    keyUsers.clear();
                    //关闭弹窗
                    closePopupWindow();
                }
            }
        });
        return rootView;
    }

    private void init(Context context) {
        // The layout is inflated with this view as parent, so its views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(MResources.resourceId(context, "l_view_record_edit_text", "layout"), this);
        accountEditText = (EditText) view.findViewById(MResources.getId(context, "l_view_record_input"));
        dropDown = (ImageView) view.findViewById(MResources.getId(context, "l_view_record_drop_down"));
        dropDown.setOnClickListener(this);

    }

    /**
     * 初始化PopupWindow
     * @param context
     */
    private void initPopupWindow(Context context) {
        if (popupWindow == null) {
            View rootView = getPopupRootView(context);
            popupWindow = new PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(MResources.getStyleId(context, "dialogWindowAnim"));
            // With focus, outside touches and a background set, an outside tap closes the popup
            // and runs the listener below.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Keeps popupShowing in step when the popup is closed by an outside tap
                    // instead of closePopupWindow.
                    popupShowing = false;
                    hideSoftInout();
                }
            });
        }
    }

    public static Animation shakeAnimation(int counts) {
        // Swings between 0 and 10 px along x; the 5 cycles used by setShakeAnimation give five
        // 200ms swings over 1000ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public String getText() {
        return accountEditText.getText().toString();
    }

    public void hideSoftInout(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            // Uses this layout's window token, which is the same window as the inner EditText's.
            imm.hideSoftInputFromWindow(getWindowToken(), 0 );
        }

    }

    @Override
    public void onClick(View v) {
        //打开下拉列表
        int inType = accountEditText.getInputType();  // backup the input type
        if (!popupShowing){
            hideSoftInout();
            accountEditText.setInputType(InputType.TYPE_NULL); // disable soft input
            showPopupWindow();
            accountEditText.setInputType(inType);
        }else {
            closePopupWindow();
        }
    }

    public void setAnchorView(View anchorView) {
        // Null is ignored, leaving any earlier anchor in place.
        if (anchorView != null) {
            this.mAnchorView = anchorView;
        }
    }

    public void setHint(String hint) {
        // The hint is applied only while the field is empty; with text present, the call does
        // nothing.
        if (TextUtils.isEmpty(accountEditText.getText())) {
            accountEditText.setHint(hint);
        }
    }

    public void setInputType(int inputType) {
        accountEditText.setInputType(inputType);
    }

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    public void setText(String text) {
        accountEditText.setText(text);
    }

    public void showPopupWindow() {
        //显示item数据
        keyUsers = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        if (keyUsers != null && keyUsers.size() > 0) {
            // Reversing shows the last stored record first, and keyUsers keeps this order so
            // adapter positions match it.
            Collections.reverse(keyUsers);
            adapter = new RecordListAdapter(keyUsers);
            adapter.setOnRecordItemClickListener(new RecordListAdapter.OnRecordItemClickListener() {
                @Override
                public void onRecordClick(int position) {
                    // Name and password are read before closePopupWindow and then passed to the
                    // listener, if one is set.
                    final String name = keyUsers.get(position).getName();
                    final String password = keyUsers.get(position).getPsw();
                    closePopupWindow();
                    if (onRecordClickListener != null) {
                        onRecordClickListener.onRecordClick(name, password);
                    }
                }

                @Override
                public void onRecordDelete(int position) {
                    final String name = keyUsers.get(position).getName();
                    final String password = keyUsers.get(position).getPsw();

                    // The cast means this view must live in an Activity context; confirming
                    // deletes the record by name and refreshes the popup.
                    DialogUtil.showTipDialog((Activity) context, "删除账号："+name, new DialogUtil.OnTipEnsureListener() {
                        @Override
                        public void ensure() {
                            deleteRecordFromCache(name, password);
                        }
                    });
                }
            });

            listView.setAdapter(adapter);


            // Anchors below mAnchorView when one is set, otherwise below this layout.
            if (mAnchorView != null) {
                popupWindow.showAsDropDown(mAnchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }

            popupShowing = true;
        }else {
            // With no stored records, the popup is closed rather than shown empty.
            closePopupWindow();
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(String username, String password);
    }
}
