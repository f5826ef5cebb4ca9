package com.example.lib_tencentvideo.commom.ui.entity;

import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

/**
 * A video in the followed-channels feed (video/followVideoList): a video record plus the time
 * text the server formats for display.
 */
public class FocusChannelEntity extends VideoLive.ResultListBean {

    private String showTime;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
