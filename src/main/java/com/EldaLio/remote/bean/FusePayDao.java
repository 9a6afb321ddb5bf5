/*
 * Holds the productId string that Gson reads from key productId inside an order's FusePay object.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class FusePayDao {
     @SerializedName("productId")
    String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
