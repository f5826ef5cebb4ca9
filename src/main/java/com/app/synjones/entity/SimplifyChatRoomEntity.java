package com.app.synjones.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一句话赏么对话列表(letter/dialogueList.do)。Field names follow the payload keys (lp_imgurils is
 * spelled as sent).
 */
public class SimplifyChatRoomEntity {

    /**
     * 本地发出的消息的发送状态
     */
    public enum REFRESH_STATUS {
        REFRESHING, REFRESH_SUCCESS, REFRESH_FAILE
    }

    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * 一条对话。itemType, refreshStatus and insertCurTimeMillis are set on the phone only.
     */
    public static class ResultListBean implements MultiItemEntity {

        /**
         * 消息类型：发送时 0 为文字、1 为商品；4 为刷新商品(落地页商品卡片)
         */
        private int type;
        private String content;
        private String formatTime;
        private int lp_id;
        private String lp_title;
        private String lp_imgurils;
        private String sendUserId;
        private String sendUserNick;
        private String sendUserImg;
        private String receiveUserId;
        private String receiveUserNick;
        private String receiveUserImg;
        /**
         * 列表条目类型(不来自服务端)：1 发出的商品，2 收到的消息，3 发出的消息，4 商品模板，5 收到的商品
         */
        private int itemType;
        /**
         * 本地发送状态，服务端数据为 null
         */
        private REFRESH_STATUS refreshStatus;
        /**
         * 本地插入时的时间戳，用来匹配发送结果
         */
        private long insertCurTimeMillis;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public int getLp_id() {
            return lp_id;
        }

        public void setLp_id(int lp_id) {
            this.lp_id = lp_id;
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

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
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

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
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

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public REFRESH_STATUS getRefreshStatus() {
            return refreshStatus;
        }

        public void setRefreshStatus(REFRESH_STATUS refreshStatus) {
            this.refreshStatus = refreshStatus;
        }

        public long getInsertCurTimeMillis() {
            return insertCurTimeMillis;
        }

        public void setInsertCurTimeMillis(long insertCurTimeMillis) {
            this.insertCurTimeMillis = insertCurTimeMillis;
        }
    }
}
