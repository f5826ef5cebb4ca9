package com.example.lib_tencentvideo.videoLive.mvp;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

import io.reactivex.Observable;

/**
 * Contract for the recommended video feed: paged videos, the user's own channel, likes and play
 * counts.
 */
public interface VideoLiveContract {

    interface IView extends BaseView {
        void fetchVideoListSuccess(VideoLive videoLive);

        void fetchVideoListFailure();

        /**
         * The raw answer; its values may carry {"code":1} when the video was liked before.
         */
        void performVideoLikeSuccess(BaseEntity result);

        /**
         * isCreateVideo is true when the user asked to add a video, so the view goes on to the
         * matching screen; false only refreshes the channel shown.
         */
        void fetchChannelInfoSuccess(ChannelEntity entity, boolean isCreateVideo);
    }

    interface IPresenter {
        /** fileId, when given, asks for the feed to start at that video (from a push). */
        void fetchVideoList(int page, int size, String fileId);

        void fetchChannelInfo();

        void fetchChannelInfo(boolean isCreateVideo);

        void performVideoLike(String videoId);

        void videoPlayPvStatistics(String fileId);
    }

    interface IModel {
        Observable<BaseEntity<VideoLive>> fetchVideoList(int page, int size, String fileId);

        Observable<BaseEntity<ChannelEntity>> fetchChannelInfo();

        Observable<BaseEntity> performVideoLike(String videoId);

        Observable<BaseEntity> videoPlayPvStatistics(String fileId);
    }
}
