/*
 * Holds a notice as an integer Notice flag and a Content string on top of the BaseDao fields;
 * InitDao reads it from its own Notice key, so that key name appears at two levels.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class NoticeDao extends BaseDao {
    @SerializedName("Notice")
    int Notice;

    @SerializedName("Content")
    String Content;

    public int getNotice() {
        return Notice;
    }

    public String getContent() {
        return Content;
    }

    public void setNotice(int notice) {
        Notice = notice;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public String toString() {
        return "NoticeDao{" +
                "Notice=" + Notice +
                ", Content=" + Content +
                '}';
    }
}
