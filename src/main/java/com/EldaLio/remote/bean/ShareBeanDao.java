/*
 * Carries a share's id, message text and image reference, mapped from "ShareId", "ShareMsg" and
 * "SharePic". Gson fills fields by the annotation strings, so renaming a Java field is harmless,
 * but editing an annotation changes which JSON key fills it.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class ShareBeanDao extends BaseDao {
    @SerializedName("ShareId")
    String ShareId;
    @SerializedName("ShareMsg")
    String ShareMsg;
    @SerializedName("SharePic")
    String SharePic;

    public String getShareId() {
        return ShareId;
    }

    public String getShareMsg() {
        return ShareMsg;
    }

    public String getSharePic() {
        return SharePic;
    }

    public void setShareId(String shareId) {
        ShareId = shareId;
    }

    public void setShareMsg(String shareMsg) {
        ShareMsg = shareMsg;
    }

    public void setSharePic(String sharePic) {
        SharePic = sharePic;
    }
}
