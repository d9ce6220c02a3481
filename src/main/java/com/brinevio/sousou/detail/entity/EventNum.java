/*
 * Wraps one public, mutable int so a count can be passed around as an object.
 */
package com.brinevio.sousou.detail.entity;

public class EventNum {
    public int num;

    public EventNum(int num) {
        this.num = num;
    }
}
