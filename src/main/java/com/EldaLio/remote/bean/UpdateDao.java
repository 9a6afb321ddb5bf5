/*
 * Holds update information as four strings from the keys "Update", "Path", "Content" and "Ver".
 * Unlike the other beans here, it has no parent type.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateDao {
    @SerializedName("Update")
    private String Update = "";
    @SerializedName("Path")
    private String Path = "";
    @SerializedName("Content")
    private String Content = "";
    @SerializedName("Ver")
    private String Ver = "";

    public String getContent() {
        return Content;
    }

    public String getPath() {
        return Path;
    }

    public String getUpdate() {
        return Update;
    }

    public String getVer() {
        return Ver;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setUpdate(String update) {
        Update = update;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    @Override
    public String toString() {
        return "UpdateDao{" +
                "Update='" + Update + '\'' +
                ", Path='" + Path + '\'' +
                ", Content='" + Content + '\'' +
                ", Ver='" + Ver + '\'' +
                '}';
    }
}
