/*
 * Option for the pop-up lists. id and name are fixed at construction, and only isClicked changes
 * afterwards, through its setter.
 */
package com.brinevio.sousou.detail.entity;

/**
 * 弹窗里的一个选项：id、显示的名字和是否选中
 */
public class FilterBean {

    private String id;
    private String name;
    private boolean isClicked;

    /**
     * Leaves isClicked false. Use the three-argument constructor to create an option that starts
     * selected.
     */
    public FilterBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterBean(String id, String name, boolean clicked) {
        this.id = id;
        this.name = name;
        this.isClicked = clicked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
