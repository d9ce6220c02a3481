/*
 * Parsed fault-type response with two levels. Each data entry has an id, gzlx_type and a
 * gzlx_lists of sub-types. Both levels carry their own isClicked flag with a setter, so adapters
 * keep selection on these objects. Gson leaves the flag false unless the JSON has a field of that
 * name.
 */
package com.brinevio.sousou.create.entity;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

/**
 * 故障类型：每个大类带一组子类型。isClicked 是界面上的选中状态，不来自服务器。
 */
public class FaultType extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String gzlx_type;
        /**
         * May be null when a category's JSON has no gzlx_lists field.
         */
        private List<GzlxListsBean> gzlx_lists;
        private boolean isClicked;

        public String getId() {
            return id;
        }

        public String getGzlx_type() {
            return gzlx_type;
        }

        public List<GzlxListsBean> getGzlx_lists() {
            return gzlx_lists;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

        /**
         * 子类型，带着所属大类的 id 和名字（搜索结果直接用）
         */
        public static class GzlxListsBean {

            private String gzlx_id;
            private String gzlx_name;
            private String gzlx_type_id;
            private String gzlx_type_name;
            /**
             * This flag is separate from the parent's isClicked. Setting one never changes the
             * other, so only the code calling the setters keeps them in step.
             */
            private boolean isClicked;

            public String getGzlx_id() {
                return gzlx_id;
            }

            public String getGzlx_name() {
                return gzlx_name;
            }

            public String getGzlx_type_id() {
                return gzlx_type_id;
            }

            public String getGzlx_type_name() {
                return gzlx_type_name;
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
