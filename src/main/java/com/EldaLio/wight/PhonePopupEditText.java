/*
 * Turns an EditText into a login field whose right-side arrow icon opens a dropdown of saved login
 * records. Each time the popup opens, the records are read again from SharedPreUtil under
 * KEY_USERS_OF_PHONE and shown in reverse stored order; the user can pick one, delete one or clear
 * all. popupShowing tracks whether the popup is open, so taps on the icon toggle it, and the
 * popup's dismiss listener keeps that flag in step. Package-level static helpers let other classes
 * in this package read the loaded records, close the popup, reach the callback, ask to confirm a
 * deletion and remove a record.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * EditText whose right compound drawable opens a popup of saved login records, read from
 * SharedPreUtil under KEY_USERS_OF_PHONE. Picking a record passes its name and password to
 * PhoneRecordCallback.
 */
public class PhonePopupEditText extends EditText {

    /**
     * Right compound drawable used as the dropdown arrow; setDropDownIconVisible puts it into or
     * takes it out of the right slot.
     */
    private Drawable mDropDownDrawable;
    private View mAnchorView;
    private PhoneRecordCallback onRecordClickListener;

    private PopupWindow popupWindow;
    /**
     * True only between a successful showPopupWindow and the next dismissal; the touch handler
     * reads it to choose between opening and closing.
     */
    private boolean popupShowing=false;
    private RecordAdapter adapter;
    private ListView listView;
    /**
     * Scratch list that deleteRecordFromCache reads from storage and saves back after a record is
     * removed.
     */
    private List<LoginUser> users;
    private Context context;
    private final String KEY_USERS_OF_PHONE = "key_saveUsers_of_phone";
    /**
     * Records loaded by the latest showPopupWindow, already reversed; null if nothing was stored.
     * The adapter and getLoginUsers work on this same list.
     */
    private List<LoginUser> keyUsers;
    private View dialogAnchorView;

	public PhonePopupEditText(Context context) {
		this(context, null);
	}

	public PhonePopupEditText(Context context, AttributeSet attrs) {
		// Passing android.R.attr.editTextStyle as the default style gives the field the normal
		// EditText look.
		this(context, attrs, android.R.attr.editTextStyle);
	}

