/*
 * Patch whose getUrl and getVersion return getPath() and getVer().
 */
package com.EldaLio.net.bean;

import com.EldaLio.remote.bean.Patch;

public class PatchInfo extends Patch {
    public String getUrl() {
        return getPath();
    }

    public int getVersion() {
        return getVer();
    }
}
