/*
 * Pairs a part id with a chosen count. key is fixed, and setValue changes the count of the same
 * part in place.
 */
package com.brinevio.sousou.detail.entity;

/**
 * 一种配件和选的数量，用 Gson 转成 peijian_json 里的 {"key":配件id,"value":数量}
 */
public class SaveParts {

    private String key;
    private int value;

    public SaveParts(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
