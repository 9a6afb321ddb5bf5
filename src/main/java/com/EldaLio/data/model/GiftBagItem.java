/*
 * Gson-mapped entry of the gift bag list. Each field is bound to the capitalized JSON key of the
 * same name and exposed through getters only, and keys missing from the JSON leave their fields
 * null. Being Serializable, an item can be put whole into a Bundle or an Intent extra.
 */
package com.EldaLio.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 礼包列表的一项
 */
public class GiftBagItem implements Serializable {
    @SerializedName("Id")
    String Id;
    @SerializedName("Name")
    String Name;
    @SerializedName("Description")
    String Description;
    @SerializedName("EndTime")
    String EndTime;
    @SerializedName("Content")
    String Content;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getContent() {
        return Content;
    }
}
