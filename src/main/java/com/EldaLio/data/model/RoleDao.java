/*
 * Gson-mapped game role with an id and a name from the Id and Name keys, read-only once parsed.
 */
package com.EldaLio.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏角色
 */
public class RoleDao implements Serializable {
    @SerializedName("Id")
    String Id;
    @SerializedName("Name")
    String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
