/*
 * A display name paired with a public clicked flag that callers read and toggle directly.
 */
package com.brinevio.sousou.main.entity;

public class OrderListFilterBean {

    public String name;
    public boolean isClicked;

    public OrderListFilterBean(String name, boolean isClicked) {
        this.name = name;
        this.isClicked = isClicked;
    }
}
