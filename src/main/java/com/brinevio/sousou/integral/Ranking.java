/*
 * Response entity for the ranking list. It holds BaseEntity fields, such as the return code read
 * by RankingActivity, plus a data list with one DataBean per ranked person for RankingAdapter to
 * show.
 */
package com.brinevio.sousou.integral;

import com.brinevio.sousou.base.BaseEntity;

import java.util.List;

public class Ranking extends BaseEntity {
    private List<DataBean> data;


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ranking row. RankingAdapter shows the numeric fields through String.valueOf and the two
     * rate strings exactly as given, with no parsing.
     */
    public static class DataBean {
        /**
         * RankingAdapter compares this with the logged-in user's stored id to colour that user's
         * name.
         */
        private String id;
        /**
         * 序号
         */
        private int xuhao;
        /**
         * 姓名
         */
        private String username;
        /**
         * 维修量
         */
        private int weixiuliang;
        private int youping;
        /**
         * 工时
         */
        private double working_hours;
        /**
         * 工单积分
         */
        private int working_score;
        private String wanchenglv;
        /**
         * 返修率
         */
        private String fanxiulv;
        /**
         * Starts false for every new object. RankingAdapter's row click sets it true for the
         * tapped row and false for all others, and convert uses it to expand the detail area.
         */
        private boolean isClicked;  //标记是否是点击状态
        /**
         * Shown in the row wrapped in square brackets.
         */
        private String fenzu_name;
        public String getFenzu_name() {
            return fenzu_name;
        }

        public void setFenzu_name(String fenzu_name) {
            this.fenzu_name = fenzu_name;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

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

        public int getXuhao() {
            return xuhao;
        }

        public void setXuhao(int xuhao) {
            this.xuhao = xuhao;
        }

        public int getWeixiuliang() {
            return weixiuliang;
        }

        public void setWeixiuliang(int weixiuliang) {
            this.weixiuliang = weixiuliang;
        }

        public int getYouping() {
            return youping;
        }

        public void setYouping(int youping) {
            this.youping = youping;
        }

        public double getWorking_hours() {
            return working_hours;
        }

        public void setWorking_hours(double working_hours) {
            this.working_hours = working_hours;
        }

        public int getWorking_score() {
            return working_score;
        }

        public void setWorking_score(int working_score) {
            this.working_score = working_score;
        }

        public String getWanchenglv() {
            return wanchenglv;
        }

        public void setWanchenglv(String wanchenglv) {
            this.wanchenglv = wanchenglv;
        }


        public String getFanxiulv() {
            return fanxiulv;
        }

        public void setFanxiulv(String fanxiulv) {
            this.fanxiulv = fanxiulv;
        }
    }
}
