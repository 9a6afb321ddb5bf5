/*
 * Describes one payment type: Gson fills Id, Close, Name and Value from the JSON, while select is
 * a separate flag changed through setSelect. As a Serializable, an entry carries its selection
 * state through Java serialization.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DamePTypeDao  implements Serializable {
    @SerializedName("Id")
    int Id;

    @SerializedName("Close")
    int Close;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Has no SerializedName, so Gson reads it only from a select key; otherwise it stays false
     * until setSelect.
     */
    boolean select;//是否被选中

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @SerializedName("Value")
    String value;


    public int getClose() {
        return Close;
    }

    public void setClose(int close) {
        Close = close;
    }

    @SerializedName("Name")
    String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "DamePTypeDao{" +
                "Id='" + Id + '\'' +
                ", Close='" + Close + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
