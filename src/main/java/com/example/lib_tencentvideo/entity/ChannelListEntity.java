package com.example.lib_tencentvideo.entity;

import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

import java.util.List;

/**
 * One page of channel/getChannelList: channels near a point, each with its latest videos.
 */
public class ChannelListEntity {

    private int totalCount;
    private List<ChannelListBean> channelList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    public static class ChannelListBean extends ChannelEntity.ChannelBean {
        /** Metres from the point of the request. */
        private double distance;
        private List<VideoLive.ResultListBean> videoList;
        /** Compass values set on the phone, not sent by the server. */
        private transient float locationBearing;
        private transient float sensorBearing;

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public List<VideoLive.ResultListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoLive.ResultListBean> videoList) {
            this.videoList = videoList;
        }

        public float getLocationBearing() {
            return locationBearing;
        }

        public void setLocationBearing(float locationBearing) {
            this.locationBearing = locationBearing;
        }

        public float getSensorBearing() {
            return sensorBearing;
        }

        public void setSensorBearing(float sensorBearing) {
            this.sensorBearing = sensorBearing;
        }
    }
}
