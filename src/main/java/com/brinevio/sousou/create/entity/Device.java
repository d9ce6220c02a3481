/*
 * Parsed device response. Each DataBean holds an id and sb_name. data stays null when the response
 * has no such field.
 */
package com.brinevio.sousou.create.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 某个位置下的设备列表
 */
public class Device extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String sb_name;

        public String getId() {
            return id;
        }

        public String getSb_name() {
            return sb_name;
        }
    }
}
