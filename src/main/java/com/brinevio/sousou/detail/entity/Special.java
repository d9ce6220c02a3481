/*
 * Parsed special-order-type response. Each DataBean holds an id and a collection value, filled
 * only by parsing.
 */
package com.brinevio.sousou.detail.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 特殊工单类型列表
 */
public class Special extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String collection;

        public String getId() {
            return id;
        }

        public String getCollection() {
            return collection;
        }
    }
}
