/*
 * Wraps an EditText with a right-hand drop-down icon that opens a PopupWindow listing the login
 * records stored under KEY_USERS through SharedPreUtil. The constructor sets up the icon and
 * builds the popup once. A tap on the icon area in onTouchEvent then toggles the popup, and
 * showPopupWindow re-reads the stored list each time it opens. Deleting a record rewrites the
 * stored list and either reopens the popup with what remains or closes it. The popupShowing flag
 * mirrors the popup state and is reset both by closePopupWindow and by the dismiss listener.
 * Static package-level helpers expose the shown list, the callback and the delete path.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.module.login.adapter2.RecordAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;

import java.util.Collections;
import java.util.List;

public class AccountPopupEditText extends EditText {
    private Context context;

    /**
     * Right compound drawable used as the drop-down icon; init sets its bounds because
     * setCompoundDrawables draws a drawable at its own bounds.
     */
    private Drawable mDropDownDrawable;
    /**
     * True while the popup is on screen; onTouchEvent uses it to decide whether a tap on the icon
     * opens or closes the popup.
     */
    private boolean popupShowing = false;

    private ListView listView;
    private PopupWindow popupWindow;
    private View dialogAnchorView;
    private View mAnchorView;

    private RecordAdapter adapter;
    private RecordClickCallback onRecordClickListener;

    private final String KEY_USERS = "key_saveUsers";
    /**
     * Scratch copy of the stored records, read fresh each time deleteRecordFromCache runs.
     */
    private List<LoginUser> users;
    /**
     * The list last shown in the popup, in reversed order, so adapter positions index straight
     * into it.
     */
    private List<LoginUser> keyUsers;

    public AccountPopupEditText(Context context) {
        this(context, null);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        // initPopupWindow inflates the popup layout and assigns listView, which showPopupWindow
        // uses without a null check, so both must exist before any tap.
        initPopupWindow(context);
    }

    /**
     * 关闭PopupWindow
     */
    private void closePopupWindow() {
        // The flag and the keyboard are touched only when the popup is actually showing; the
        // dismiss listener repeats both steps for dismissals that bypass this method.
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
        // Records are matched by name only; the password just has to be non-empty for the call to
        // go ahead.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            return;
        }
        users = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        boolean isDelete = false;
        if (users != null && users.size() > 0) {
            // The break right after remove keeps the for-each from advancing over a changed list,
            // so only the first record with that name is dropped.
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
            // With records left, showPopupWindow reloads them and shows the popup again; once the
            // last one is gone, the popup is closed instead.
            if (users != null && users.size() > 0) {
                showPopupWindow();
            } else {
                //关闭弹窗
                closePopupWindow();
            }

        }
    }

    private int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 17dp at density 1.5 gives 25.5 + 0.5 = 26.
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
        // The clear-records button gets its handler here, once, because the root view is inflated
        // only when the popup is first built.
        rootView.findViewById(MResources.getId(context, "popup_clear_record")).setOnClickListener(new ClearUsersListener(this, context));
        return rootView;
    }

    private void init(Context context) {
        // A right drawable given in XML is kept, otherwise the l_drop_down resource is used;
        // either way it is sized to a 17dp square.
        mDropDownDrawable = getCompoundDrawables()[2];
        if (mDropDownDrawable == null) {
            mDropDownDrawable = getResources().getDrawable(MResources.getDrawableId(context, "l_drop_down"));
        }

        mDropDownDrawable.setBounds(0, 0, dp2px(context, 17), dp2px(context, 17));
        setDropDownIconVisible(true);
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
            // With focus, outside touches and a background set, a tap outside closes the popup,
            // and that dismissal runs the listener below.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Keeps popupShowing correct when the popup closes by an outside tap or back
                    // press rather than through closePopupWindow.
                    popupShowing = false;
                    hideSoftInout();
                }
            });
        }
    }

    public static Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px along x; CycleInterpolator(counts) turns this into counts
        // back-and-forth swings over 1000ms, so 5 gives five 200ms swings.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void hideSoftInout(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden against this view's window token, and only when the input method
        // is active.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(getWindowToken(), 0 );
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit band starts 15dp left of the icon's inner edge and ends 15dp past the
                // right padding. For example, width 600, total right padding 60, padding 10 and
                // 15dp = 30 px give x between 510 and 620.
                boolean istouch = event.getX() > (getWidth() - getTotalPaddingRight() - dp2px(context, 15))
                        && (event.getX() < ((getWidth() - getPaddingRight()) + dp2px(context, 15)));

                if (istouch) {
                    // Soft input is switched off with TYPE_NULL only for the moment the popup
                    // opens, and the saved type is put back right after, so the field keeps its
                    // normal input type.
                    int inType = getInputType();  // backup the input type
                    if (!popupShowing){
                        //打开下拉列表
                        hideSoftInout();
                        setInputType(InputType.TYPE_NULL); // disable soft input
                        showPopupWindow();
                        setInputType(inType);
                    }else {
                        closePopupWindow();
                    }

                }
            }
        }
        // The super call runs for every event, icon taps included, so normal cursor and focus
        // handling still happen.
        return super.onTouchEvent(event);
    }

    public void setAnchorView(View anchorView) {
        // A null anchor is ignored, so once an anchor is set, the popup can't fall back to
        // dropping below this field.
        if (anchorView != null) {
            this.mAnchorView = anchorView;
        }
    }

    /**
     * 设置右侧图标是否显示
     */
    protected void setDropDownIconVisible(boolean visible) {
        Drawable right = visible ? mDropDownDrawable : null;
        // Left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnRecordClickListener(RecordClickCallback onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    public void showPopupWindow() {
        //显示item数据
        keyUsers = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        if (keyUsers != null && keyUsers.size() > 0) {
            // The list is reread on every opening so stored changes show up. Reversing puts the
            // last stored record first, and keyUsers keeps that order for position lookups through
            // getUsers.
            Collections.reverse(keyUsers);
            adapter = new RecordAdapter(keyUsers);
            adapter.setListener(new UserItemClickListener(this));

            listView.setAdapter(adapter);


            // Drops below the anchor given to setAnchorView, otherwise below this field.
            if (mAnchorView != null) {
                popupWindow.showAsDropDown(mAnchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }

            popupShowing = true;
        }else {
            // A missing or empty record list closes any open popup rather than showing an empty
            // one.
            closePopupWindow();
        }
    }

    /**
     * Package-level accessors reach private state. getUsers returns the reversed list shown in the
     * popup, or null before the popup has first loaded it.
     */
    static List<LoginUser> getUsers(AccountPopupEditText e) {
        return e.keyUsers;
    }

    static void dismissPopup(AccountPopupEditText e) {
        e.closePopupWindow();
    }

    static RecordClickCallback getRecordListener(AccountPopupEditText e) {
        return e.onRecordClickListener;
    }

    static void showDeleteDialog(AccountPopupEditText e, Activity activity, String name, String password) {
        // The confirm message names the account, and the name and password are handed to a
        // PendingLoginCallback together with this field.
        DialogUtils.showConfirmDialog(activity, "删除账号：" + name, new PendingLoginCallback(e, name, password), "确定", "取消", true);
    }

    static void deleteUser(AccountPopupEditText e, String name, String password) {
        e.deleteRecordFromCache(name, password);
    }

    /**
     * 有登录记录时才显示右侧下拉图标
     */
    public void updateDropDown() {
        // The icon shows only when at least one record is stored; otherwise the right slot is
        // emptied, and taps there do nothing because onTouchEvent checks for a right drawable.
        List<LoginUser> saved = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        setDropDownIconVisible(saved != null && saved.size() > 0);
    }

    public void loadRecords() {
        updateDropDown();
    }

    public interface OnRecordClickListener {
        void onRecordClick(String username, String password);
    }

    public interface RecordClickCallback {
        //选择item
        void onRecordSelected(String username, String password);

    }
}
