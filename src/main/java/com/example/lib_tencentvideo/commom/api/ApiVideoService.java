/*
 * Declares the Retrofit calls for the video circle: the publish signature, the video and
 * followed-channel feeds, and channel listing, creation, details and follow state. It also covers
 * play counting, likes, unread counts and video comments. Every method is a form-encoded POST
 * whose @Field arguments become the request body. Each returns an RxJava Observable that wraps the
 * reply in BaseEntity, typed with the payload where one is parsed. No request is sent until that
 * Observable is subscribed. Each annotation carries a full URL, which Retrofit uses as given
 * instead of the base URL.
 */
package com.example.lib_tencentvideo.commom.api;

import com.app.module_base.entity.BaseEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentItemEntity;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.entity.ChannelListEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paged calls take currentPage and showCount, but not in one order. fetchChannelList takes
 * showCount first, so fetchChannelList(10, 1, lat, lng) sends showCount=10 and currentPage=1,
 * while fetchVideoListByChannel puts channelId before the page pair. Listing channels sends
 * location as the strings lat and lng, but creating a channel sends it as the doubles latitude and
 * longitude. The createChannel argument shcoolCode goes out under the key schoolCode, and the
 * server sees only the form keys. Videos are keyed by fileId for comments and play counts, but a
 * like sends its id under videoId.
 */
public interface ApiVideoService {

    /**
     * 获取发布视频签名
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/CreatSign")
    Observable<BaseEntity> fetchPublishVideoSign(@Field("userId") String userId);

    /**
     * 视频列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/videoList")
    Observable<BaseEntity<VideoLive>> fetchVideoList(@Field("currentPage") int currentPage, @Field("showCount") int showCount, @Field("fileId") String fileId);

    /**
     * 关注列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/followVideoList")
    Observable<BaseEntity<List<FocusChannelEntity>>> fetchFocusChannelList(@Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /**
     * 视频播放量统计
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/videoClickNum?")
    Observable<BaseEntity> videoPlayPvStatistics(@Field("fileId") String fileId);

    /**
     * 获取频道列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channel/getChannelList")
    Observable<BaseEntity<ChannelListEntity>> fetchChannelList(@Field("showCount") int showCount, @Field("currentPage") int currentPage, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * 获取频道信息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channel/handleChannel")
    Observable<BaseEntity<ChannelEntity>> fetchChannelInfo(@Field("data") String data);

    /**
     * 创建频道
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channel/save")
    Observable<BaseEntity> createChannel(@Field("channel_logo") String channelLogo, @Field("channel_title") String channelTitle, @Field("channel_location") String channelLocation
                        , @Field("apply") String apply, @Field("phone") String phone, @Field("qq") String qq, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("schoolCode") String shcoolCode,  @Field("type") int type, @Field("channelId") String channelId, @Field("channelType") int channelType);


    /**
     * 根据频道ID获取视频数据
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/getVideoByChannel")
    Observable<BaseEntity<ChannelDetailEntity>> fetchVideoListByChannel(@Field("channelId") String channelId, @Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /**
     * 根据频道ID获取频道信息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channel/getChannelInformation")
    Observable<BaseEntity<ChannelEntity.ChannelBean>> fetchChannelDetailInfo(@Field("channelId") String channelId);

    /**
     * 关注频道
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channelFollower/follow")
    Observable<BaseEntity> requestFollowChannel(@Field("channelId") String channelId);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channelFollower/unFollow")
    Observable<BaseEntity> requestUnFollowChannel(@Field("channelId") String channelId);

    /**
     * 根据视频ID获取留言列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/getCommentListByVideoId?")
    Observable<BaseEntity<CommentEntity>> fetchCommentListByVideoId(@Field("fileId") String fileId, @Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /**
     * 发布留言
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/publishVideoComment?")
    Observable<BaseEntity<CommentItemEntity>> publishVideoComment(@Field("userId") String userId, @Field("userName") String userName, @Field("userImg") String userImg, @Field("content") String content, @Field("fileId") String fileId, @Field("userPhone") String userPhone);

    /**
     * 删除留言
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/deleteVideoComment?")
    Observable<BaseEntity> deleteVideoComment(@Field("fileId") String fileId, @Field("videoCommentId") String videoCommentId);

    /**
     * 喜欢
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/video/isLike")
    Observable<BaseEntity> performVideoLike(@Field("videoId") String id);

    /**
     * 未读消息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channelFollower/unRead")
    Observable<BaseEntity> requestTvLastNumb(@Field("data") String data);
}
