/*
 * Holds one page of posts: the outer class carries paging totals, the post list and a school name,
 * and each post is a ResultBean with identity, author, content, image and counter fields. Only
 * ResultBean implements Serializable, so a single post can go through Java serialization while the
 * page wrapper cannot. All ResultBean fields are primitives or Strings, which keeps it
 * serializable without extra work.
 */
package com.app.synjones.entity;

import java.io.Serializable;
import java.util.List;

public class MomentsListEntity {

    /**
     * totalResult, showCount and totalPage are stored independently; nothing here derives
     * totalPage from the other two, so readers get exactly what was set, or 0 when unset.
     */
    private int totalResult;
    private int showCount;
    private int totalPage;
    /**
     * result is null, not an empty list, until setResult runs, so callers that iterate it need a
     * null check.
     */
    private List<ResultBean> result;
    /**
     * schoolName has a getter only, so it stays null unless written from inside the class or by
     * reflection.
     */
    private String schoolName;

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

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Serializable lets a post be written to and read back from Java object streams on its own;
     * adding a field of a non-serializable type would make that fail with
     * NotSerializableException.
     */
    public static class ResultBean implements Serializable {

        /**
         * lp_id is an int while lp_userId and receiveUserId are Strings, so post ids are compared
         * with == and user ids with equals.
         */
        private int lp_id;
        private int type;
        private String goodImgUrl;
        private String sendUserNick;
        private String sendUserImg;
        private String receiveUserNick;
        private String receiveUserImg;
        private String receiveUserId;
        private String lp_userId;
        private String lp_schoolName;
        private String lp_schoolCode;
        private String lp_title;
        private String lp_content;
        private String lp_label;
        /**
         * lp_createTime is kept as text, so ordering posts by it is a string comparison unless the
         * caller parses it.
         */
        private String lp_createTime;
        private String picUrl;
        private String nickName;
        /**
         * Image height and width are floats: dividing 600 by 400 gives a ratio of 1.5, but both
         * default to 0, and 0f divided by 0f gives NaN rather than throwing.
         */
        private float lp_heightImg;
        private float lp_widthImg;
        /**
         * lc_status and lc_count are plain ints with no link enforced between them; setting one
         * never changes the other.
         */
        private int lc_status;
        private int lc_count;
        /**
         * from is an int with a default of 0; it is only stored, and no method here reads it to
         * make a decision.
         */
        private int from;
        private int lp_status;
        private int lp_type;
        /**
         * lp_imgurils is a single String, not a list, and this class does no splitting or parsing
         * of it.
         */
        private String lp_imgurils;
        /**
         * lp_order and lp_real are ints stored as given; nothing here sorts posts by lp_order.
         */
        private int lp_order;
        private int lp_real;
        private String lp_location;

        public int getLp_id() {
            return lp_id;
        }

        public void setLp_id(int lp_id) {
            this.lp_id = lp_id;
        }

        public String getLp_schoolCode() {
            return lp_schoolCode;
        }

        public void setLp_schoolCode(String lp_schoolCode) {
            this.lp_schoolCode = lp_schoolCode;
        }

        public int getLp_type() {
            return lp_type;
        }

        public void setLp_type(int lp_type) {
            this.lp_type = lp_type;
        }

        public String getLp_title() {
            return lp_title;
        }

        public void setLp_title(String lp_title) {
            this.lp_title = lp_title;
        }

        public String getLp_imgurils() {
            return lp_imgurils;
        }

        public void setLp_imgurils(String lp_imgurils) {
            this.lp_imgurils = lp_imgurils;
        }

        public int getLp_order() {
            return lp_order;
        }

        public void setLp_order(int lp_order) {
            this.lp_order = lp_order;
        }

        public int getLp_real() {
            return lp_real;
        }

        public void setLp_real(int lp_real) {
            this.lp_real = lp_real;
        }

        public String getLp_schoolName() {
            return lp_schoolName;
        }

        public void setLp_schoolName(String lp_schoolName) {
            this.lp_schoolName = lp_schoolName;
        }

        public String getLp_content() {
            return lp_content;
        }

        public void setLp_content(String lp_content) {
            this.lp_content = lp_content;
        }

        public String getLp_label() {
            return lp_label;
        }

        public void setLp_label(String lp_label) {
            this.lp_label = lp_label;
        }

        public String getLp_createTime() {
            return lp_createTime;
        }

        public void setLp_createTime(String lp_createTime) {
            this.lp_createTime = lp_createTime;
        }

        public int getLp_status() {
            return lp_status;
        }

        public void setLp_status(int lp_status) {
            this.lp_status = lp_status;
        }

        public String getLp_location() {
            return lp_location;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public float getLp_heightImg() {
            return lp_heightImg;
        }

        public void setLp_heightImg(float lp_heightImg) {
            this.lp_heightImg = lp_heightImg;
        }

        public float getLp_widthImg() {
            return lp_widthImg;
        }

        public void setLp_widthImg(float lp_widthImg) {
            this.lp_widthImg = lp_widthImg;
        }

        public String getLp_userId() {
            return lp_userId;
        }

        public void setLp_location(String lp_location) {
            this.lp_location = lp_location;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setLp_userId(String lp_userId) {
            this.lp_userId = lp_userId;
        }

        public int getLc_status() {
            return lc_status;
        }

        public void setLc_status(int lc_status) {
            this.lc_status = lc_status;
        }

        public int getLc_count() {
            return lc_count;
        }

        public void setLc_count(int lc_count) {
            this.lc_count = lc_count;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public String getSendUserImg() {
            return sendUserImg;
        }

        public void setSendUserImg(String sendUserImg) {
            this.sendUserImg = sendUserImg;
        }

        public String getReceiveUserNick() {
            return receiveUserNick;
        }

        public void setReceiveUserNick(String receiveUserNick) {
            this.receiveUserNick = receiveUserNick;
        }

        public String getReceiveUserImg() {
            return receiveUserImg;
        }

        public void setReceiveUserImg(String receiveUserImg) {
            this.receiveUserImg = receiveUserImg;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoodImgUrl() {
            return goodImgUrl;
        }

        public void setGoodImgUrl(String goodImgUrl) {
            this.goodImgUrl = goodImgUrl;
        }
    }
}
