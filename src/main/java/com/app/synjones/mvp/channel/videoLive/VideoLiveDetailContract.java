/*
 * Groups the view and presenter interfaces for the live video detail screen. It covers a paged
 * channel video list with success and failure callbacks, a like action with a success callback,
 * and a play statistic report that has no view callback at all. The model interface declares
 * nothing.
 */
package com.app.synjones.mvp.channel.videoLive;

import com.app.module_base.base.BaseView;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;

public class VideoLiveDetailContract {
    public interface IView extends BaseView {
        void fetchVideolListByChannelSuccess(ChannelDetailEntity entity);

        void fetchVideolListByChannelFailure();

        void performVideoLikeSuccess();
    }

    public interface IModel {
    }

    public interface IPresenter {

        void fetchVideolListByChannel(String channelId, int page, int size);

        void performVideoLike(String visionCode);

        void videoPlayPvStatistics(String visionCode);

    }
}
