/*
 * Parsed storeroom response. Each DataBean pairs an id with a kufang value, and both are
 * read-only.
 */
package com.brinevio.sousou.detail.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 库房列表
 */
public class RoomEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String kufang;

        public String getId() {
            return id;
        }

        public String getKufang() {
            return kufang;
        }
    }
}
