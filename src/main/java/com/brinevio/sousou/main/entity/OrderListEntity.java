/*
 * Models an order-list response: it extends BaseEntity and carries a list of DataBean rows, each a
 * plain holder of String fields with getter and setter pairs. Nothing here parses, converts or
 * checks values, so times, codes and names all stay as strings exactly as they were set.
 */
package com.brinevio.sousou.main.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

public class OrderListEntity extends BaseEntity {

    /**
     * The list stays null until setData is called, and the getter hands back that same list
     * instead of a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row; every field is a String, and no setter touches any field but its own.
     */
    public static class DataBean {
        /**
         * orderid and id are separate fields, and neither is derived from the other.
         */
        private String orderid;
        /**
         * appointment_time and create_time are plain strings, so callers must parse them
         * themselves before comparing or sorting.
         */
        private String appointment_time;
        /**
         * vtime and vtime_all are stored independently; setting one leaves the other unchanged.
         */
        private String vtime;
        private String vtime_all;
        private String yuanyin;
        private String weixiuyuan;
        private String gzlx;
        private String didian;
        private String quyu;
        /**
         * rlevel, wxzt and gzlx_type each have a matching field with a _name suffix further down,
         * and the class keeps each pair independent, so updating the code does not update the
         * name.
         */
        private String rlevel;
        private String wxzt;
        /**
         * gzlx_type is a field distinct from gzlx; each has its own getter and setter pair.
         */
        private String gzlx_type;
        private String id;
        private String create_time;
        private String bumen;
        private String baoxiu;
        private String rlevel_name;
        private String wxzt_name;
        private String gzlx_type_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWeixiuyuan() {
            return weixiuyuan;
        }

        public void setWeixiuyuan(String weixiuyuan) {
            this.weixiuyuan = weixiuyuan;
        }

        public String getYuanyin() {
            return yuanyin;
        }

        public void setYuanyin(String yuanyin) {
            this.yuanyin = yuanyin;
        }

        public String getDidian() {
            return didian;
        }

        public void setDidian(String didian) {
            this.didian = didian;
        }

        public String getQuyu() {
            return quyu;
        }

        public void setQuyu(String quyu) {
            this.quyu = quyu;
        }

        public String getBumen() {
            return bumen;
        }

        public void setBumen(String bumen) {
            this.bumen = bumen;
        }

        public String getBaoxiu() {
            return baoxiu;
        }

        public void setBaoxiu(String baoxiu) {
            this.baoxiu = baoxiu;
        }

        public String getRlevel() {
            return rlevel;
        }

        public void setRlevel(String rlevel) {
            this.rlevel = rlevel;
        }

        public String getWxzt() {
            return wxzt;
        }

        public void setWxzt(String wxzt) {
            this.wxzt = wxzt;
        }

        public String getGzlx_type() {
            return gzlx_type;
        }

        public void setGzlx_type(String gzlx_type) {
            this.gzlx_type = gzlx_type;
        }

        public String getGzlx() {
            return gzlx;
        }

        public void setGzlx(String gzlx) {
            this.gzlx = gzlx;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getVtime() {
            return vtime;
        }

        public void setVtime(String vtime) {
            this.vtime = vtime;
        }

        public String getVtime_all() {
            return vtime_all;
        }

        public void setVtime_all(String vtime_all) {
            this.vtime_all = vtime_all;
        }

        /**
         * Set separately from rlevel; nothing keeps the two consistent.
         */
        public String getRlevel_name() {
            return rlevel_name;
        }

        public void setRlevel_name(String rlevel_name) {
            this.rlevel_name = rlevel_name;
        }

        /**
         * Set separately from wxzt; nothing keeps the two consistent.
         */
        public String getWxzt_name() {
            return wxzt_name;
        }

        public void setWxzt_name(String wxzt_name) {
            this.wxzt_name = wxzt_name;
        }

        /**
         * Set separately from gzlx_type; nothing keeps the two consistent.
         */
        public String getGzlx_type_name() {
            return gzlx_type_name;
        }

        public void setGzlx_type_name(String gzlx_type_name) {
            this.gzlx_type_name = gzlx_type_name;
        }
    }
}
