/*
 * Three independent hardware checks, each true when it finds a sign of a non-phone device: no
 * default Bluetooth adapter, no light sensor, or an x86-vendor CPU string.
 */
package com.EldaLio.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.BufferedReader;
import java.io.FileReader;

public class EmulatorCheckUtil {

    public static boolean notHasBlueTooth() {
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    /**
     * A missing sensor service counts the same as a missing light sensor.
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /** True when /proc/cpuinfo names an intel or amd cpu. */
    public static boolean checkIsNotRealPhone() {
        StringBuilder sb = new StringBuilder();
        // Any read failure returns false, so an unreadable file never counts as a non-phone.
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                // Lowercasing lets "GenuineIntel" match "intel". Lines are joined without
                // separators, so a match can span two lines.
                sb.append(line.toLowerCase());
            }
            br.close();
        } catch (Exception e) {
            return false;
        }
        String info = sb.toString();
        return info.contains("intel") || info.contains("amd");
    }
}
