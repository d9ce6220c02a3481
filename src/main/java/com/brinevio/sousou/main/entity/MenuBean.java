/*
 * Side-menu entry with id, name, icon resource id and a starting selected flag. All four are set
 * once in the constructor.
 */
package com.brinevio.sousou.main.entity;

/**
 * 侧边菜单项：id 0-3 对应 MainActivity.setMenuClick
 */
public class MenuBean {

    private int id;
    private String name;
    private int iconId;
    private boolean isClicked;

    public MenuBean(int id, String name, int iconId, boolean isClicked) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
        this.isClicked = isClicked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
