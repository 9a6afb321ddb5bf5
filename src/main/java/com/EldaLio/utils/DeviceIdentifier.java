/*
 * Reads the phone's IMEI and MEID values once and caches them in a lazily created singleton whose
 * getters return the cached strings. The first getInstance call fills the fields only when
 * READ_PHONE_STATE is granted and PermissionUtils.isTargetSdkAboveQ reports false; otherwise every
 * getter returns null for the life of the process. Below API 26 the second-slot and MEID values
 * come from invokePhoneMethod, which calls getDeviceId(int) on the TelephonyManager by reflection.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.EldaLio.sdk2.GameSdk;

import java.lang.reflect.Method;

public final class DeviceIdentifier {
	private static DeviceIdentifier _instance;
	private String imei1;
	private String imei2;
	private String meid;


	private DeviceIdentifier(){
	}


	public static DeviceIdentifier getInstance(Context context){
		if(_instance == null){
			_instance = new DeviceIdentifier();
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The permission and target checks read GameSdk's currentActivity, not the passed
			// context, which is used only to obtain the TelephonyManager.
			if(PermissionUtils.hasPermission(GameSdk.getInstance().currentActivity,Manifest.permission.READ_PHONE_STATE) && !PermissionUtils.isTargetSdkAboveQ(GameSdk.getInstance().currentActivity)){
				_instance.imei1 = tm.getDeviceId();
				_instance.imei2 = null;
				try {
					//SDK 26 以上采用新的API
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
						_instance.imei1 = tm.getImei(0);
						_instance.imei2 = tm.getImei(1);
						_instance.meid = tm.getMeid();
					}else{
						_instance.imei1 = tm.getDeviceId();
						_instance.imei2 = invokePhoneMethod(context,"getDeviceId",1);
						_instance.meid = invokePhoneMethod(context,"getDeviceId",2);
					}
				} catch (Exception e) {
					// Any failure in the slot lookups, including the PhoneMethodException thrown
					// by invokePhoneMethod, sets both IMEI fields to the default device id; meid
					// keeps whatever was set before the failure.
					_instance.imei1 = tm.getDeviceId();
					_instance.imei2 = tm.getDeviceId();
				}
			}
		}
		return _instance;
	}

	private static String invokePhoneMethod(Context context,String methodName,int slotId) throws PhoneMethodException{
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> teleManager = Class.forName(tm.getClass().getName());
			Method method = teleManager.getMethod(methodName,new Class[]{int.class});
			Object returnValue = method.invoke(tm, slotId);
			String value = null;
			if(returnValue != null){
				value = returnValue.toString();
			}
			return value;
		} catch (Exception e) {
			throw new PhoneMethodException(methodName);
		}
	}




	public String getMeid() {
		return meid;
	}


	public String getImei1() {
		return imei1;
	}

	public String getImei2() {
		return imei2;
	}



	private static class PhoneMethodException extends Exception{




		public PhoneMethodException(String message) {
			super(message);
		}

		private static final long serialVersionUID = -996812356902545308L;
		
	}

}
