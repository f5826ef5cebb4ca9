/*
 * Defines the view, presenter and model roles for a channel detail screen: channel info, a paged
 * video list, and follow and unfollow actions. Each IModel method returns an Observable of
 * BaseEntity. Each IPresenter method pairs with one IView success callback, which receives either
 * the unwrapped payload or, for the follow actions, nothing.
 */
package com.app.synjones.mvp.channel.detail;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;

import io.reactivex.Observable;

public interface ChannelDetailContract {

    interface IView extends BaseView {
        void fetchChannelDetailInfoSuccess(ChannelEntity.ChannelBean entity);

        void fetchVideoListByChannelSuccess(ChannelDetailEntity entity);

        void requestFollowChannelSuccess();

        void requestUnFollowChannelSuccess();
    }

    interface IPresenter {

        void fetchChannelDetailInfo(String channelId);

        /**
         * page and size are passed through unchanged to the video-list request.
         */
        void fetchChannelDetailList(String channelId, int page, int size);

        void requestFollowChannel(String channelId);

        void requestUnFollowChannel(String channelId);
    }

    interface IModel {

        Observable<BaseEntity<ChannelEntity.ChannelBean>> fetchChannelDetailInfo(String channelId);

        Observable<BaseEntity<ChannelDetailEntity>> fetchChannelDetailList(String channelId, int page, int size);

        /**
         * Typed as raw BaseEntity because the presenter only uses whether these calls succeed.
         */
        Observable<BaseEntity> requestFollowChannel(String channelId);

        Observable<BaseEntity> requestUnFollowChannel(String channelId);
    }
}
