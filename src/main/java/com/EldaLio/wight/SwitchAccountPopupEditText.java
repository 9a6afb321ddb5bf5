/*
 * Non-editable account field with a drop-down arrow that opens a PopupWindow listing locally
 * stored login users in reverse of stored order. Taps on the field or the arrow toggle the popup,
 * using the popupShowing flag to pick show or dismiss. Every list operation re-reads
 * LocalUserStore, so switchUsers and loginUsers are fresh snapshots, not a cache. removeUser
 * deletes an account from the store, removes the local user file when it matches the saved current
 * user, then either re-shows the shorter list or clears the store and closes the popup.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.common.LApplication;
import com.EldaLio.module.login.adapter2.RecordAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LocalUserStore;
import com.EldaLio.utils.ResourceUtils;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 切换账号的控件
 */
public class SwitchAccountPopupEditText extends LinearLayout implements View.OnClickListener {

    private final String accountKey = "key_switchUsers";
    /**
     * Holds the list last given to RecordAdapter by showPopup, in reversed order, or the list left
     * by removeUser.
     */
    List<LoginUser> switchUsers;
    OnRecordClickListener recordClickListener;
    OnDeleteUserListener deleteUserListener;
    private View popupView;
    private EditText inputEditText;
    private ImageView dropDownImage;
    private ListView popupListView;
    private PopupWindow popupWindow;
    private View anchorView;
    private List<LoginUser> loginUsers;
    private RecordAdapter userAdapter;
    private Context context;
    /**
     * Set to true after showAsDropDown in showPopup and to false in dismissPopup; onClick reads it
     * to decide whether to open or close.
     */
    boolean popupShowing = false;

    public SwitchAccountPopupEditText(Context context) {
        this(context, null);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initView(context);
        this.initPopup(context);
    }

    /**
     * Moves up to 10 px along x; CycleInterpolator(count) follows a sine wave count times over
     * 1000 ms, so count 5 gives five swings of 200 ms each, between -10 and +10 px.
     */
    public static Animation createShakeAnimation(int count) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void initView(Context context) {
        int layoutId = ResourceUtils.getResourceId(context, "l_view_switch_edit_text", "layout");
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        inputEditText = (EditText) view
                .findViewById(ResourceUtils.getId(context, "l_view_switch_input"));
        dropDownImage = (ImageView) view
                .findViewById(ResourceUtils.getId(context, "l_view_switch_drop_down"));
        dropDownImage.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        // With no focus and no cursor, a tap only fires onClick to open the list and never starts
        // text entry.
        inputEditText.setCursorVisible(false);
        inputEditText.setFocusable(false);
        inputEditText.setFocusableInTouchMode(false);

    }

