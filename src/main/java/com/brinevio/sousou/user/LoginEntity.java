/*
 * Models the response to the second login request; LoginActivity reads returncode and returnmsg
 * from it, which come from BaseEntity. On success, LoginActivity uses only the first DataBean row
 * and saves eight of its values to HDPreference. The row's values are all Strings except qx, which
 * is a list of strings.
 */
package com.brinevio.sousou.user;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

public class LoginEntity extends BaseEntity {

    /**
     * LoginActivity reads only index 0 of this list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Saved under DUTY; juese_id is a separate field and is not saved with it.
         */
        private String juese;
        /**
         * Saved under USER_ID.
         */
        private String user_id;
        private String fenzu_id;
        private String fenzu_content;
        private String fenzu_name;
        private String binding_ads;
        /**
         * Saved under PHONE.
         */
        private String dh;
        /**
         * bumen is saved under DEPARTMENT_ID and bumen_name under DEPARTMENT, so the two keys come
         * from different fields.
         */
        private String bumen;
        private String mechanism;
        private String mechanismid;
        /**
         * username, not en_username, is the value saved under USER_NAME.
         */
        private String username;
        private String en_username;
        private String bumen_name;
        /**
         * Saved under WORK_STATE.
         */
        private String state_name;
        private String juese_id;
        /**
         * This is the only list field; it is flattened to one string with toString before being
         * saved under PERMISSION.
         */
        private List<String> qx;

        public String getJuese() {
            return juese;
        }

        public void setJuese(String juese) {
            this.juese = juese;
        }

        public String getJuese_id() {
            return juese_id;
        }

        public void setJuese_id(String juese_id) {
            this.juese_id = juese_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFenzu_id() {
            return fenzu_id;
        }

        public void setFenzu_id(String fenzu_id) {
            this.fenzu_id = fenzu_id;
        }

        public String getFenzu_content() {
            return fenzu_content;
        }

        public void setFenzu_content(String fenzu_content) {
            this.fenzu_content = fenzu_content;
        }

        public String getFenzu_name() {
            return fenzu_name;
        }

        public void setFenzu_name(String fenzu_name) {
            this.fenzu_name = fenzu_name;
        }

        public String getBinding_ads() {
            return binding_ads;
        }

        public void setBinding_ads(String binding_ads) {
            this.binding_ads = binding_ads;
        }

        public String getDh() {
            return dh;
        }

        public void setDh(String dh) {
            this.dh = dh;
        }

        public String getMechanism() {
            return mechanism;
        }

        public void setMechanism(String mechanism) {
            this.mechanism = mechanism;
        }

        public String getMechanismid() {
            return mechanismid;
        }

        public void setMechanismid(String mechanismid) {
            this.mechanismid = mechanismid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getBumen() {
            return bumen;
        }

        public void setBumen(String bumen) {
            this.bumen = bumen;
        }

        public String getEn_username() {
            return en_username;
        }

        public void setEn_username(String en_username) {
            this.en_username = en_username;
        }

        /**
         * Returns the held list itself, so changes made through it also change this object.
         */
        public List<String> getQx() {
            return qx;
        }

        public void setQx(List<String> qx) {
            this.qx = qx;
        }

        public String getBumen_name() {
            return bumen_name;
        }

        public void setBumen_name(String bumen_name) {
            this.bumen_name = bumen_name;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }
    }
}
