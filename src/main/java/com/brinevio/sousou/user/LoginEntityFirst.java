package com.brinevio.sousou.user;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * Response of the first login step: which server the account lives on. Only data[0].server_ip is
 * read.
 */
public class LoginEntityFirst extends BaseEntity {

    /**
     * Null if the response has no data field. Only the first entry is used.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Gson fills it by field name, so server_ip must match the JSON key exactly.
     */
    public static class DataBean {
        /**
         * host[:port] of the account's server, used by Api.setBASE_URL.
         */
        private String server_ip;

        public String getServer_ip() {
            return server_ip;
        }

        public void setServer_ip(String server_ip) {
            this.server_ip = server_ip;
        }
    }
}
