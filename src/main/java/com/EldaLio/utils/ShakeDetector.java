/*
 * Starts the device-identifier SDK and passes the OAID, VAID and AAID it reports, along with
 * whether the device supports them, to the IdCallback given at construction. init picks the SDK
 * entry point by Android version and stores the returned code in GlobalConfig.oaidInitCode. The
 * SDK then calls OnSupport on this object, which turns the supplier's values into strings for the
 * callback.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.config.GlobalConfig;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class ShakeDetector implements IIdentifierListener {

    public static final String TAG = "MiitHelper";

    private IdCallback callback = null;

    private String initResultCode = "";

    public ShakeDetector(IdCallback callback) {
        this.callback = callback;
    }

    private Listener listener = null;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shake detection of ShakeSensorEventListener on the accelerometer; each shake calls
     * onShakeComplete.
     */
    public void start(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(new ShakeSensorEventListener() {
            @Override
            public void onShake() {
                if (listener != null) {
                    listener.onShakeComplete();
                }
            }
        }, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    public interface Listener {
        void onShakeComplete();
    }


    /**
     * Used from API 28 on; if the SDK call throws, the preset -20201 is returned instead of an SDK
     * code.
     */
    private int initWithMdidHelper(Context context) {
        int code = -20201;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Used below API 28; a throwing call returns the preset -20202.
     */
    private int initWithMdidSdk(Context context) {
        int code = -20202;
        try {
            MdidSdk sdk = new MdidSdk();
            code = sdk.InitSdk(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
        // A null supplier ends here with no callback at all, not even the support result.
        if (idSupplier == null) {
            return;
        }
        try {
            // All three ids are read before any callback runs, so a getter that throws skips every
            // callback. A null or empty id is passed on as "", so the callbacks never see null.
            String oaid = idSupplier.getOAID();
            String vaid = idSupplier.getVAID();
            String aaid = idSupplier.getAAID();
            if (null != callback) {
                callback.onSupportResult(supported ? "true" : "false");
                if (TextUtils.isEmpty(oaid)) {
                    callback.onOaidResult("");
                } else {
                    callback.onOaidResult(oaid);
                }
                if (TextUtils.isEmpty(vaid)) {
                    callback.onVaidResult("");
                } else {
                    callback.onVaidResult(vaid);
                }
                if (TextUtils.isEmpty(aaid)) {
                    callback.onAaidResult("");
                } else {
                    callback.onAaidResult(aaid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        try {
            int selfIdCode = -20202;
            long start = System.currentTimeMillis();
            // API 28 and above go through MdidSdkHelper, older versions through MdidSdk; the code
            // is stored as a decimal string, so -20201 becomes "-20201".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                selfIdCode = initWithMdidHelper(context);
            } else {
                selfIdCode = initWithMdidSdk(context);
            }
            long cost = System.currentTimeMillis() - start;
            initResultCode = selfIdCode + "";
            Log.i(TAG, "Init return code [ " + selfIdCode + " ]");
            GlobalConfig.oaidInitCode = initResultCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备标识（OAID、VAID、AAID）获取结果回调
     **/
    public interface IdCallback {

        void onSupportResult(String supportResult);

        void onOaidResult(String oaid);

        void onVaidResult(String vaid);

        void onAaidResult(String aaid);
    }
}
