package com.app.synjones.entity;

import java.util.List;

/**
 * 地图上的频道坐标点(channel/getChannelDistanceList)，与 BusinessMarkerEntity 同一结构：
 * the default position (the spelling "defalut" is the payload's) centres the map when there is no
 * location fix.
 */
public class ChannelMarkerEntity {

    private double defalutLongitude;
    private double defalutLatitude;
    private List<ResultListBean> resultList;

    public double getDefalutLongitude() {
        return defalutLongitude;
    }

    public void setDefalutLongitude(double defalutLongitude) {
        this.defalutLongitude = defalutLongitude;
    }

    public double getDefalutLatitude() {
        return defalutLatitude;
    }

    public void setDefalutLatitude(double defalutLatitude) {
        this.defalutLatitude = defalutLatitude;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean {

        private String id;
        private String channel_name;
        private String channel_logo;
        private double channel_latitude;
        private double channel_longitude;
        /**
         * 与当前位置的距离(米)
         */
        private double distance;
        private int likeCount;
        private int videoCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }
    }
}
