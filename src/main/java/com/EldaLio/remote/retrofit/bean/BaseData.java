/*
 * Holds one server reply as Gson maps it from the JSON keys Msg, Data, Code, Gid, Version and UID.
 * It also holds decodeData, which the interceptor fills after processing Data and which RxHelper
 * reads. Data and decodeData start null and Code starts at 0, which RxHelper treats as success. No
 * member uses the type parameter T.
 */
package com.EldaLio.remote.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Title: 基类 返回结构
 */
public class BaseData<T> implements Serializable {

    /**
     * Gson calls this no-arg constructor and then overwrites only the fields present in the JSON,
     * so a reply missing Msg, Gid, Version or UID keeps "" rather than null.
     */
    public BaseData() {
        Msg = "";
        Gid = "";
        Version = "";
        UID = "";
    }

    @SerializedName("Msg")
    public String Msg;
    @SerializedName("Data")
    public String Data;
    @SerializedName("Code")
    public int Code;
    @SerializedName("Gid")
    public String Gid;
    @SerializedName("Version")
    public String Version;
    /**
     * This field has no SerializedName, so Gson reads and writes it under the key decodeData. The
     * interceptor serialises the whole object, and the converter's adapter reads it back with this
     * field set.
     */
    public String decodeData;
    @SerializedName("UID")
    public String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getGid() {
        return Gid;
    }

    public void setGid(String Gid) {
        this.Gid = Gid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getDecodeData() {
        return decodeData;
    }

    public void setDecodeData(String decodeData) {
        this.decodeData = decodeData;
    }

    @Override
    public String toString() {
        // Prints every field, including decodeData, which carries the processed payload.
        return "BaseData{" +
                "Msg='" + Msg + '\'' +
                ", Data='" + Data + '\'' +
                ", Code=" + Code +
                ", Gid='" + Gid + '\'' +
                ", Version='" + Version + '\'' +
                ", decodeData=" + decodeData +
                ", UID=" + UID +
                '}';
    }
}
