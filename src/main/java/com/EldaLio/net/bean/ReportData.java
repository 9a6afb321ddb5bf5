package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.Patch;

public class ReportData extends Patch {
    public String getUrl() {
        return getPath();
    }

    public int getBody() {
        return getVer();
    }
}
