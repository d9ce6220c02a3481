/*
 * Parsed parts response. In DataEntity every field except have_num comes from the response and is
 * read-only. have_num is set after parsing and goes with the entry to the next screen.
 */
package com.brinevio.sousou.detail.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 配件列表。DataEntity 也作为粘性事件从选择配件页传给添加配件页。
 */
public class PartsEntity extends BaseEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 型号、单价和库存按文本保存，界面直接显示，用时再转数字
     */
    public static class DataEntity {

        private String id;
        private String proname;
        private String xinghao;
        private String danjia;
        private String kucun;
        private String pjdw;
        //本工单已选的数量
        private int have_num;

        public String getId() {
            return id;
        }

        public String getProname() {
            return proname;
        }

        public String getXinghao() {
            return xinghao;
        }

        public String getDanjia() {
            return danjia;
        }

        public String getKucun() {
            return kucun;
        }

        public String getPjdw() {
            return pjdw;
        }

        public int getHave_num() {
            return have_num;
        }

        public void setHave_num(int have_num) {
            this.have_num = have_num;
        }
    }
}
