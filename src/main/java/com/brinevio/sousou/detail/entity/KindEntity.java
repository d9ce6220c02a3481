/*
 * Parsed category response. Each DataEntity pairs an id with a type value and has only getters.
 */
package com.brinevio.sousou.detail.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 配件类别列表
 */
public class KindEntity extends BaseEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
