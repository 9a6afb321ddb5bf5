/*
 * Maps the reply's "Card" array to a list of UnionCardDao. It is null when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnionInfoDao extends BaseDao {
    @SerializedName("Card")
    List<UnionCardDao> Card;

    public List<UnionCardDao> getCard() {
        return Card;
    }
}
