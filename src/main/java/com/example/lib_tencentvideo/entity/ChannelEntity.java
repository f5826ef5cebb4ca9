package com.example.lib_tencentvideo.entity;

import java.io.Serializable;

/**
 * The user's own channel as answered by channel/handleChannel. status: 1 approved (videos may be
 * published), 2 review failed, 3 no channel yet; anything else is under review.
 */
public class ChannelEntity implements Serializable {

    private int status;
    private ChannelBean channel;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    /**
     * One channel. The same fields come back inside videos, channel lists and
     * channel/getChannelInformation.
     */
    public static class ChannelBean implements Serializable {
        private String id;
        private String userId;
        private String channel_name;
        private String channel_logo;
        private String channel_location;
        private String channel_apply;
        private String channel_phone;
        private String channel_qq;
        private double channel_latitude;
        private double channel_longitude;
        /** Reason given when the review failed. */
        private String content;
        private int likeCount;
        private int follower;
        /** 0 when the current user does not follow the channel. */
        private int isFollow;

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

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public String getChannel_location() {
            return channel_location;
        }

        public void setChannel_location(String channel_location) {
            this.channel_location = channel_location;
        }

        public String getChannel_apply() {
            return channel_apply;
        }

        public void setChannel_apply(String channel_apply) {
            this.channel_apply = channel_apply;
        }

        public String getChannel_phone() {
            return channel_phone;
        }

        public void setChannel_phone(String channel_phone) {
            this.channel_phone = channel_phone;
        }

        public String getChannel_qq() {
            return channel_qq;
        }

        public void setChannel_qq(String channel_qq) {
            this.channel_qq = channel_qq;
        }

        public double getChannel_latitude() {
            return channel_latitude;
        }

        public void setChannel_latitude(double channel_latitude) {
            this.channel_latitude = channel_latitude;
        }

        public double getChannel_longitude() {
            return channel_longitude;
        }

        public void setChannel_longitude(double channel_longitude) {
            this.channel_longitude = channel_longitude;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
