/*
 * A server response listing DataBean entries, each with its own nested list of DidianListsBean
 * entries. Both levels carry an isClicked flag, so a picker can mark the chosen entry at each
 * level directly on the parsed objects.
 */
package com.brinevio.sousou.create.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

public class Location extends BaseEntity {


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the outer list, identified by id, holding quyu, mechanismid and the nested
     * didian_lists.
     */
    public static class DataBean {

        private String id;
        private String quyu;
        private String mechanismid;
        private List<DidianListsBean> didian_lists;
        /**
         * A UI selection flag kept on the data object itself, starting false; getters and setters
         * follow the boolean naming convention, isClicked() and setClicked().
         */
        private boolean isClicked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuyu() {
            return quyu;
        }

        public void setQuyu(String quyu) {
            this.quyu = quyu;
        }

        public String getMechanismid() {
            return mechanismid;
        }

        public void setMechanismid(String mechanismid) {
            this.mechanismid = mechanismid;
        }

        public List<DidianListsBean> getDidian_lists() {
            return didian_lists;
        }

        public void setDidian_lists(List<DidianListsBean> didian_lists) {
            this.didian_lists = didian_lists;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

        /**
         * An entry of the nested list; it carries its own quyu_id beside didian_id and
         * didian_name.
         */
        public static class DidianListsBean {

            private String didian_id;
            private String didian_name;
            private String quyu_id;
            /**
             * A selection flag held separately from the outer DataBean flag, so the two levels are
             * marked independently.
             */
            private boolean isClicked;

            public String getDidian_id() {
                return didian_id;
            }

            public void setDidian_id(String didian_id) {
                this.didian_id = didian_id;
            }

            public String getQuyu_id() {
                return quyu_id;
            }

            public void setQuyu_id(String quyu_id) {
                this.quyu_id = quyu_id;
            }

            public String getDidian_name() {
                return didian_name;
            }

            public void setDidian_name(String didian_name) {
                this.didian_name = didian_name;
            }

            public boolean isClicked() {
                return isClicked;
            }

            public void setClicked(boolean clicked) {
                isClicked = clicked;
            }
        }
    }
}
