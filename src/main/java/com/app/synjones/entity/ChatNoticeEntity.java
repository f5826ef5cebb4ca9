/*
 * Holds one page of chat notices as plain mutable fields. At the top level are paging values and a
 * user id; below them is a list of ResultBean records, each with message content, sender and
 * receiver details and a read flag. No method computes anything: every getter returns the stored
 * field and every setter replaces it. The object is therefore only as consistent as whatever fills
 * it. Paging values are Strings, so callers must parse them before doing arithmetic.
 */
package com.app.synjones.entity;

import java.util.List;

public class ChatNoticeEntity {
    /**
     * Kept as a String rather than a number, as is currentPage. A null or non-numeric value passes
     * through unchanged, so any code that pages with it must handle a failed parse.
     */
    private String showCount;
    private String currentPage;
    private String userId;
    /**
     * The list reference is stored and returned as is, with no copy. Changes made through
     * getResult() after setResult() are seen by every holder of this object. The list is null
     * until set.
     */
    private List<ResultBean> result;

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One notice record. Its fields are independent: nothing here links the sender and receiver
     * ids, nicks and images to each other or to the top-level userId.
     */
    public static class ResultBean {
        private String type;
        private String userId;
        private String content;
        /**
         * Typed Object, so it holds whatever value was assigned. Callers must check its runtime
         * type before casting, and the same holds for lp_imgurils and lp_userNick.
         */
        private Object lp_id;
        private String nick;
        private Object lp_imgurils;
        private String user_img;
        private String lp_userId;
        private Object lp_userNick;
        private String lp_title;
        private String lp_user_img;
        /**
         * A primitive long, so an unset send time reads as 0, not null. formatTime is a separate
         * String that nothing here derives from this value or updates with it, so the two can
         * differ.
         */
        private long sendTime;
        private String formatTime;
        private String sendUserNick;
        private String sendUserImg;
        private String receiveUserNick;
        private String receiveUserImg;
        private String sendUserId;
        private String receiveUserId;
        /**
         * Stored as a String, so read state is compared as text rather than tested as a boolean.
         */
        private String isRead;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getLp_id() {
            return lp_id;
        }

        public void setLp_id(Object lp_id) {
            this.lp_id = lp_id;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public Object getLp_imgurils() {
            return lp_imgurils;
        }

        public void setLp_imgurils(Object lp_imgurils) {
            this.lp_imgurils = lp_imgurils;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getLp_userId() {
            return lp_userId;
        }

        public void setLp_userId(String lp_userId) {
            this.lp_userId = lp_userId;
        }

        public Object getLp_userNick() {
            return lp_userNick;
        }

        public void setLp_userNick(Object lp_userNick) {
            this.lp_userNick = lp_userNick;
        }

        public String getLp_title() {
            return lp_title;
        }

        public void setLp_title(String lp_title) {
            this.lp_title = lp_title;
        }

        public String getLp_user_img() {
            return lp_user_img;
        }

        public void setLp_user_img(String lp_user_img) {
            this.lp_user_img = lp_user_img;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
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

        public String getSendUserId() {
            return sendUserId;
        }


        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getIsRead() {
            return isRead;
        }
    }
}
