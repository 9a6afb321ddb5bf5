/*
 * Accelerometer listener that counts any axis reading beyond 17 in either direction as a shake. At
 * most once per second it tells both LSDK and GameSdk with the SHAKE_THE_PHONE message.
 */
package com.EldaLio.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.EldaLio.sdk.LSDK;
import com.EldaLio.sdk2.GameSdk;

public class ShakeSensorEventListener implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 17f;
    private static final long SHAKE_INTERVAL = 1000;
    private long lastShakeTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event whose sensor is null is still processed; only a known non-accelerometer sensor
        // is skipped.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        // Readings are in m/s² and include gravity, so a phone at rest shows about 9.8 on one
        // axis, below the threshold.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // lastShakeTime starts at 0, so the first shake fires. A second shake 800 ms later is
            // dropped; one 1001 ms later fires.
            if (now - lastShakeTime > SHAKE_INTERVAL) {
                lastShakeTime = now;
                onShake();
            }
        }
    }

    /**
     * 摇一摇：通知两个SDK显示悬浮窗
     */
    public void onShake() {
        LSDK.getInstance().send(LSDK.SHAKE_THE_PHONE);
        GameSdk.getInstance().sendMessage(LSDK.SHAKE_THE_PHONE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