    public PhonePopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context field must be set before init and initPopupWindow run; hideSoftInout,
        // showPopupWindow and the touch handler all read it later.
        this.context=context;
        init(context);
        initPopupWindow(context);
    }

    private void init(Context context) {
        // Index 2 of getCompoundDrawables is the right drawable; one set in XML is kept, otherwise
        // the drawable named l_drop_down is loaded.
        mDropDownDrawable = getCompoundDrawables()[2];
        if (mDropDownDrawable == null) {
            mDropDownDrawable = getResources().getDrawable(MResources.getDrawableId(context, "l_drop_down"));
        }
        // setCompoundDrawables draws a drawable with its own bounds, so the icon is sized here to
        // 17dp square; at density 2.625 that is 2.625 × 17 + 0.5 = 45.125, truncated to 45 px.
        mDropDownDrawable.setBounds(0, 0, dp2px(context,17), dp2px(context,17));
        setDropDownIconVisible(true);
    }

    public void setOnPhoneRecordClickListener(PhoneRecordCallback onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public interface OnPhoneRecordClickListener{
        void onPhoneRecordClick(String phone, String password);
    }

    private void initPopupWindow(Context context){
        if (popupWindow==null) {
            popupWindow=new PopupWindow(getPopupRootView(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(MResources.getStyleId(context,"dialogWindowAnim"));
            // A background drawable, here an empty ColorDrawable, is set together with focusable
            // and outside-touchable so that the popup can be dismissed from outside.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Any dismissal, including an outside touch or back, resets popupShowing. The next tap on the
            // icon then opens the popup instead of trying to close it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing=false;
                    hideSoftInout();
                }
            });
        }
    }

    private View getPopupRootView(Context context){
        // Called once from initPopupWindow; it also sets listView, which showPopupWindow needs
        // before it can attach an adapter.
        View rootView= LayoutInflater.from(context).inflate(MResources.getLayoutId(context,"l_popup_window_view"),null,false);
        listView = (ListView) rootView.findViewById(MResources.getId(context,"popup_recycler"));
        // The clear-records button's handler is built with this field and the context.
        rootView.findViewById(MResources.getId(context,"popup_clear_record")).setOnClickListener(new ClearUsersClickListener(this, context));
        return rootView;
    }

    protected void setDropDownIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        Drawable right = visible ? mDropDownDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only finger-up events count, and only while the right icon is present; once
        // refreshRecords hides it, taps go to normal EditText handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area covers the icon plus 15dp of slop on each side. Example at density 2
            // (15dp = 30 px), width 300, paddingRight 10, totalPaddingRight 44: x must be above
            // 300 − 44 − 30 = 226 and below 300 − 10 + 30 = 320.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()- dp2px(context,15))
                    && (event.getX() < ((getWidth() - getPaddingRight())+ dp2px(context,15)));
            if (touchable) {
                int inputType=getInputType();
                // popupShowing mirrors whether the popup is open, so a tap on the icon toggles it.
                if (!popupShowing){
                    hideSoftInout();
                    // The input type is set to TYPE_NULL around showPopupWindow and then restored,
                    // so afterwards the field accepts the same input as before.
                    setInputType(InputType.TYPE_NULL);
                    showPopupWindow();
                    setInputType(inputType);
                    // Returning true consumes the tap so EditText does not also handle it; the
                    // closing branch falls through to super.onTouchEvent.
                    return true;
                }else{
                    closePopupWindow();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAnchorView(View anchorView){
        // A null anchor is ignored and the previous one stays; if no anchor was ever set, the
        // popup drops below this field.
        if (anchorView!=null) {
            this.mAnchorView = anchorView;
        }
    }

    private int dp2px(Context context, float num){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel, because the int cast truncates after 0.5 is added; for
        // example, 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (displayMetrics.density * num + 0.5f);
    }


    public static Animation shakeAnimation(int counts){
        // Moves 10 px along x; CycleInterpolator maps progress onto a sine wave, so the view
        // swings between −10 and +10 px, counts times within the 1000 ms duration.
        Animation translateAnimation=new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    public void setShakeAnimation(){
        // Five cycles in 1000 ms, so each swing back and forth takes 200 ms.
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * Static accessors let other classes in this package reach this field's private state and
     * methods. This one returns the list from the last showPopupWindow, or null if none was loaded
     * yet.
     */
    static List<LoginUser> getLoginUsers(PhonePopupEditText e) {
        return e.keyUsers;
    }

    static void hidePopup(PhonePopupEditText e) {
        e.closePopupWindow();
    }

    static PhoneRecordCallback getRecordCallback(PhonePopupEditText e) {
        return e.onRecordClickListener;
    }

    /**
     * Shows a confirm dialog naming the account; the confirm handler is built with this field and
     * the name.
     */
    static void showDeleteDialog(PhonePopupEditText e, Activity activity, String name) {
        DialogUtils.showConfirmDialog(activity, "删除账号：" + name, new PhoneConfirmListener(e, name), "确定", "取消", true);
    }

    /**
     * deleteRecordFromCache ignores an empty phone and does nothing when no record matches.
     */
    static void deleteRecord(PhonePopupEditText e, String phone) {
        e.deleteRecordFromCache(phone);
    }

    public void dismiss() {
        closePopupWindow();
    }

    /**
     * 有登录记录时才显示右侧下拉图标
     */
    public void refreshRecords() {
        // Hides the arrow when nothing is stored or the list is empty; with the icon gone, the
        // touch handler no longer opens the popup.
        List<LoginUser> saved = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS_OF_PHONE);
        setDropDownIconVisible(saved != null && saved.size() > 0);
    }

    public interface PhoneRecordCallback {
        void onRecordSelected(String phone, String password);
    }

    public void hideSoftInout(){
        InputMethodManager manager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method manager reports itself active, using
        // this field's window token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(this.getWindowToken(),0);
        }
    }

    /**
     * 登录记录弹窗
     */
    public void showPopupWindow(){
        // The stored list is read fresh on every open, so changes saved elsewhere show up the next
        // time.
        keyUsers=(List<LoginUser>) SharedPreUtil.readObject(context,KEY_USERS_OF_PHONE);
        if (keyUsers!=null&&keyUsers.size()>0) {
            // The records appear in the opposite of their stored order; keyUsers and the adapter
            // share this reversed list, so adapter positions index into it directly.
            Collections.reverse(keyUsers);
            adapter=new RecordAdapter(keyUsers);
            adapter.setListener(new LoginUserSelectListener(this));
            listView.setAdapter(adapter);
            // mAnchorView, if set, positions the popup; otherwise it drops below this field.
            if (mAnchorView!=null) {
                popupWindow.showAsDropDown(mAnchorView);
            }else {
                popupWindow.showAsDropDown(this);
            }
            popupShowing=true;
        }else {
            // With no records, an open popup is closed instead of shown.
            closePopupWindow();
        }
    }



    /**
     * 关闭窗口
     */
    private void closePopupWindow(){
        // No-op when the popup is already closed. dismiss also fires onDismiss, which resets popupShowing
        // and hides the keyboard again.
        if (popupWindow!=null&&popupWindow.isShowing()) {
            popupShowing=false;
            popupWindow.dismiss();
            hideSoftInout();
        }
    }


    /**
     * 删除某条登录记录
     */
    private  void deleteRecordFromCache(String phone){
        // TextUtils.isEmpty also covers null, so both null and empty phones are ignored.
        if (!TextUtils.isEmpty(phone)) {
            //从缓存中读取数据
            boolean remove=false;
            users=(List<LoginUser>)SharedPreUtil.readObject(context,KEY_USERS_OF_PHONE);
            if (users!=null&&users.size()>0){
                for (LoginUser user:users){
                    // Matches by getName and removes only the first match. The break is needed
                    // because continuing a for-each loop after removing from the list can throw
                    // ConcurrentModificationException.
                    if (user.getName().equals(phone)) {
                        users.remove(user);
                        remove=true;
                        break;
                    }
                }
            }

            if (remove) {//表示删除过某条登录记录，那么需要重新计算缓存列表
                // The shorter list is saved back, then the popup is rebuilt from storage with the
                // remaining records, or closed when none are left.
                SharedPreUtil.saveObject(context, KEY_USERS_OF_PHONE, users);
                if (users!=null&&users.size()>0) {
                    showPopupWindow();
                }else {
                    closePopupWindow();
                }
            }
        }
    }

}
