/*
 * Holds a card entry: a card number, mobile, name, ID number, an integer type and an expiry date,
 * each mapped from its own JSON key. getUnionCardParamsData copies every one of these fields into
 * its outgoing map, so a field added here is not sent unless it is added there too.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UnionCardDao extends BaseDao {
    @SerializedName("Card")
    String Card;
    @SerializedName("Mobile")
    String Mobile;
    @SerializedName("Name")
    String Name;
    @SerializedName("IDCard")
    String IDCard;
    /**
     * Type is a primitive int, so if the key is absent it stays 0 rather than null.
     */
    @SerializedName("Type")
    int Type;
    @SerializedName("expDate")
    String expDate;

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getCard() {
        return Card;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public void setCard(String card) {
        Card = card;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        return "UnionCardDao{" +
                "Type='" + Type + '\'' +
                ", Card='" + Card + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Name='" + Name + '\'' +
                ", IDCard='" + IDCard + '\'' +
                '}';
    }
}
