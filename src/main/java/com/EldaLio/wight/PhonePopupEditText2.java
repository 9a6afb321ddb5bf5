/*
 * Builds a compound login input from a LinearLayout that holds an EditText and an arrow ImageView,
 * and shows saved login records in a dropdown when the arrow is tapped. Records are read from
 * SharedPreUtil under KEY_USERS_OF_PHONE on every open and shown in reverse stored order. Picking
 * one passes its name and password to OnPhoneRecordClickListener, deleting one asks for
 * confirmation first, and the clear button removes all of them. popupShowing, kept in step by the
 * dismiss listener, lets each arrow tap toggle the popup, and the text, hint and input type calls
 * are forwarded to the inner EditText.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import com.EldaLio.module.login.adapter.RecordListAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;

import java.util.Collections;
import java.util.List;

public class PhonePopupEditText2 extends LinearLayout implements View.OnClickListener{

    /**
     * 持有一个editText组件以及一个起到箭头作用的ImageView
     */
    private EditText editText;
    private ImageView dropDown;
    /**
     * Optional view the popup drops below; while null, the popup drops below this layout.
     */
    private View mAnchorView;
    private OnPhoneRecordClickListener onRecordClickListener;

    private PopupWindow popupWindow;
    /**
     * True between a successful showPopupWindow and the next dismissal; onClick reads it to decide
     * whether to open or close.
     */
    private boolean popupShowing=false;
    private RecordListAdapter adapter;
    private ListView listView;
    /**
     * Scratch list used only by deleteRecordFromCache.
     */
    private List<LoginUser> users;
    private Context context;
    private final String KEY_USERS_OF_PHONE = "key_saveUsers_of_phone";
    /**
     * Records from the latest showPopupWindow, already reversed; null before the first load. The
     * adapter's positions index into this list.
     */
    private List<LoginUser> keyUsers;

	public PhonePopupEditText2(Context context) {
		this(context, null);
	}

	public PhonePopupEditText2(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

    public PhonePopupEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is stored before init and initPopupWindow run; hideSoftInout, the record
        // listeners and the delete dialog read it later.
        this.context=context;
        init(context);
        initPopupWindow(context);
    }

    private void init(Context context) {
        // Inflates the layout straight into this LinearLayout; the input and the arrow are then
        // looked up by name, and both must exist in that layout.
        View view= LayoutInflater.from(context).inflate(MResources.resourceId(context,"l_view_record_edit_text","layout"),this);
        editText=(EditText) view.findViewById(MResources.getId(context,"l_view_record_input"));
        dropDown=(ImageView)view.findViewById(MResources.getId(context,"l_view_record_drop_down"));
        // Only the arrow is wired to onClick, so typing in or tapping the text field never opens
        // the popup.
        dropDown.setOnClickListener(this);
    }

    public void setOnPhoneRecordClickListener(OnPhoneRecordClickListener onRecordClickListener) {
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
            // Any dismissal, including an outside touch, resets popupShowing so the next tap on the image
            // opens the popup again.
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
        View rootView= LayoutInflater.from(context).inflate(MResources.getLayoutId(context,"l_popup_window_view"),null,false);
        // Sets listView, which showPopupWindow needs before it can attach an adapter.
        listView = (ListView) rootView.findViewById(MResources.getId(context,"popup_recycler"));
        rootView.findViewById(MResources.getId(context,"popup_clear_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when records were loaded and are non-empty: it deletes the stored key,
                // empties keyUsers and closes the popup. With nothing loaded, the tap does
                // nothing.
                if (keyUsers!=null&&keyUsers.size()>0) {
                    SharedPreUtil.deleteObject(context,KEY_USERS_OF_PHONE);//清除数据
                    keyUsers.clear();
                    closePopupWindow();
                }
            }
        });
        return rootView;
    }



    @Override
    public void onClick(View v) {
        // popupShowing mirrors whether the popup is open, so each tap on dropDown either shows or closes
        // it.
        int inputType=editText.getInputType();
        if (!popupShowing){
            hideSoftInout();
            editText.setInputType(InputType.TYPE_NULL);
            showPopupWindow();
            editText.setInputType(inputType);
        }else{
            closePopupWindow();
        }
    }

    public void setAnchorView(View anchorView){
        // A null anchor is ignored and any earlier anchor stays in use.
        if (anchorView!=null) {
            this.mAnchorView = anchorView;
        }
    }

    private int dp2px(Context context, float num){
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.density * num + 0.5f);
    }


    public static Animation shakeAnimation(int counts){
        // Moves 10 px along x; CycleInterpolator maps progress onto a sine wave, so the view
        // swings between −10 and +10 px counts times in 1000 ms, which is 200 ms per swing for
        // setShakeAnimation.
        Animation translateAnimation=new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    public void setShakeAnimation(){
        this.startAnimation(shakeAnimation(5));
    }

    public void hideSoftInout(){
        InputMethodManager manager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this layout's window token, which it shares with the inner EditText since both sit
        // in the same window.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(this.getWindowToken(),0);
        }
    }

    /**
     * 登录记录弹窗
     */
    public void showPopupWindow(){
        keyUsers=(List<LoginUser>) SharedPreUtil.readObject(context,KEY_USERS_OF_PHONE);
        if (keyUsers!=null&&keyUsers.size()>0) {
            // Reversed right after reading, so positions reported by the adapter refer to this
            // reversed list.
            Collections.reverse(keyUsers);
            adapter=new RecordListAdapter(keyUsers);
            adapter.setOnRecordItemClickListener(new RecordListAdapter.OnRecordItemClickListener() {
                @Override
                public void onRecordClick(int position) {
                    // Name and password are read before closePopupWindow and then passed to the
                    // listener if one is set; with no listener, the popup still closes.
                    final String phone=keyUsers.get(position).getName();
                    final String password=keyUsers.get(position).getPsw();

                    closePopupWindow();
                    if (onRecordClickListener!=null) {
                        onRecordClickListener.onPhoneRecordClick(phone,password);
                    }
                }
                @Override
                public void onRecordDelete(int position) {
                    final String phone=keyUsers.get(position).getName();

                    // The cast requires this view to have been created with an Activity context,
                    // otherwise it throws ClassCastException. The record is removed only when the
                    // dialog's ensure callback fires.
                    DialogUtil.showTipDialog((Activity) context, "删除账号："+phone, new DialogUtil.OnTipEnsureListener() {
                        @Override
                        public void ensure() {
                            deleteRecordFromCache(phone);
                        }
                    });
                }
            });
            listView.setAdapter(adapter);
            // mAnchorView, if set, positions the popup; otherwise it drops below this layout.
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
        // No-op when already closed. dismiss also fires onDismiss, which resets popupShowing and hides
        // the keyboard again.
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
                    // Matches by getName and removes only the first match; the break matters
                    // because continuing a for-each loop after removing can throw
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


    public void setHint(String hintText){
        // The hint is changed only while the field is empty; once text is present, the call does
        // nothing.
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setHint(hintText);
        }
    }

    public void setInputType(int inputType){
        // Forwards to the inner EditText; onClick saves and restores this same input type around
        // opening the popup.
        editText.setInputType(inputType);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // Returns the inner field's current text as a plain String.
        return editText.getText().toString();
    }
}
