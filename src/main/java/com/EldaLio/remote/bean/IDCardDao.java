/*
 * Adds to the BaseDao fields one integer read from key IDCard, which stays 0 when the key is
 * absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 实名验证返回的结果
 * */
public class IDCardDao extends BaseDao {
    @SerializedName("IDCard")
    int IDCard;

    public int getIDCard() {
        return IDCard;
    }

    public void setIDCard(int IDCard) {
        this.IDCard = IDCard;
    }

    @Override
    public String toString() {
        return "IDCardDao{" +
                "IDCard=" + IDCard +
                '}';
    }
}
