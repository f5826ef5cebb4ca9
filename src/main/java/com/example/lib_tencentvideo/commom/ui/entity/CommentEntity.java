package com.example.lib_tencentvideo.commom.ui.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of video/getCommentListByVideoId: the comments and how many the video has in all.
 */
public class CommentEntity {

    private int totalCount;
    private List<ResultBean> result;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;
        private String userId;
        private String userName;
        private String userImg;
        @SerializedName("content")
        private String contentX;
        /** Time text formatted by the server, e.g. "3分钟前". */
        private String outputTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getOutputTime() {
            return outputTime;
        }

        public void setOutputTime(String outputTime) {
            this.outputTime = outputTime;
        }
    }
}
