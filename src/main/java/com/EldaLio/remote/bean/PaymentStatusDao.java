/*
 * Carries a bill number and a status string, read from the JSON keys "BillNo" and "Status" through
 * Gson's name mapping, alongside the parent type's fields.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusDao extends BaseDao {
    @SerializedName("BillNo")
    String billNo;
    @SerializedName("Status")
    String status;

    public String getBillNo() {
        return billNo;
    }

    public String getStatus() {
        return status;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
