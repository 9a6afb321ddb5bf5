/*
 * Holds patch data from InitDao's Patch key on top of the BaseDao fields: integers Ver and Patch,
 * which default to 0 when absent, and a Path string, which is null when absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class Patch extends BaseDao {
    @SerializedName("Ver")
    int ver;

    public int getPatch() {
        return patch;
    }

    public String getPath() {
        return path;
    }

    public int getVer() {
        return ver;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    @SerializedName("Patch")
    int patch;

    @SerializedName("Path")
    String path;

}
