/*
 * Passes SDK results for login, account switch, payment, logout and real-name checks from Java to
 * Lua callbacks in a Cocos2d-x game. registerLuaFunc stores the Lua function handles in static
 * fields. Each on* method builds a JSON object holding the status and any non-empty optional
 * fields, then posts it to the GL thread, where the stored handle is called with the JSON text. A
 * handle of 0 means no callback is registered, so the result is dropped, yet setFullScreen on
 * AppActivity still runs after every result. getMethodAndExcute calls a static method by name
 * through reflection.
 */
package com.zalnetec.userSdk;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zalnetec.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdkHelper {
	/**
	 * Result codes share one scheme across all operations: 0 for success and 1 for failure.
	 */
	static final int LOGIN_RESULT_SUCCESS = 0;
	static final int LOGIN_RESULT_FAIL = 1;

	static final int SWITCH_RESULT_SUCCESS = 0;
	static final int SWITCH_RESULT_FAIL = 1;

	static final int PAY_RESULT_SUCCESS = 0;
	static final int PAY_RESULT_FAIL = 1;

	static final int LOGOUT_RESULT_SUCCESS = 0;
	static final int LOGOUT_RESULT_FAIL = 1;

	/**
	 * Lua function handles from Cocos2dxLuaJavaBridge, where 0 means unset; each is released when
	 * registerLuaFunc replaces it.
	 */
	private static int loginFuncId = 0;
	private static int switchFuncId = 0;
	private static int payFuncId = 0;
	private static int logoutFuncId = 0;
	private static int realFuncId = 0;

	public static boolean checkString(String str) {
		// Null and empty both count as absent, so such fields are left out of the JSON instead of
		// being sent empty.
		return str != null && !str.equals("");
	}

	@SuppressWarnings("rawtypes")
	public static void getMethodAndExcute(String className, String methodName,
			Class[] parTypes, Object[] parValues) {
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
			try {
				// getDeclaredMethod finds only methods declared on that class itself; inherited
				// ones go to the NoSuchMethodException branch.
				Method method = clazz.getDeclaredMethod(methodName, parTypes);
				try {
					Log.d("CommonTask", method.getName());
					// The null receiver means only static methods can be called; every failure is
					// printed and swallowed, so the caller gets no signal.
					method.invoke(null, parValues);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			} catch (NoSuchMethodException e) {
				Log.d("CommonTask", className + "has no method " + methodName);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void onLogin(int status, String userId, String token,
			String message) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);
			if (checkString(userId)) {
				json.put("userId", userId);
			}

			if (checkString(token)) {
				json.put("token", token);
			}

			if (checkString(message)) {
				json.put("msg", message);
			}

			// The string is built on the caller's thread, while the Lua call runs later on the GL
			// thread.
			final String jsonString = json.toString();
			if (loginFuncId != 0) {
				// The Runnable reads the static handle when it runs, so a registerLuaFunc call
				// made before then redirects the result to the new function.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								loginFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	public static void onLogin(int status, String userId, String token,
			String message, JSONObject ext) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);
			if (checkString(userId)) {
				json.put("userId", userId);
			}

			if (checkString(token)) {
				json.put("token", token);
			}

			if (checkString(message)) {
				json.put("msg", message);
			}

			// Here ext is stored as a nested JSONObject, so the Lua side receives an object rather
			// than a string.
			if (checkString(ext.toString())) {
				json.put("ext", ext);
			}

			final String jsonString = json.toString();
			if (loginFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								loginFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	public static void onLogout(int status, String message) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);

			if (checkString(message)) {
				json.put("msg", message);
			}

			final String jsonString = json.toString();
			if (logoutFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								logoutFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	@SuppressLint("ShowToast")
	public static void onPay(int status, String message) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);

			if (checkString(message)) {
				json.put("msg", message);
			}

			final String jsonString = json.toString();
			if (payFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								payFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	public static void onReal(int status, String userCode, int adult) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);

			if (checkString(userCode)) {
				json.put("userCode", userCode);
			}

			// adult is always sent, unlike the optional userCode.
			json.put("adult", adult);

			final String jsonString = json.toString();
			if (realFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								realFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	@SuppressLint("ShowToast")
	public static void onSwitch(int status, String userId, String token,
			String message) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);

			if (checkString(token)) {
				json.put("token", token);
			}

			if (checkString(userId)) {
				json.put("userId", userId);
			}

			if (checkString(message)) {
				json.put("msg", message);
			}

			// This overload builds the JSON text only when a handle is registered; putting token
			// before userId changes key order only, not meaning.
			if (switchFuncId != 0) {
				final String jsonString = json.toString();
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								switchFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	public static void onSwitch(int status, String userId, String token,
			String message, JSONObject ext) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);
			if (checkString(userId)) {
				json.put("userId", userId);
			}

			if (checkString(token)) {
				json.put("token", token);
			}

			if (checkString(message)) {
				json.put("msg", message);
			}

			if (checkString(ext.toString())) {
				// Unlike onLogin, ext goes in as its string form, so Lua receives JSON text inside
				// a string field and must decode it again.
				json.put("ext", ext.toString());
			}

			final String jsonString = json.toString();
			if (switchFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								switchFuncId, jsonString);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		((AppActivity) Cocos2dxHelper.getActivity()).setFullScreen();
	}

	/**
	 * Each nonzero handle stored earlier is released before being overwritten, so repeated
	 * registration does not pile up Lua references, and passing 0 clears a slot.
	 */
	public static void registerLuaFunc(int loginId, int switchId, int payId,
			int logoutId, int realId) {
		// 释放上一次的引用
		if (UserSdkHelper.loginFuncId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(UserSdkHelper.loginFuncId);
		}
		UserSdkHelper.loginFuncId = loginId;

		if (UserSdkHelper.switchFuncId != 0) {
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(UserSdkHelper.switchFuncId);
		}
		UserSdkHelper.switchFuncId = switchId;

		if (UserSdkHelper.logoutFuncId != 0) {
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(UserSdkHelper.logoutFuncId);
		}
		UserSdkHelper.logoutFuncId = logoutId;

		if (UserSdkHelper.payFuncId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(UserSdkHelper.payFuncId);
		}
		UserSdkHelper.payFuncId = payId;

		if (UserSdkHelper.realFuncId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(UserSdkHelper.realFuncId);
		}
		UserSdkHelper.realFuncId = realId;

	}
}