    /**
     * 若为当前登录用户则删除本地用户文件
     */
    private void clearUserFileIfMatch(String name) {
        User user = UserManager.getInstance().readUser();
        if (user != null) {
            String userName = user.getUserName();
            // Only when the given name equals the user UserManager currently reads back is the
            // Lgame/User path under the app files directory deleted.
            if (!TextUtils.isEmpty(userName) && name.equals(userName)) {
                String userPath =
                        LApplication.getAppContext().getFilesDir().getAbsolutePath()
                                + "/Lgame/User";
                File file = new File(userPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private void initPopup(Context context) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this.createPopupView(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(
                    ResourceUtils.getStyleId(context, "OkGame_PopupWindow_Animation"));
            // A background drawable together with focusable and outside-touchable settings lets a
            // touch outside the popup, or the back key, close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new SwitchPopupDismissListener(this));

        }
    }

    private View createPopupView(Context context) {
        int layoutId = ResourceUtils.getLayoutId(context, "l_popup_window_view");
        // Inflated with no parent because the PopupWindow hosts it; popupListView is looked up
        // here so showPopup can later set its adapter.
        popupView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupListView = (ListView) popupView.findViewById(ResourceUtils.getId(context, "popup_recycler"));
        return popupView;
    }

    final void dismissPopup() {
        // Repeated calls do nothing once the popup is hidden; popupShowing is cleared only when a
        // visible popup is really dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupShowing = false;
            popupWindow.dismiss();
            hideKeyboard();
        }
    }

    /**
     * 更新下拉箭头可见性
     */
    public void updateDropDown() {
        loginUsers = LocalUserStore.readUsers();
        // A null or empty store hides the arrow with GONE, so it takes no layout space.
        if (loginUsers != null && loginUsers.size() > 0) {
            dropDownImage.setVisibility(VISIBLE);
        } else {
            dropDownImage.setVisibility(GONE);
        }
    }

    /**
     * 删除账号记录,不更新下拉箭头; 当账号个数为0时,删除本地记录文件并关闭弹窗
     */
    public void removeUser(String account, String psw) {
        if (TextUtils.isEmpty(account)) return;
        switchUsers = LocalUserStore.readUsers();
        boolean removeSuccess = false;
        if (switchUsers != null && switchUsers.size() > 0) {
            Iterator<LoginUser> iterator = switchUsers.iterator();
            // Entries with empty names are removed through the iterator along the way; the loop
            // stops at the first name match, and the break right after switchUsers.remove keeps
            // the iterator from running on a list changed outside it. Nameless entries dropped
            // here are saved only if a match is also found.
            while (iterator.hasNext()) {
                LoginUser user = iterator.next();
                String tempName = user.getName();
                if (!TextUtils.isEmpty(tempName)) {
                    if (tempName.equals(account)) {
                        switchUsers.remove(user);
                        removeSuccess = true;
                        break;
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        if (removeSuccess) {
            LocalUserStore.removeUser(account);
            clearUserFileIfMatch(account);
            // For example, removing one of three users saves the remaining two and shows the popup
            // again; removing the only user saves null and closes the popup.
            if (switchUsers != null && switchUsers.size() > 0) {
                LocalUserStore.saveUsers(switchUsers);
                showPopup();
            } else {
                LocalUserStore.saveUsers(null);
                dismissPopup();
            }
        }
    }

    public void showPopup() {
        switchUsers = LocalUserStore.readUsers();
        if (switchUsers != null && switchUsers.size() > 0) {
            // Reversed so that the last entry in the store becomes the first row.
            Collections.reverse(switchUsers);
            userAdapter = new RecordAdapter(switchUsers);
            userAdapter.setListener(new SwitchRecordClickListener(this));
            popupListView.setAdapter(userAdapter);
            // An anchor given through setAnchorView takes the place of this view as the drop-down
            // anchor.
            if (anchorView != null) {
                popupWindow.showAsDropDown(anchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            popupShowing = true;
        } else {
            dismissPopup();
        }
    }

    public void startShake() {
        this.startAnimation(createShakeAnimation(5));
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            // Hides the soft keyboard using this view's window token, and only while the input
            // method is active.
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public LoginUser getLastLoginUser() {
        loginUsers = LocalUserStore.readUsers();
        LoginUser loginUser = null;
        if (loginUsers != null && loginUsers.size() > 0) {
            // After the reverse, index 0 is the last stored entry; with no stored users the method
            // returns null.
            Collections.reverse(loginUsers);
            loginUser = loginUsers.get(0);
        }
        return loginUser;
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int inputType = inputEditText.getInputType();
        if (!popupShowing) {
            hideKeyboard();
            // While the popup opens the input type is TYPE_NULL, so no soft keyboard appears; the
            // saved type is restored straight after.
            inputEditText.setInputType(InputType.TYPE_NULL);
            showPopup();
            inputEditText.setInputType(inputType);
        } else {
            dismissPopup();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops list, adapter and popup-view references on detach; popupWindow, popupListView and
        // anchorView stay, and showPopup builds a new adapter from the store.
        if (switchUsers != null) {
            switchUsers = null;
        }
        if (popupView != null) {
            popupView = null;
        }
        if (loginUsers != null) {
            loginUsers = null;
        }
        if (userAdapter != null) {
            userAdapter = null;
        }
    }

    public void setAnchorView(View anchorView) {
        // Null is ignored, so once an anchor is set this method cannot clear it.
        if (anchorView != null) {
            this.anchorView = anchorView;
        }
    }

    public void setHint(String hintText) {
        // The hint only changes while the field is empty; if text is present the call does
        // nothing.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            inputEditText.setHint(hintText);
        }
    }

    public void setInputType(int inputType) {
        inputEditText.setInputType(inputType);
    }

    /**
     * 设置删除监听
     */
    public void setOnDeleteSwitchUser(OnDeleteUserListener listener) {
        this.deleteUserListener = listener;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.recordClickListener = listener;
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public static interface OnRecordClickListener {
        void onRecordClick(LoginUser record);
    }

    public static interface OnDeleteUserListener {
        void onDeleteUser(LoginUser record);
    }
}
