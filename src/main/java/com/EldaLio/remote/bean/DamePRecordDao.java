/*
 * Maps the JSON array under Data into DamePRecordDataDao entries, left null when absent, and
 * prints that array by identity rather than contents.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class DamePRecordDao extends BaseDao {
    @SerializedName("Data")
    DamePRecordDataDao[] Data;

    public DamePRecordDataDao[] getData() {
        return Data;
    }

    public void setData(DamePRecordDataDao[] data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "DamePRecordDao{" +
                "Data='" + Data + '\'' +
                '}';
    }
}
