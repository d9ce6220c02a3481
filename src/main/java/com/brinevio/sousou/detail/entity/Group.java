/*
 * Parsed group response used when dispatching. Each DataBean pairs an id with a fenzu value,
 * filled only by parsing.
 */
package com.brinevio.sousou.detail.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 派工时的分组列表
 */
public class Group extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String fenzu;

        public String getId() {
            return id;
        }

        public String getFenzu() {
            return fenzu;
        }
    }
}
