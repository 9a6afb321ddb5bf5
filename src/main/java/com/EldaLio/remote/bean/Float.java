/*
 * Holds floating-menu settings: a menu count, a show flag and the FloatData list under key menu.
 * The field initializers give 2, true and an empty list. Because Gson builds the object through
 * the implicit no-arg constructor, keys missing from the JSON keep these defaults.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Inside com.EldaLio.remote.bean this class shadows java.lang.Float, so code in this package that
 * names Float gets this type unless it writes java.lang.Float.
 */
public class Float implements Serializable {
	@SerializedName("menuMum")
    int  menuMum = 2;

    public List<FloatData> getMenuList() {
        return menu;
    }

    public void setMenuList(List<FloatData> menuList) {
        this.menu = menuList;
    }

    @SerializedName("isShow")
    boolean isShow = true;


    /**
     * getIsShow and isShow read the same field, just as setIsShow and setShow both write it.
     */
    public boolean getIsShow(){
        return isShow;
    }


    @SerializedName("menu")
    List<FloatData> menu = new ArrayList<>();

    public boolean isShow() {
        return isShow;
    }

    public int getMenuMum() {
        return menuMum;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setMenuMum(int menuMum) {
        this.menuMum = menuMum;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "Float{" +
                "menuMum=" + menuMum +
                ", isShow=" + isShow +
                ", menuList=" + menu +
                '}';
    }

}
