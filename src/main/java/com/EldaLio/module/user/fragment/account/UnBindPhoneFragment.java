/*
 * Screen for unbinding the user's phone. It pre-fills the stored number, asks the presenter for a
 * verification code, and then submits the phone and code for unbinding. Presenter results come
 * back through fail, verifySuccess and unBindingUserPhoneSuccess: a successful code request starts
 * a 60-second countdown on the code button, and a successful unbind pops the stack.
 * setAutoFillMessage writes text into the code field. onDestroy cancels the timer, unregisters the
 * SMS observer and unsubscribes the presenter.
 */
package com.EldaLio.module.user.fragment.account;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.downtimer.LCountDownTimer;
import com.EldaLio.module.user.contract.UnbindingUserPhoneContract;
import com.EldaLio.module.user.presenter.UnbindingUserPhonePresenter;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

public class UnBindPhoneFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, UnbindingUserPhoneContract.View {

	private Button unbindPhoneBtn;
	private Button vertifyBtn;
	private EditText phoneET;
	private EditText verifyET;
	private LCountDownTimer timer;
	/**
	 * Set only through setPresenter. Every call on it assumes that has happened before the first
	 * click or onResume.
	 */
	private UnbindingUserPhoneContract.Presenter presenter;
	private BaseMessageContentObserver messageContentObserver;

	/**
	 * The new presenter receives this view, and no reference to it is kept here, so the presenter
	 * field depends on setPresenter being called.
	 */
	public UnBindPhoneFragment() {
		new UnbindingUserPhonePresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(MResources.resourceId(getActivity(), "l_frg_unbunding_user_phone", "layout"),container,false);
		unbindPhoneBtn =(Button)view.findViewById(MResources.resourceId(getActivity(), "unbindingPhoneBtn", "id"));
		vertifyBtn=(Button) view.findViewById(MResources.resourceId(getActivity(), "verifyBtn", "id"));
		phoneET=(EditText) view.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));
		verifyET=(EditText) view.findViewById(MResources.resourceId(getActivity(), "verifyET", "id"));
		// The number field starts with AppConfig.userPhone, but the user can edit it, and the
		// edited text is what gets sent.
		phoneET.setText(AppConfig.userPhone);
		unbindPhoneBtn.setOnClickListener(this);
		vertifyBtn.setOnClickListener(this);
		((BaseAccountActivity)getActivity()).setTopTitle("解绑手机");
		((BaseAccountActivity)getActivity()).setBackImageVisibility(true);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==MResources.resourceId(getActivity(), "unbindingPhoneBtn", "id")){
			unbindPhone();
		}else if(id==MResources.resourceId(getActivity(), "verifyBtn", "id")){
			verify();
		}
	}
	
	/**
	 * Only the number format is checked before asking for a code; the code field is not needed at
	 * this step.
	 */
	private void verify(){
		String phone=phoneET.getText().toString().trim();
		if(!LUtils.isMobileNO(phone)){
			Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
			return;
		}
		presenter.verify(getActivity(), phone);
	}

	private void unbindPhone(){
		String phone=phoneET.getText().toString().trim();
		String verify=verifyET.getText().toString().trim();
		// Checks run in order (empty phone, empty code, phone format), and each returns early on
		// failure, so at most one message appears per click.
		if(stringIsEmpty(phone,"手机号码不能为空")){
			return;
		}
		if(stringIsEmpty(verify,"验证码不能为空")){
			return;
		}

		if(!LUtils.isMobileNO(phone)){
			Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
			return;
		}
		// Trimmed values are sent, and the outcome arrives through fail or
		// unBindingUserPhoneSuccess.
		presenter.unBindingUserPhone(getActivity(),phone,verify);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer exists only after a successful code request, hence the null check before
		// cancelling.
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(messageContentObserver!=null){
			getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
			messageContentObserver=null;
		}
		presenter.unsubscribe();
	}

	@Override
	public void fail(String msg) {
		Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void unBindingUserPhoneSuccess(String msg, String result) {
		Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
		// After the success toast, popStack leaves this screen.
		popStack();
	}

	@Override
	public void verifySuccess(String msg) {
		Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
		// 60000 ms in 1000 ms ticks gives a 60-second countdown on the code button.
		timer = new LCountDownTimer(vertifyBtn, 60000, 1000);
		timer.start();
	}

	@Override
	public void setPresenter(UnbindingUserPhoneContract.Presenter presenter) {
		this.presenter=presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 自动填充验证码
		 */
		messageContentObserver=new BaseMessageContentObserver(getActivity(),new MessageHandler(this));
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);

	}

	@Override
	public void setAutoFillMessage(String content) {
		verifyET.setText(content);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter subscribes each time the fragment resumes.
		presenter.subscribe();
	}
}
