/*
 * Models a response whose data is a list of user records, each made of string fields plus a
 * boolean flag. Gson maps every field to the JSON key of the same name, except stateX, whose key
 * is remapped. isSelected carries no annotation, so it is filled from input only when a key with
 * exactly that name appears; otherwise it starts false.
 */
package com.brinevio.sousou.detail.entity;

import com.google.gson.annotations.SerializedName;
import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

public class UserEntity extends BaseEntity {

    /**
     * Null until set or filled from input, and returned without copying.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String username;
        private String bumen;
        private String juese;
        private String client_id;
        private String dh;
        private String fenzu;
        /**
         * Gson reads and writes this field under the key "state" rather than its Java name.
         * Renaming stateX leaves the wire format unchanged, but removing the annotation would
         * change it.
         */
        @SerializedName("state")
        private String stateX;
        private String state_name;
        private String fenzu_name;
        private String juese_name;
        /**
         * A primitive boolean, so it is false unless set. Its accessors are isSelected and
         * setSelected, following the boolean naming convention rather than repeating the field's
         * "is" prefix.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getJuese() {
            return juese;
        }

        public void setJuese(String juese) {
            this.juese = juese;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getDh() {
            return dh;
        }

        public void setDh(String dh) {
            this.dh = dh;
        }

        public String getFenzu() {
            return fenzu;
        }

        public void setFenzu(String fenzu) {
            this.fenzu = fenzu;
        }

        public String getStateX() {
            return stateX;
        }

        public void setStateX(String stateX) {
            this.stateX = stateX;
        }

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getFenzu_name() {
            return fenzu_name;
        }

        public void setFenzu_name(String fenzu_name) {
            this.fenzu_name = fenzu_name;
        }

        public String getJuese_name() {
            return juese_name;
        }

        public void setJuese_name(String juese_name) {
            this.juese_name = juese_name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
