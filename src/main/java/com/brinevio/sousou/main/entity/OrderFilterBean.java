/*
 * Holds the criteria for one order query: a start and end time, area, place, department, group and
 * isParts value, all fixed by the constructor and read back through getters. The only value that
 * can change afterwards is the int from, through setFrom.
 */
package com.brinevio.sousou.main.entity;

/**
 * 工单筛选
 */

public class OrderFilterBean {

    private String mAreaId;
    private String mPlaceId;

    private String departmentId;
    private String groupId;
    private String timeStart;
    private String timeOver;
    /**
     * The constructor never sets from, so it stays 0 until setFrom is called.
     */
    private int from;
    /**
     * The constructor always overwrites this initial value, so passing null leaves isParts null
     * rather than empty.
     */
    private String isParts="";

    public OrderFilterBean(String timeStart,
                           String timeOver,
                           String areaId,
                           String placeId,
                           String departmentId,
                           String groupId,
                           String isParts) {
        this.timeStart = timeStart;
        this.timeOver = timeOver;
        mAreaId = areaId;
        mPlaceId = placeId;
        this.departmentId = departmentId;
        this.groupId = groupId;
        this.isParts=isParts;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeOver() {
        return timeOver;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getFrom() {
        return from;
    }

    /**
     * This is the only setter, so from is the one value a caller can adjust on an existing filter.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public String getIsParts() {
        return isParts;
    }
}
