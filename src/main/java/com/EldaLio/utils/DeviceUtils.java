package com.EldaLio.utils;

import com.EldaLio.common.LApplication;

public class DeviceUtils {
    /** IMEI of the first slot, "" when it cannot be read. */
    public String getDeviceId() {
        String id = DeviceIdentifier.getInstance(LApplication.getAppContext()).getImei1();
        return id == null ? "" : id;
    }
}
