// Stand-in for the 602 channel SDK's order bean.
package com.ma.s602.sdk.common;

import com.ma.s602.sdk.connector.IPayCallback;

public class S6PayInfo {
    private String s6OrderId;
    private String productId;
    private String productName;
    private String extParams;
    private String serverId;
    private int productPrice;
    private int productCount;
    private IPayCallback payCallback;

    public void setS6OrderId(String s6OrderId) {
        this.s6OrderId = s6OrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public IPayCallback getPayCallback() {
        return payCallback;
    }

    public String getS6OrderId() {
        return s6OrderId;
    }

    @Override
    public String toString() {
        return "S6PayInfo{orderId=" + s6OrderId + ", productId=" + productId + ", productName=" + productName
                + ", price=" + productPrice + ", count=" + productCount + ", serverId=" + serverId + ", ext=" + extParams + "}";
    }
}
