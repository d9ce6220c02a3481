/*
 * Event object carrying one int type, set once at construction.
 */
package com.brinevio.sousou.main.entity;

/**
 * 刷新工单列表的事件，所有注册的 OrderFragment 收到后从第一页重新加载
 */
public class RefreshData {

    private int type;

    public RefreshData(int type) {
        this.type = type;
    }
}
