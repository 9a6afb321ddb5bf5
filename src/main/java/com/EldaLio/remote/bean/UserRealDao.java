/*
 * Reply model holding "Name" and "Card" strings beside Msg. Here "Card" is a single string, not a
 * list.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UserRealDao extends BaseDao {
    @SerializedName("Name")
    String Name;
    @SerializedName("Card")
    String Card;

    public String getName() {
        return Name;
    }

    public String getCard() {
        return Card;
    }
}
