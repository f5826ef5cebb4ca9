/*
 * Holds one page of system notices as plain state: three page counters and a list of ResultBean
 * entries, each carrying the fields of a single notice. No method computes or checks anything.
 * Every getter returns exactly what its setter last stored, and any field never set keeps its Java
 * default of 0, 0L or null.
 */
package com.app.synjones.entity;

import java.util.List;

public class SystemNoticeEntity {

    /**
     * The three counters are stored independently and nothing here derives totalPage from
     * totalResult and showCount. A totalResult of 25 with a showCount of 10 leaves totalPage at
     * whatever was set, or at 0 if it was never set.
     */
    private int totalResult;
    private int showCount;
    private int totalPage;
    /**
     * Null until setResult runs, so callers must check for null before iterating. setResult and
     * getResult pass the same List reference, so a change made through either one is seen by this
     * object.
     */
    private List<ResultBean> result;

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One notice entry. Its numeric fields default to 0 and its text fields to null when they are
     * never set, and no setter validates or trims its input.
     */
    public static class ResultBean {
        private int info_sys_id;
        private String info_sys_userid;
        private String info_sys_school;
        private String info_sys_title;
        private String info_sys_go_url;
        private int info_sys_status;
        /**
         * Held as a raw long with no unit conversion or formatting here; any display form must be
         * built by the caller.
         */
        private long info_sys_time;
        private String info_sys_banner;
        private int info_sys_range;
        private String info_sys_content;

        public int getInfo_sys_id() {
            return info_sys_id;
        }

        public void setInfo_sys_id(int info_sys_id) {
            this.info_sys_id = info_sys_id;
        }

        public String getInfo_sys_userid() {
            return info_sys_userid;
        }

        public void setInfo_sys_userid(String info_sys_userid) {
            this.info_sys_userid = info_sys_userid;
        }

        public String getInfo_sys_school() {
            return info_sys_school;
        }

        public void setInfo_sys_school(String info_sys_school) {
            this.info_sys_school = info_sys_school;
        }

        public String getInfo_sys_title() {
            return info_sys_title;
        }

        public void setInfo_sys_title(String info_sys_title) {
            this.info_sys_title = info_sys_title;
        }

        public String getInfo_sys_go_url() {
            return info_sys_go_url;
        }

        public void setInfo_sys_go_url(String info_sys_go_url) {
            this.info_sys_go_url = info_sys_go_url;
        }

        public int getInfo_sys_status() {
            return info_sys_status;
        }

        public void setInfo_sys_status(int info_sys_status) {
            this.info_sys_status = info_sys_status;
        }

        public long getInfo_sys_time() {
            return info_sys_time;
        }

        public void setInfo_sys_time(long info_sys_time) {
            this.info_sys_time = info_sys_time;
        }

        public String getInfo_sys_banner() {
            return info_sys_banner;
        }

        public void setInfo_sys_banner(String info_sys_banner) {
            this.info_sys_banner = info_sys_banner;
        }

        public int getInfo_sys_range() {
            return info_sys_range;
        }

        public void setInfo_sys_range(int info_sys_range) {
            this.info_sys_range = info_sys_range;
        }

        public String getInfo_sys_content() {
            return info_sys_content;
        }

        public void setInfo_sys_content(String info_sys_content) {
            this.info_sys_content = info_sys_content;
        }
    }

}
