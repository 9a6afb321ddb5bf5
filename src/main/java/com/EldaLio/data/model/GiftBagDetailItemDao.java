package com.EldaLio.data.model;

/**
 * One "key=value" line of a gift bag's contents.
 */
public class GiftBagDetailItemDao {
    private String key;
    private String value;

    public GiftBagDetailItemDao(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
