/*
 * Carries an image reference and a share id, read from the JSON keys "PublicPic" and "ShareId".
 * Gson matches on the annotated names, so the capitalised Java field names do not matter.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PublicAccountDao extends BaseDao {
    @SerializedName("PublicPic")
    String PublicPic;
    @SerializedName("ShareId")
    String ShareId;

    public String getPublicPic() {
        return PublicPic;
    }

    public String getShareId() {
        return ShareId;
    }

    public void setPublicPic(String publicPic) {
        PublicPic = publicPic;
    }

    public void setShareId(String shareId) {
        ShareId = shareId;
    }
}
