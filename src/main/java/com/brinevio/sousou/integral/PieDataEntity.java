/*
 * Data for one pie slice, with all three values fixed at construction. Only value and color can be
 * read through this class.
 */
package com.brinevio.sousou.integral;

/**
 * 饼图的一块：名字、数值（按占总数的比例画）和颜色
 */
public class PieDataEntity {

    private String name;
    private float value;
    private int color;

    public PieDataEntity(String name, float value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
