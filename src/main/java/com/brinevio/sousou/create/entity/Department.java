/*
 * Parsed department response. Each DataBean pairs an id with a bumen value and has only getters,
 * so its values come from JSON parsing.
 */
package com.brinevio.sousou.create.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 部门列表
 */
public class Department extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String bumen;

        public String getId() {
            return id;
        }

        public String getBumen() {
            return bumen;
        }
    }
}
