/*
 * Models a response whose data is a list of records, each holding flat string fields plus nested
 * lists of parts, files, log entries and buttons. OrderDetail adds only that list on top of
 * BaseEntity. Each DataBean is filled through its setters or, where a reflective mapper such as
 * Gson is used, by matching field names to keys. PeiJianBean and LogBean implement Parcelable, so
 * each must keep its Parcel constructor reading strings in exactly the order writeToParcel writes
 * them. FileBean and ButtonData are plain holders with no parceling support.
 */
package com.brinevio.sousou.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinevio.sousou.base.BaseEntity;
import com.brinevio.sousou.create.entity.FaultTypeSelect;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends BaseEntity {

    /**
     * Stays null until setData is called or the field is filled from input; nothing substitutes an
     * empty list.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes made through it show up in this entity.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the data list. Every scalar field is a String, so numeric and time values
     * arrive and stay as text, and any parsing is left to the caller. A value missing from the
     * input leaves its field null rather than empty.
     */
    public static class DataBean {

        /**
         * id and orderid are separate strings, and nothing in this class links or checks them
         * against each other.
         */
        private String id;
        private String orderid;
        private String weixiuyuan;
        private String weixiuyuan_ids;
        private String didian;
        private String quyu;
        private String bumen;
        private String beizhu;
        private String baoxiu;
        private String rlevel;
        private String wxzt;
        private String gzlx_type;
        private String gzlx;
        private String create_time;
        /**
         * Several fields come in pairs, such as appointment_time and appointment_time_name or
         * rlevel and rlevel_name. The class stores each independently and derives neither from the
         * other, so updating one through its setter leaves its partner unchanged.
         */
        private String appointment_time;
        private String appointment_time_name;
        /**
         * gz_file_ids and wc_file_ids hold file references as single strings, while the typed
         * lists further down hold the same kinds of files split by prefix and by type. This class
         * never reconciles the two forms.
         */
        private String gz_file_ids;
        private String wc_file_ids;
        private String end_time;
        private String collection;
        private String collection_note;
        private String bh_beizhu;
        private String gongzuomiaoshu;
        private String youping;
        private String pj_time;
        private String pingjia_beizhu;
        private String zhuangtai;
        private String fuyouping;
        /**
         * vtime and vtime_all are plain strings; no unit or format is enforced here.
         */
        private String vtime;
        private String vtime_all;
        private String pj_name;
        private String rlevel_name;
        private String wxzt_name;
        private String gzlx_type_name;
        private String collection_name;
        private String end_time_name;
        private String yuanyin;
        private String pj_time_name;
        private String pg_time_name;
        private String youping_name;
        private String jiedan_time_name;
        /**
         * faulttype_info, peijian_con and log use the concrete ArrayList type, so their setters
         * accept only ArrayList instances and their getters return that same list object.
         */
        private ArrayList<FaultTypeSelect> faulttype_info;
        private ArrayList<PeiJianBean> peijian_con;
        /**
         * Six FileBean lists split files by a gz_ or wc_ prefix and by jpg, mp3 or mp4 kind. For
         * example, a record with two gz_ jpg files and no wc_ files has gz_file_jpg_arr of size 2,
         * while wc_file_jpg_arr is whatever the input supplied, either empty or null.
         */
        private List<FileBean> gz_file_mp3_arr;
        private List<FileBean> gz_file_jpg_arr;
        private List<FileBean> gz_file_mp4_arr;
        private List<FileBean> wc_file_jpg_arr;
        private List<FileBean> wc_file_mp3_arr;
        private List<FileBean> wc_file_mp4_arr;
        private ArrayList<LogBean> log;
        /**
         * Each ButtonData pairs a label with an int id, and the list keeps the order it was given
         * in.
         */
        private List<ButtonData> button_arr;

        /**
         * Accessors are not declared in field order. Each getter returns the stored value or
         * reference directly, with no copy and no default, and each setter overwrites its field
         * without validation.
         */
        public String getAppointment_time_name() {
            return appointment_time_name;
        }

        public String getWeixiuyuan_ids() {
            return weixiuyuan_ids;
        }

        public void setWeixiuyuan_ids(String weixiuyuan_ids) {
            this.weixiuyuan_ids = weixiuyuan_ids;
        }

        public void setAppointment_time_name(String appointment_time_name) {
            this.appointment_time_name = appointment_time_name;
        }

        /**
         * Returns the live list, so adding or removing buttons through it changes this record.
         */
        public List<ButtonData> getButton_arr() {
            return button_arr;
        }

        public void setButton_arr(List<ButtonData> button_arr) {
            this.button_arr = button_arr;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }

        public ArrayList<FaultTypeSelect> getFaulttype_info() {
            return faulttype_info;
        }

        public void setFaulttype_info(ArrayList<FaultTypeSelect> faulttype_info) {
            this.faulttype_info = faulttype_info;
        }

        public String getJiedan_time_name() {
            return jiedan_time_name;
        }

        public void setJiedan_time_name(String jiedan_time_name) {
            this.jiedan_time_name = jiedan_time_name;
        }

        public String getPj_name() {
            return pj_name;
        }

        public void setPj_name(String pj_name) {
            this.pj_name = pj_name;
        }

        public String getPg_time_name() {
            return pg_time_name;
        }

        public void setPg_time_name(String pg_time_name) {
            this.pg_time_name = pg_time_name;
        }

        public String getCollection_name() {
            return collection_name;
        }

        public void setCollection_name(String collection_name) {
            this.collection_name = collection_name;
        }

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

        public String getGz_file_ids() {
            return gz_file_ids;
        }

        public void setGz_file_ids(String gz_file_ids) {
            this.gz_file_ids = gz_file_ids;
        }

        public String getWc_file_ids() {
            return wc_file_ids;
        }

        public void setWc_file_ids(String wc_file_ids) {
            this.wc_file_ids = wc_file_ids;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getCollection_note() {
            return collection_note;
        }

        public void setCollection_note(String collection_note) {
            this.collection_note = collection_note;
        }

        public String getBh_beizhu() {
            return bh_beizhu;
        }

        public void setBh_beizhu(String bh_beizhu) {
            this.bh_beizhu = bh_beizhu;
        }

        public String getGongzuomiaoshu() {
            return gongzuomiaoshu;
        }

        public void setGongzuomiaoshu(String gongzuomiaoshu) {
            this.gongzuomiaoshu = gongzuomiaoshu;
        }

        public String getYouping() {
            return youping;
        }

        public void setYouping(String youping) {
            this.youping = youping;
        }

        public String getYouping_name() {
            return youping_name;
        }

        public void setYouping_name(String youping_name) {
            this.youping_name = youping_name;
        }

        public String getPj_time() {
            return pj_time;
        }

        public void setPj_time(String pj_time) {
            this.pj_time = pj_time;
        }

        public String getPingjia_beizhu() {
            return pingjia_beizhu;
        }

        public void setPingjia_beizhu(String pingjia_beizhu) {
            this.pingjia_beizhu = pingjia_beizhu;
        }

        public String getZhuangtai() {
            return zhuangtai;
        }

        public void setZhuangtai(String zhuangtai) {
            this.zhuangtai = zhuangtai;
        }

        public String getFuyouping() {
            return fuyouping;
        }

        public void setFuyouping(String fuyouping) {
            this.fuyouping = fuyouping;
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

        public String getRlevel_name() {
            return rlevel_name;
        }

        public void setRlevel_name(String rlevel_name) {
            this.rlevel_name = rlevel_name;
        }

        public String getWxzt_name() {
            return wxzt_name;
        }

        public void setWxzt_name(String wxzt_name) {
            this.wxzt_name = wxzt_name;
        }

        public String getGzlx_type_name() {
            return gzlx_type_name;
        }

        public void setGzlx_type_name(String gzlx_type_name) {
            this.gzlx_type_name = gzlx_type_name;
        }

        public String getEnd_time_name() {
            return end_time_name;
        }

        public void setEnd_time_name(String end_time_name) {
            this.end_time_name = end_time_name;
        }

        public String getPj_time_name() {
            return pj_time_name;
        }

        public void setPj_time_name(String pj_time_name) {
            this.pj_time_name = pj_time_name;
        }

        /**
         * Because PeiJianBean is Parcelable, this ArrayList can be written to a Parcel as a typed
         * list; a null value stays null.
         */
        public ArrayList<PeiJianBean> getPeijian_con() {
            return peijian_con;
        }

        public void setPeijian_con(ArrayList<PeiJianBean> peijian_con) {
            this.peijian_con = peijian_con;
        }

        /**
         * The six file-list accessors that follow share one rule: they expose the stored list
         * object, which may be null when the input had no such list.
         */
        public List<FileBean> getGz_file_jpg_arr() {
            return gz_file_jpg_arr;
        }

        public void setGz_file_jpg_arr(List<FileBean> gz_file_jpg_arr) {
            this.gz_file_jpg_arr = gz_file_jpg_arr;
        }

        public List<FileBean> getGz_file_mp3_arr() {
            return gz_file_mp3_arr;
        }

        public void setGz_file_mp3_arr(List<FileBean> gz_file_mp3_arr) {
            this.gz_file_mp3_arr = gz_file_mp3_arr;
        }

        public List<FileBean> getGz_file_mp4_arr() {
            return gz_file_mp4_arr;
        }

        public void setGz_file_mp4_arr(List<FileBean> gz_file_mp4_arr) {
            this.gz_file_mp4_arr = gz_file_mp4_arr;
        }

        public List<FileBean> getWc_file_jpg_arr() {
            return wc_file_jpg_arr;
        }

        public void setWc_file_jpg_arr(List<FileBean> wc_file_jpg_arr) {
            this.wc_file_jpg_arr = wc_file_jpg_arr;
        }

        public List<FileBean> getWc_file_mp3_arr() {
            return wc_file_mp3_arr;
        }

        public void setWc_file_mp3_arr(List<FileBean> wc_file_mp3_arr) {
            this.wc_file_mp3_arr = wc_file_mp3_arr;
        }

        public List<FileBean> getWc_file_mp4_arr() {
            return wc_file_mp4_arr;
        }

        public void setWc_file_mp4_arr(List<FileBean> wc_file_mp4_arr) {
            this.wc_file_mp4_arr = wc_file_mp4_arr;
        }

        /**
         * Since LogBean is Parcelable, the whole list can go through a Parcel; the entries come
         * back in the same order.
         */
        public ArrayList<LogBean> getLog() {
            return log;
        }

        public void setLog(ArrayList<LogBean> log) {
            this.log = log;
        }

        /**
         * A part entry that can pass through Android parceling. It is written and read as six
         * consecutive strings, and null fields are allowed because Parcel.writeString and
         * readString carry null through.
         */
        public static class PeiJianBean implements Parcelable {

            private String id;
            private String proname;
            private String product_num;
            private String xinghao;
            /**
             * danjia and product_num are kept as text, so any arithmetic on them needs parsing
             * first, and that parsing fails on null or non-numeric values.
             */
            private String danjia;
            private String pjdw;

            /**
             * Reads the six strings in the same order writeToParcel writes them: id, proname,
             * product_num, xinghao, danjia, pjdw. A new field must be appended at the same
             * position in both methods, or every later field shifts into the wrong slot.
             */
            protected PeiJianBean(Parcel in) {
                id            = in.readString();
                proname       = in.readString();
                product_num   = in.readString();
                xinghao       = in.readString();
                danjia        = in.readString();
                pjdw          = in.readString();
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProname() {
                return proname;
            }

            public void setProname(String proname) {
                this.proname = proname;
            }

            public String getProduct_num() {
                return product_num;
            }

            public void setProduct_num(String product_num) {
                this.product_num = product_num;
            }

            public String getXinghao() {
                return xinghao;
            }

            public void setXinghao(String xinghao) {
                this.xinghao = xinghao;
            }

            public String getDanjia() {
                return danjia;
            }

            public void setDanjia(String danjia) {
                this.danjia = danjia;
            }

            public String getPjdw() {
                return pjdw;
            }

            public void setPjdw(String pjdw) {
                this.pjdw = pjdw;
            }

            /**
             * Returns 0 because the bean holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order must mirror the Parcel constructor. If product_num "2" were written
             * after xinghao "A1" while the constructor still read product_num first, the rebuilt
             * bean would hold product_num "A1" and xinghao "2", and no error would be raised.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(proname);
                dest.writeString(product_num);
                dest.writeString(xinghao);
                dest.writeString(danjia);
                dest.writeString(pjdw);
            }

            /**
             * Android looks up this static field by the exact name CREATOR when unparceling.
             * createFromParcel delegates to the Parcel constructor, so it stays in step with
             * writeToParcel.
             */
            public static final Creator<PeiJianBean> CREATOR = new Creator<PeiJianBean>() {
                @Override
                public PeiJianBean createFromParcel(Parcel in) {
                    return new PeiJianBean(in);
                }

                // Used when a Parcel holds an array of these beans; it only allocates the array,
                // leaving every slot null until filled.
                @Override
                public PeiJianBean[] newArray(int size) {
                    return new PeiJianBean[size];
                }
            };
        }

        /**
         * file_type is stored as given and is independent of which of the six lists the bean sits
         * in; nothing here checks that the two agree.
         */
        public static class FileBean {

            private String file_path;
            private String thumb_pic;
            private String file_type;

            public String getFile_path() {
                return file_path;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
            }

            public String getThumb_pic() {
                return thumb_pic;
            }

            public void setThumb_pic(String thumb_pic) {
                this.thumb_pic = thumb_pic;
            }

            public String getFile_type() {
                return file_type;
            }

            public void setFile_type(String file_type) {
                this.file_type = file_type;
            }
        }

        /**
         * One log line, held as two time strings and a content string and parceled as those three
         * strings in that order.
         */
        public static class LogBean implements Parcelable {

            private String time_name_d;
            private String time_name_h;
            private String content;

            /**
             * Must read time_name_d, time_name_h and content in the order writeToParcel writes
             * them. Swapping the first two reads would silently exchange the two time strings
             * without raising any error.
             */
            protected LogBean(Parcel in) {
                time_name_d = in.readString();
                time_name_h = in.readString();
                content     = in.readString();
            }

            public String getTime_name_d() {
                return time_name_d;
            }

            public void setTime_name_d(String time_name_d) {
                this.time_name_d = time_name_d;
            }

            public String getTime_name_h() {
                return time_name_h;
            }

            public void setTime_name_h(String time_name_h) {
                this.time_name_h = time_name_h;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Zero, since no file descriptors are included.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(time_name_d);
                dest.writeString(time_name_h);
                dest.writeString(content);
            }

            /**
             * Rebuilds each entry through the Parcel constructor, while newArray only allocates an
             * empty array of the requested size.
             */
            public static final Creator<LogBean> CREATOR = new Creator<LogBean>() {
                @Override
                public LogBean createFromParcel(Parcel in) {
                    return new LogBean(in);
                }

                @Override
                public LogBean[] newArray(int size) {
                    return new LogBean[size];
                }
            };
        }

        /**
         * A button label and its numeric id; unlike the part and log types, it has no parceling.
         */
        public static class ButtonData {

            private String word;
            /**
             * A primitive int, so a value missing from the input stays 0 rather than null, and a
             * real id of 0 cannot be told apart from an absent one.
             */
            private int button_id;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public int getButton_id() {
                return button_id;
            }

            public void setButton_id(int button_id) {
                this.button_id = button_id;
            }
        }
    }
}
