package com.example.lib_tencentvideo.entity;

import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

import java.util.List;

/**
 * One page of video/getVideoByChannel: the channel's videos and how many it has in all.
 */
public class ChannelDetailEntity {

    private int count;
    private List<VideoLive.ResultListBean> videoList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VideoLive.ResultListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoLive.ResultListBean> videoList) {
        this.videoList = videoList;
    }
}
