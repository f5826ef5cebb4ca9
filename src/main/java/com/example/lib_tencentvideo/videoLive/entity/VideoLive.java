package com.example.lib_tencentvideo.videoLive.entity;

import com.example.lib_tencentvideo.entity.ChannelEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of video/videoList (the recommended feed).
 */
public class VideoLive implements Serializable {

    private int totalCount;
    private List<ResultListBean> resultList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One published video. id is the record id used for likes; fileId is the uploaded file's id
     * used for comments and play counts. isLike is 1 when the current user liked it.
     */
    public static class ResultListBean implements Serializable {
        private String id;
        private String fileId;
        private String fileName;
        private String fileUrl;
        private String coverUrl;
        private int likeNum;
        private int commentNum;
        private int playNum;
        private int isLike;
        private ChannelEntity.ChannelBean channel;
        /** Marks the thumbnail of the video now playing; kept on the phone only. */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getPlayNum() {
            return playNum;
        }

        public void setPlayNum(int playNum) {
            this.playNum = playNum;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public ChannelEntity.ChannelBean getChannel() {
            return channel;
        }

        public void setChannel(ChannelEntity.ChannelBean channel) {
            this.channel = channel;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
