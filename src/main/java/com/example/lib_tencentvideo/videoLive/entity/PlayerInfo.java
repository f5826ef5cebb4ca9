package com.example.lib_tencentvideo.videoLive.entity;

import android.view.View;

import com.tencent.rtmp.TXVodPlayer;

/**
 * The player made for one page of the video pager: which page (pos), what it plays, the view it
 * draws into, and whether its first frame has arrived (isBegin).
 */
public class PlayerInfo {
    public TXVodPlayer txVodPlayer;
    public String playURL;
    public boolean isBegin;
    public View playerView;
    public int pos;
}
